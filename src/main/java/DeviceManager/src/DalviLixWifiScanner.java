/*
 * Drives a Wi-Fi module through setup from an Android UI: it joins the module's own access point,
 * waits on UDP port 55555 for a datagram whose sender address identifies the module, then lets the
 * user pick a router from the phone's scan results. SetDalviLixWifiDetails opens a TCP socket to
 * the module and sends the "at+" text commands one by one, each reply ending in a CR/LF pair. The
 * module then reboots onto the chosen router and is found again by a second UDP listen. Background
 * tasks report progress through threadMsg and the handler, which update the shared progressDialog.
 * The found address and port are stored through DalviLixContainer.
 */
package DeviceManager.src;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DalviLixWifiScanner {
	
	/**
	 * The TCP socket and its streams are shared state: Connect sets all three, SendMessage writes
	 * to os, ReadPushMessage is given is, and closeSocket closes s.
	 */
	Socket s;
	InputStream is;
	OutputStream os;
	/**
	 * Replaced each time a search or a configuration run starts, so handler and onPostExecute
	 * always act on the most recent dialog.
	 */
	ProgressDialog progressDialog;
	AlertDialog.Builder builder;
	/**
	 * Must be assigned before any button in the router dialog is clicked; ShowRouterSelectDialogue
	 * creates it as its last step, before it is shown.
	 */
	AlertDialog alertDialog;

	//All the constants relates to the DalviLixWifi access point and udp communications
	public static final String SSID="DalviLix-Wifi";
	public static final String PASSWORD="";
	/**
	 * The module announces itself by sending a datagram to this port; StartUDPListener binds it to
	 * learn the sender's host and port.
	 */
	public static final int UDPPORT=55555;
	
	// All the command details
	public static final String AUTHENTICATION="at+wlan";
	public static final String IPCONFIGURE="at+wlip";
	public static final String DHCPENABLEDISABLE="at+wldhcp";
	public static final String SAVEREBOOT="at+wlsb";
	/**
	 * Replies are matched case-insensitively by substring: "wait" follows at+wlan before the
	 * module reboots, and "ok" follows each later command.
	 */
	public static final String OKCOMMAND="ok";
	public static final String WAITCOMMAND="wait";
	
	/**
	 * Index shared by the spinner and scanResultList, which line up because the spinner's adapter
	 * is built from the scan results in order.
	 */
	int SpinnerSelectedPosition=0;
	/**
	 * Sent as a decimal number in the at+wldhcp command, e.g. "at+wldhcp 1\r\n" when DHCP is
	 * checked.
	 */
	public static final int DHCPENABLE=0x01;
	public static final int DHCPDISABLE=0x00;
	
	// Handle for thread message
	private final Handler handler = new Handler() {
	    // The no-argument Handler binds to the Looper of the thread that builds this object, so
	    // background tasks can post text here via threadMsg and have it shown in progressDialog on
	    // that thread.
	    @Override
	    public void handleMessage(Message msg) {
	        String aResponse = msg.getData().getString("message");
	        if ((null != aResponse)) {
	        	progressDialog.setMessage(aResponse);
	        }
	    }
	};
		
	/**
	 * Shows a non-cancelable progress dialog, then starts the full flow: enable Wi-Fi, join the
	 * module's access point, listen for its datagram, then show the router dialog.
	 */
	public void SearchWifiDalviLix(){
	    progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Searching for DalviLixWifi....", true, true);
	    progressDialog.setCancelable(false);
	    progressDialog.show();
		new ScanDalviLixWifi().execute();
	}
	
	/**
	 * Only listens for the module's UDP datagram, without joining its access point, and shows the
	 * address it finds.
	 */
	public void SearchWifiLocally(){
	    progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Searching for DalviLixWifi....", true, true);
	    progressDialog.setCancelable(false);
	    progressDialog.show();
		new SearchDalviLixWifiLocally().execute();
	}
	
	/**
	 * Background part joins the module's access point and listens for its datagram; onPostExecute
	 * then runs on the UI thread and opens the router dialog with the result.
	 */
	class ScanDalviLixWifi extends AsyncTask
	{
		/**
		 * Both fields are written in doInBackground and read in onPostExecute, which AsyncTask
		 * runs after doInBackground returns.
		 */
		boolean conctStatus;
		String[] conctnDetails;
		@Override
		protected Object doInBackground(Object... params) {
			try {
				EnableWifi();
				// connectToAP returns true only when a scan result with this SSID was found and
				// addNetwork did not return -1.
				conctStatus=connectToAP(SSID,PASSWORD);
				if(conctStatus)
				{
					threadMsg("Find the DalviLixWifi");
					// Null when no datagram arrived within the listen window, or the port could
					// not be bound.
					conctnDetails= StartUDPListener();
				}
				else
				{
					threadMsg("Unable to find DalviLixWifi");
					// Keeps the failure text visible in the progress dialog for three seconds
					// before onPostExecute dismisses it.
					Thread.sleep(3000);
				}
			} catch (Exception e) {
				Log.e("ScanDalviLixWifi", "Caught:" + e);
			}
			return true;
		}
		
	    /**
	     * A failed join shows no toast here, since its message was already shown during the sleep;
	     * only a missing UDP reply gets a toast.
	     */
	    protected void onPostExecute(Object result) {
			progressDialog.dismiss();
			if(conctStatus)
			{
				if (conctnDetails != null)
				{
					ShowRouterSelectDialogue(conctnDetails);
				}
				else
				{
					Toast.makeText(HAUI3Activity.parentContext, "Unable to get response from DalviLixWifi", Toast.LENGTH_LONG).show();
				}
			}
	    }
		
	}
	
	/**
	 * conctnDetails holds {host, port} from StartUDPListener and is passed on to the configuration
	 * task, or saved directly when the user keeps the module on its own access point.
	 */
	void ShowRouterSelectDialogue(final String[] conctnDetails)
	{
		
		LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_router_configure, null);
		
		WifiManager wifiManager=(WifiManager) HAUI3Activity.parentActivity.getSystemService(Context.WIFI_SERVICE);
		// This list is captured by the Set handler, which indexes it with the spinner position to
		// find the chosen network's security.
		final List<ScanResult> scanResultList = wifiManager.getScanResults();
		
		String []NwNames= new String[scanResultList.size()];
		for(int i=0;i<scanResultList.size();i++)
		{
			NwNames[i]=scanResultList.get(i).SSID;
		}
		ArrayAdapter<String> nwnames=new ArrayAdapter<String>(HAUI3Activity.parentContext,android.R.layout.simple_spinner_dropdown_item,NwNames);
		nwnames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final CheckBox chkDHCP=(CheckBox)layout.findViewById(R.id.chkDHCP);
		final CheckBox CbConDalviLixWifi=(CheckBox)layout.findViewById(R.id.CbConDalviLixWifi);
		final Spinner spnrRouterList=(Spinner)layout.findViewById(R.id.spnrRouterList);
		spnrRouterList.setAdapter(nwnames);
		final EditText editTextAlertName=(EditText)layout.findViewById(R.id.editTextAlertName);
		final EditText edtIPAddress=(EditText)layout.findViewById(R.id.edtIPAddress);
		final EditText edtSubnetMask=(EditText)layout.findViewById(R.id.edtSubnetMask);
		final EditText edtGateWay=(EditText)layout.findViewById(R.id.edtGateWay);
		
		// When checked, the module stays on its current network, so every router and address field
		// is disabled.
		CbConDalviLixWifi.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean Checked) {
				if(Checked)
				{
					
					chkDHCP.setEnabled(false);
					spnrRouterList.setEnabled(false);
					editTextAlertName.setEnabled(false);
					edtIPAddress.setEnabled(false);
					edtSubnetMask.setEnabled(false);
					edtGateWay.setEnabled(false);
					
				}
				else
				{
					chkDHCP.setEnabled(true);
					spnrRouterList.setEnabled(true);
					editTextAlertName.setEnabled(true);
					edtIPAddress.setEnabled(true);
					edtSubnetMask.setEnabled(true);
					edtGateWay.setEnabled(true);

				}
			}
			
		});
		
		
		Button BAlertNameSet = (Button) layout.findViewById(R.id.BAlertNameSet);
		Button BAlertNameCancel = (Button) layout.findViewById(R.id.BAlertNameCancel);
		
		// Records the position so the Set handler can read the same entry from both the spinner
		// and scanResultList.
		spnrRouterList.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				SpinnerSelectedPosition=position;
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// With DHCP checked, the static address fields are disabled, since the module gets its
		// address from the router.
		chkDHCP.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					edtIPAddress.setEnabled(false);
					edtGateWay.setEnabled(false);
					edtSubnetMask.setEnabled(false);
				}
				else
				{
					edtIPAddress.setEnabled(true);
					edtGateWay.setEnabled(true);
					edtSubnetMask.setEnabled(true);
				}
			}
		});
		
		
		BAlertNameSet.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			
			boolean isConnectRouter=CbConDalviLixWifi.isChecked();
			if(!isConnectRouter)
			{
				// The SSID comes from the spinner and the security from the scan result at the
				// same index, e.g. a capabilities string containing "PSK" gives "WPA2-PSK" and
				// then code 4.
				String ssid=spnrRouterList.getItemAtPosition(SpinnerSelectedPosition).toString();
				String wap=getScanResultSecurity(scanResultList.get(SpinnerSelectedPosition));
				int wapint=getAuthentication(wap);
				
				String Password=editTextAlertName.getText().toString();
				
				final int DHCPValue;
				if(chkDHCP.isChecked())
					DHCPValue=DHCPENABLE;
				else
					DHCPValue=DHCPDISABLE;
				
				final String IPAddress=edtIPAddress.getText().toString();
				final String Gateway=edtGateWay.getText().toString();
				final String SubnetMask=edtSubnetMask.getText().toString();
				
				progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Searching for DalviLixWifi....", true, true);
			    progressDialog.setCancelable(false);
			    progressDialog.show();
			    
			    new SetDalviLixWifiDetails(conctnDetails,ssid,wapint,Password,DHCPValue,IPAddress,SubnetMask,Gateway).execute();
			    
				// The router dialog is closed once the task is started; progress is then reported
				// only through the new progress dialog.
				alertDialog.dismiss();		
			}
			else
			{
				// Stores the module's current address and port without sending any command; the
				// dialog stays open.
				saveDalviLixWifiDetails(conctnDetails[0],Integer.parseInt(conctnDetails[1]));
			}
	}});
		
		
		BAlertNameCancel.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
        	
        });
		
		
		builder=new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(layout);
		alertDialog=builder.create();
		// The dialog is non-cancelable, so it closes only through Set on the router path or
		// through Cancel.
		alertDialog.getWindow().getAttributes().windowAnimations=R.style.PauseDialogAnimation; //set dialog animations
		alertDialog.setCancelable(false);
		alertDialog.show();
	    
	}
	
	/**
	 * Maps the label from getScanResultSecurity to the number sent in at+wlan, testing substrings
	 * in the order written, so the first match wins; unknown labels, including "OPEN", give 0.
	 */
	int getAuthentication(String AuthenticationString)
	{
		int Authentication=0;
		
		if(AuthenticationString.contains("WEP-128"))
			Authentication=1;
		else if(AuthenticationString.contains("WPA1"))
			Authentication=2;
		else if(AuthenticationString.contains("WPA1 and WPA2-PSK"))
			Authentication=3;
		else if(AuthenticationString.contains("WPA2-PSK"))
			Authentication=4;
		else if(AuthenticationString.contains("WPE-64"))
			Authentication=8;
		else
			Authentication=0;
		
		return Authentication;
			
	}
	
	/**
	 * Runs the command sequence: at+wlan, wait for "wait", let the module reboot onto the router,
	 * find it again by UDP, then at+wlip (optional), at+wldhcp and at+wlsb, each awaiting "ok".
	 */
	class SetDalviLixWifiDetails extends AsyncTask
	{
		String[] conctnDetails;
		String ssid;
		int wapint;
		String Password;
		int DHCP;
		String IPAddress;
		String SubnetMask;
		String Gateway;
		
		/**
		 * ConnectionDetails is the {host, port} pair from StartUDPListener; empty ipaddress,
		 * subnetmask or gateway strings skip the static address step.
		 */
		public SetDalviLixWifiDetails(String[] ConnectionDetails,String sid,int wap,String password,int dhcp,String ipaddress,String subnetmask,String gateway)
		{
			conctnDetails=ConnectionDetails;
			ssid=sid;
			wapint=wap;
			Password=password;
			DHCP=dhcp;
			IPAddress=ipaddress;
			SubnetMask=subnetmask;
			Gateway=gateway;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			try {
				
				String reply;
				
				// Sets a flag in DeviceConnectionManager before this task opens its own socket to
				// the module.
				DeviceConnectionManager.StopDevice=true;
				// conctnDetails[1] is the sender port as text; Connect parses it to an int.
				boolean status=Connect(conctnDetails[0],conctnDetails[1]);
				
				if(status)
				{
					threadMsg("Successfully established connection");
					// E.g. SSID "HomeNet" with WPA2-PSK and password "abc" gives "at+wlan HomeNet
					// 4 abc\r\n".
					String Message=AUTHENTICATION+" "+ssid+" "+wapint+" "+Password+"\r\n";
					SendMessage(Message);
					reply=""; int cnt=0;
					
					//wait for the wait command
					while(! reply.toLowerCase().contains(WAITCOMMAND))
					{
						// Allows at most five reads; if "wait" never arrives the loop exits and
						// the later test of reply skips the reboot steps.
						if(cnt==5)
						{
							threadMsg("Unable to get reply from device");
							break;
						}
						reply=ReadPushMessage(is);
						cnt++;
					}
					
					//connect to the new router and wait for reply
					if(reply.toLowerCase().contains(WAITCOMMAND))
					{
						threadMsg("Waiting for device to reboot");
						// Gives the module thirty seconds to reboot before the phone joins the
						// same router.
						Thread.sleep(30000);
						// The phone must be on the router's network to get the module's datagram;
						// the result is ignored, so a failed join shows up only as a null from the
						// listener.
						connectToAP(ssid,Password);
						threadMsg("Connecting to the router and waiting for reply");
						// The module's address on the router replaces the one from its own access
						// point and is used for every later command.
						conctnDetails=DalviLixWifiScanner.StartUDPListener();
						if(conctnDetails!=null)
						{
							Thread.sleep(2000);
							status=Connect(conctnDetails[0],conctnDetails[1]);
							if(status)
							{
								threadMsg("The new ip address is "+conctnDetails[0]);
								// The static address is sent only when all three fields are
								// non-empty; DHCP mode is still sent in every case.
								if(!IPAddress.equals("") && !SubnetMask.equals("") && !Gateway.equals(""))
								{
									String IPCOnfigureMessage=IPCONFIGURE+" "+IPAddress+" "+SubnetMask+" "+Gateway+"\r\n";
									SendMessage(IPCOnfigureMessage);
									reply=""; cnt=0;
									// cnt++==5 is tested before each read, so five reads are
									// allowed and the sixth test throws, which ends the run
									// through the catch and the finally block.
									while(! reply.toLowerCase().contains(OKCOMMAND))
									{
										if(cnt++==5)
											throw new Exception("Unable to get reply from device");
										reply=ReadPushMessage(is);
									}
									
								}
								String DHCPCtrlMessage=DHCPENABLEDISABLE+" "+DHCP+"\r\n";
								SendMessage(DHCPCtrlMessage);
								reply=""; cnt=0;
								while(! reply.toLowerCase().contains(OKCOMMAND))
								{
									if(cnt++==5)
										throw new Exception("Unable to get reply from device");
									reply=ReadPushMessage(is);
								}
								
								// Compares the interface hardware address with the stored one and
								// saves it when they match; the result is not used by this
								// sequence.
								CheckMacAddress(conctnDetails[0]);
								
								// Final command; after its "ok" the module's settings are taken as
								// applied.
								String RebootMesg=SAVEREBOOT+"\r\n";
								SendMessage(RebootMesg);
								reply=""; cnt=0;
								while(! reply.toLowerCase().contains(OKCOMMAND))
								{
									if(cnt++==5)
										throw new Exception("Unable to get reply from device");
									reply=ReadPushMessage(is);
								}
									

								// A static address is saved only when all fields were given and
								// DHCP is off, because only then is the module's future address
								// known in advance.
								if(!IPAddress.equals("") && !SubnetMask.equals("") && !Gateway.equals(""))
								{
									if(DHCP!=DHCPENABLE)
									{
										saveDalviLixWifiDetails(IPAddress,Integer.parseInt(conctnDetails[1]));
									}
								}
							}
							else
							{
								threadMsg("Failed to establish connection to the DalviLixWifi in the new router");
								Thread.sleep(3000);
							}
						}
						else
						{
							threadMsg("Unable to get any reply from DalviLixWifi..");
							Thread.sleep(3000);
						}
					}
					
					
				}
				else
				{
					threadMsg("Failed to establish connection to the DalviLixWifi router");
					Thread.sleep(3000);
				}
			} catch (Exception e) {
				Log.e("ScanDalviLixWifi", "Caught:" + e);
			} finally {
				// Runs on every path, including exceptions from the reply loops, so the socket is
				// always closed when the task ends.
				closeSocket();
			}
			return true;
		}
		
	    protected void onPostExecute(Object result) {
			progressDialog.dismiss();
	    }
		
	}
	
	/**
	 * Returns false when the address has no local interface, the hardware address cannot be read,
	 * or it differs from the stored value; true means it matched or nothing was stored yet.
	 */
	@TargetApi(9) 
	public static boolean CheckMacAddress(String IPAddress)
	{
		try {
			// getByInetAddress looks up a local interface that owns this address;
			// getHardwareAddress is API 9, hence the annotation.
			NetworkInterface network = NetworkInterface.getByInetAddress(InetAddress.getByName(IPAddress));
			byte[] mac = network.getHardwareAddress();

			StringBuilder sb = new StringBuilder();
			// Each byte is written as two uppercase hex digits joined by dashes, e.g. bytes 0x0A,
			// 0x1B give "0A-1B".
			for (int i = 0; i < mac.length; i++) {
				sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));		
			}
			String MacAddress=sb.toString();
			
			// The current MAC is passed as the default, so when nothing is stored the comparison
			// matches and the MAC is saved.
			String MacOld=DalviLixContainer.getData(HAUI3Activity.parentContext, "MacAddress", MacAddress);
			if(MacOld.equals(MacAddress))
			{
				DalviLixContainer.saveData(HAUI3Activity.parentContext, "MacAddress", MacAddress);
			}
			else
			{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Only asks WifiManager to turn Wi-Fi on; the later scan in connectToAP relies on this.
	 */
	public void EnableWifi()
	{
		WifiManager wifiManager=(WifiManager) HAUI3Activity.parentActivity.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
	}
	

	/**
	 * Adds and enables a network configuration for the first scan result whose SSID equals ssid;
	 * returns false when no result matches.
	 */
	public boolean connectToAP(String ssid,String passkey) {    
		WifiManager wifiManager=(WifiManager) HAUI3Activity.parentActivity.getSystemService(Context.WIFI_SERVICE);
	    Log.i("WifiConnect", "* connectToAP");
	    wifiManager.startScan();
	    
	    try
	    {
	    	// Gives the scan started above two seconds to finish before the results are read; an
	    	// interrupt just shortens the wait.
	    	Thread.sleep(2000);
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    
	    WifiConfiguration wifiConfiguration = new WifiConfiguration();	    
	    boolean result = false;    
	    String securityMode = "";  
	    String networkPass=passkey;
	    String networkSSID=ssid; 
		
		
		
	    List<ScanResult> scanResultList = wifiManager.getScanResults();  

	    
	    Log.d("WifiConnect", "# password ********");

	    //loop through the scan results and connect to the one matching the requested SSID
	    for (ScanResult result2 : scanResultList) {  
	        // Only the first matching result is used, because of the break after the configuration
	        // is added.
	        if(result2.SSID.equals(networkSSID)) 
                {  
                        securityMode = getScanResultSecurity(result2);
                        if(securityMode.equalsIgnoreCase("OPEN")){  
                            // WifiConfiguration expects the SSID in double quotes, e.g.
                            // "\"HomeNet\"".
                            wifiConfiguration.SSID = "\"" + networkSSID + "\"";
                            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);          
                            int res = wifiManager.addNetwork(wifiConfiguration);
                            Log.d("WifiConnect", "# add Network returned " + res );
                            result = res != -1;
                            boolean b = wifiManager.enableNetwork(res, true);        
                            Log.d("WifiConnect", "# enableNetwork returned " + b );
                            wifiManager.setWifiEnabled(true);
                            
                        } else if(securityMode.equalsIgnoreCase("WEP-128")) {  
                            wifiConfiguration.SSID = "\"" + networkSSID + "\"";
                            wifiConfiguration.wepKeys[0] = "\"" + networkPass + "\"";
                            wifiConfiguration.wepTxKeyIndex = 0;
                            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);  
                            int res = wifiManager.addNetwork(wifiConfiguration);
                            Log.d("WifiConnect", "### 1 ### add Network returned " + res );
                            result = res != -1;
                            boolean b = wifiManager.enableNetwork(res, true);        
                            Log.d("WifiConnect", "# enableNetwork returned " + b );
                            wifiManager.setWifiEnabled(true);  
                            
                        }
                        
                        else {
                        // Any mode other than OPEN and WEP-128 is set up as WPA/WPA2 PSK with TKIP
                        // and CCMP allowed.
                        wifiConfiguration.SSID = "\"".concat(networkSSID).concat("\"");  
                    wifiConfiguration.preSharedKey = "\"".concat(networkPass).concat("\"");  
                    wifiConfiguration.hiddenSSID = true;  
                    wifiConfiguration.status = WifiConfiguration.Status.ENABLED;  
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);  
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);  
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);  
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);  
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);  
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);  
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);  
                    
                    int res = wifiManager.addNetwork(wifiConfiguration);     
                    Log.d("WifiConnect", "### 2 ### add Network returned " + res );
                    wifiManager.enableNetwork(res, true);                     
                    boolean changeHappen = wifiManager.saveConfiguration();  
                    // saveConfiguration's result is only logged; the return value depends on
                    // addNetwork alone.
                    if( res == -1 || changeHappen == false ){  
                         Log.d("WifiConnect", "*** Change NOT happen");  
                    } else {  
                         Log.d("WifiConnect", "### Change happen");  
                    }  
                    
                    wifiManager.setWifiEnabled(true);  
                    result = res != -1;  
                    }
                    break;  
                }             
	    }
	    return result;  
	} 

	/**
	 * Searches capabilities for "EAP", then "PSK", then "WEP", and labels the first hit by the
	 * same index in securityModesWifi; e.g. "[WPA2-PSK-CCMP][ESS]" gives "WPA2-PSK", a string with
	 * both EAP and PSK gives "WPA1", and none gives "OPEN".
	 */
	public String getScanResultSecurity(ScanResult scanResult) {
		Log.i("WifiConnect","* getScanResultSecurity");
		final String cap=scanResult.capabilities;
	    final String[] securityModes = { "WEP", "PSK", "EAP" };
	    final String[] securityModesWifi = { "WEP-128", "WPA2-PSK","WPA1","WPE-64","Mixed WPA1 and WPA2-PSK" };
	    String securityMode="OPEN";
	    // Only indexes 0 to 2 of securityModesWifi can be chosen, since securityModes has three
	    // entries.
	    for (int i = securityModes.length-1 ; i >=0   ; i--) {
	        if(cap.contains(securityModes[i]))
	        {
	        	securityMode = securityModesWifi[i];
	        	break;
	        }
	    }
	    return securityMode;
	}
	
	/**
	 * Only listens for the module's datagram and shows the address found; it joins no network and
	 * sends no command.
	 */
	class SearchDalviLixWifiLocally extends AsyncTask
	{

		@Override
		protected Object doInBackground(Object... params) {
			EnableWifi();
			String[] conctnDetails=StartUDPListener();
			if(conctnDetails!=null)
				threadMsg("The new ip address is "+conctnDetails[0]);
			try {
				// Keeps the found address visible for two seconds before the dialog closes.
				Thread.sleep(2000);
			} catch (Exception e) {}
			progressDialog.dismiss();
			return null;
		}
		
	}
	
	//All functions relalted to UDP and Socket connection with device
	public static synchronized String[] StartUDPListener()
	{
		DatagramSocket dsocket;
		// Static flag shared with other threads; it is cleared on entry so an earlier stop does
		// not end this listen at once.
		stopBroadcastListen=false;
		try
		{
			// Binding fails if the port is in use, and the method then returns null without
			// listening.
			dsocket= new DatagramSocket(UDPPORT);
			dsocket.setReuseAddress(true);
		}catch(java.net.SocketException sx)
		{
			return null;
		}
		byte[] buffer=new byte[2048];
		DatagramPacket req=new DatagramPacket(buffer,buffer.length);
		int countofWait=0;
		String IPAddress=null;
		int Port=0;
		
		try {
			// With a 300 ms timeout and at most 100 timeouts, listening lasts about 30 seconds
			// before giving up with null.
			dsocket.setSoTimeout(300);
		} catch (SocketException e) {
			e.printStackTrace();
		}

		String msg;
		while(true)
		{
			if(stopBroadcastListen)
			{
				dsocket.close();
				break;
			}
		    try
		    {
		     dsocket.receive(req);
		    }
		    catch(SocketTimeoutException stx)
		    {
		     // Each timeout counts one wait; only timeouts count, so a steady stream of other
		     // errors does not end the loop by this count.
		     countofWait++;
		     if(countofWait==100)
		     {
		    	 dsocket.close();
		    	 break;
		     }
		     continue;
		    }
		    catch(java.io.IOException iox)
		    {
		    	
		    }
		    
		    // The datagram's content is only logged; the sender's address is what matters.
		    msg=new String(buffer,0,req.getLength());
		    Log.i("DalviLixWifiScanner","Received "+msg);
		    

		    InetSocketAddress sender=(InetSocketAddress)req.getSocketAddress();
		    IPAddress=sender.getHostName();
		    Port=sender.getPort();
		    
		    // Setting the shared flag also stops any other listener loop on its next pass.
		    stopBroadcastListen=true;
			String[] ss={IPAddress,Integer.toString(Port)};
			dsocket.close();
			return ss;
		}
		
		return null;
	}
	
	/**
	 * Resolves the host, connects with no connect timeout, and sets a 30-second read timeout that
	 * bounds each ReadPushMessage call.
	 */
	boolean Connect(String IPAddress,String Port)
	{
		try
		{
			// Closes any earlier socket so the shared fields never hold two open connections.
			closeSocket();
			s = new Socket();
			
			InetAddress ipaddress=InetAddress.getByName(IPAddress);
			String ip=ipaddress.getHostAddress();
			SocketAddress socketAddress = new InetSocketAddress(ip,Integer.parseInt(Port));
			threadMsg("Going to connect to "+ip+","+Port);
			s.connect(socketAddress);
			s.setSoTimeout(30000);
			is=s.getInputStream();
			os=s.getOutputStream();
			return true;
		}
		catch(Exception ex)
		{
			threadMsg("Caught:" + ex);
			closeSocket();
			return false;
		}
	}
	
	/**
	 * Writes the UTF-8 bytes of Message one at a time to the shared stream; on failure the socket
	 * is closed and later reads fail.
	 */
	void SendMessage(String Message)
	{
		try
		{
			byte[] toSendBytes = Message.getBytes("UTF-8");
			for (int i = 0; i < toSendBytes.length; i++)
			{
				os.write(toSendBytes[i]);							
		    }
			
		}catch(Exception ex)
		{
			Log.e("DalviLixWifiScanner","Caught:" + ex);
			closeSocket();
		}
	}
	
	/**
	 * Ignores errors, so it can be called repeatedly, also on a socket that is already closed.
	 */
	private void closeSocket()
	{
		try
		{
			if(s!=null)
				s.close();
		}
		catch(Exception ex)
		{}
	}

	/**
	 * Uses its own local socket and streams, separate from the shared fields; the single reply it
	 * reads is discarded.
	 */
	void ConnectAndSendConnectionDetails(String IPAddress,String Port,String Message)
	{
		try
		{
			Socket s = new Socket();
			
			InetAddress ipaddress=InetAddress.getByName(IPAddress);
			String ip=ipaddress.getHostAddress();
			SocketAddress socketAddress = new InetSocketAddress(ip,Integer.parseInt(Port));
			s.connect(socketAddress);
			InputStream is=s.getInputStream();
			OutputStream os=s.getOutputStream();
			byte[] toSendBytes;
			
			toSendBytes = Message.getBytes("UTF-8");
			for (int i = 0; i < toSendBytes.length; i++) {
				os.write(toSendBytes[i]);							}
			ReadPushMessage(is);
			s.close();
		}
		catch(Exception ex)
		{
			Log.e("DalviLixWifiScanner","Caught:" + ex);
		}
	}
	
	/**
	 * Reads one byte at a time into a 200-byte buffer until the last two bytes are CR LF or LF CR,
	 * then returns the trimmed text; any exception, including a read timeout or a reply longer
	 * than the buffer, returns null.
	 */
	String ReadPushMessage(InputStream is)
	{
		boolean StopDataRead=false;
		
		int pointer=0;
		byte[] dataFromDev = new byte[200];
		byte CR=0;
		byte LF=0;
		String message=null;
		// Read the response from the device
		while(StopDataRead==false)
		{
			try
			{
				// CR holds the previous byte and LF the current one, so the pair test sees each
				// two consecutive bytes.
				CR=LF;
				LF=(byte)is.read();
			
				dataFromDev[pointer]=LF;
				pointer++;
			
				if((CR==0x0D && LF==0x0A) || (CR==0x0A && LF==0x0D))	//Response complete
				{
					Log.i("DalviLixWifiScanner","Process in coming message");
					// The whole buffer is converted, and trim then removes the trailing zero bytes
					// and line-end characters, e.g. "OK\r\n" plus zeros gives "OK".
					String recvdCommand=new String(dataFromDev);
					message=recvdCommand.trim();
					Log.i("DalviLixWifiScanner",message);
					break;
				}
			} catch (Exception e) {
				message=null;
				break;
			}
		}
		return message;
	}
	
	/**
	 * Posted to the UI thread after settings are saved, to ask the user to restart so the new
	 * settings take effect.
	 */
	class ShowDialog implements Runnable {
		@Override
		public void run() {
			 DalviLixContainer.getServerRegistration().ShowDialog("You need to Restart the DalviLix to take this action effect. Can we restart DalviLix",8,0,0);
		}
		
	}
	
	/**
	 * Bundles the text under the key "message", the key the handler reads, and posts it to the
	 * handler's thread.
	 */
	private void threadMsg(String msg) {

	 if (!msg.equals(null) && !msg.equals("")) {
	  Message msgObj = handler.obtainMessage();
	  Bundle b = new Bundle();
	  b.putString("message", msg);
	  msgObj.setData(b);
	  handler.sendMessage(msgObj);
	 }
	}
	
	/**
	 * Polled once per 300 ms receive attempt by StartUDPListener.
	 */
	static boolean stopBroadcastListen=false;
	/**
	 * Runs StartUDPListener on its own thread and discards the address it returns.
	 */
	class UDPListenThread implements Runnable {

		@Override
		public void run() {
			StartUDPListener();
		}
	}
	
	/**
	 * Shows the given text in a short toast prefixed with "Received"; needs to run on the UI
	 * thread.
	 */
	class DisplayThread implements Runnable {
		String data;
		public DisplayThread(String msg) {
			data = msg;
		}

		public void run() {
			Toast.makeText(HAUI3Activity.parentContext, "Received " + data, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Upserts two records through the adapter, the "eGardType" setting and the IP/port row, then
	 * posts ShowDialog to the UI thread, so it can be called from a background task.
	 */
	void saveDalviLixWifiDetails(String DeviceIP,int Port)
	{
		Cursor isTypeEntered;
		// A row found here is updated by its _id; with no row a new one is inserted.
		isTypeEntered=DalviLixContainer.getAlsaRaAdapter().getGeneralSettings("eGardType");
		if(isTypeEntered.getCount()>0)
		{
			isTypeEntered.moveToFirst();
			int _idIndex=isTypeEntered.getColumnIndex("_id");
			int _id=isTypeEntered.getInt(_idIndex);
			isTypeEntered.close();
			DalviLixContainer.getAlsaRaAdapter().updateGeneralSettings("eGardType", "4", _id);
		}
		else
		{
			isTypeEntered.close();
			DalviLixContainer.getAlsaRaAdapter().insertGeneralSettings("eGardType", "4");
		}

		Cursor checkisEntryThere=DalviLixContainer.getAlsaRaAdapter().geteGardIPSettings();
		if(checkisEntryThere.getCount()>0)
		{
			checkisEntryThere.moveToFirst();
			checkisEntryThere.close();
			// The existing IP row is updated with id 1.
			DalviLixContainer.getAlsaRaAdapter().updateeGardIPSettingsl(1, DeviceIP, Port);
		}
		else
		{
			checkisEntryThere.close();
			DalviLixContainer.getAlsaRaAdapter().inserteGardIPSettings(DeviceIP, Port);
		}
		// runOnUiThread is needed because this method is also called from SetDalviLixWifiDetails'
		// background thread.
		HAUI3Activity.parentActivity.runOnUiThread(new ShowDialog());
	}
	
}
