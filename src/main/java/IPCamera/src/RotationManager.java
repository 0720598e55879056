/*
 * Sends pan and patrol commands to an IP camera as HTTP GET requests to decoder_control.cgi.
 * RotateCamera starts a thread that sends the given code, waits one second and then sends the code
 * plus one, so each move is followed by its stop. Every request is built from IPCameraManager's
 * static fields and sent on its own extra thread. Nothing waits for the requests to finish, and
 * failures are only logged.
 */
package IPCamera.src;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;

public class RotationManager {

	public void RotateCamera(int Value){
		Thread myThread1 = new Thread(new RotateCamera(Value));
		myThread1.start();

	}
	class RotateCamera implements Runnable {
		int Type;
		public RotateCamera(int type) {
			Type=type;
		}
		public void run(){
			try {
				SendRotationRequest(Type);
				Thread.sleep(1000);
				// For example, CAMERARIGHT 6 is followed by CAMERASTOPRIGHT 7, which gives a
				// one-second move; HORIZONTALPATROL 28 is followed by STOPHORIZONTALPATROL 29.
				SendRotationRequest(Type+1);
			} catch (Exception e) {
				Log.e("OnSwipe", "Caught:"+e);
			}
		}
	}

	void SendRotationRequest(int value){
		// Uri.encode escapes the user name and password so characters such as & or spaces do not
		// break the query string; IPAddress and Port are inserted as they are.
		Thread myThread2 = new Thread(new RotateIPCamera("http://"+IPCameraManager.IPAddress+":"+IPCameraManager.Port+"/decoder_control.cgi?command="+value+"&user="+Uri.encode(IPCameraManager.UserName)+"&pwd="+Uri.encode(IPCameraManager.Password)+"&next_url="));
		myThread2.start();

	}
	class RotateIPCamera implements Runnable {
		String URL;
		RotateIPCamera(String url){
			URL=url;
		}
		public void run(){
			SendRotationRequestToIPCamera(URL);
		}
	}

	void SendRotationRequestToIPCamera(String url){
		DefaultHttpClient httpclient=new DefaultHttpClient();
		try{
			HttpGet httpget=new HttpGet(url);
			httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);

			HttpResponse response=httpclient.execute(httpget);
			HttpEntity resEntity=response.getEntity();

			if (resEntity != null) {
				InputStream is= resEntity.getContent();
				convertStreamToString(is);
				is.close();
			}
		}
		catch(Exception e)
		{
			Log.e("IPCamReader", "Caught:"+e);
		}
		finally
		{
			// A new client is made for each request and its connection manager is shut down here,
			// so no connection is reused between commands, even when execute throws.
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static String convertStreamToString(InputStream is) {

		// Reads the stream line by line and closes it when done.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		// Each line gets a trailing newline, so a body without a final newline gains one. On a
		// read error the trace is printed and the text read so far is returned.
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
