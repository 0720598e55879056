package SMS;

import RenlaVan.src.ServerRegistration;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Alert calls: a call from this tablet's phone (gsm), or the number and ring time handed to the
 * central server (host), as SMS_2 does for SMS.
 */
public class CallClass {

	public void Dial(String phone) {
		try {
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DalviLixContainer.context.startActivity(call);
		} catch (Exception e) {
			Log.e("Dial", "Caught:" + e);
		}
	}

	public void SendMobileCallLIst(String phone, String seconds) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL("http://" + ServerRegistration.ServerAddress + "/DalviLix/SendGenSMS.ashx");
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(("MobileNums=" + URLEncoder.encode(phone, "UTF-8") + "&Command=CALL&TextDesc=" + seconds + "\r\n").getBytes("UTF8"));
			out.close();
			conn.getInputStream().close();
			conn.disconnect();
		} catch (Exception e) {
			Log.e("SendMobileCallLIst", "Caught:" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
