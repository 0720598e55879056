package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import AlsaRa.src.AlsaRaAdapter;
import RenlaVan.src.ServerRegistration;
import dalviLix.dalviLixBase.DalviLixContainer;
import prisarex.pushnotification.PushNotificationService;

/** Registration through the stand-in push server (port 7777, as the app has it), the server camera settings and the sync to the central server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest extends PushFixture {

	@Test
	public void theFirstStartRegistersTheClientWithTheServer() throws Exception {
		startServer();
		HAUI3Activity activity = home.host.launch();
		onDialog(R.id.lnr_layout_fresh_installation).performClick();
		idle();
		((EditText) onDialog(R.id.edtEmailID)).setText("owner@example.com");
		((EditText) onDialog(R.id.edtPassword)).setText("secret pw");
		((EditText) onDialog(R.id.edtClientName)).setText("Home");
		((CheckBox) onDialog(R.id.cbNewRegistration)).setChecked(true);
		onDialog(R.id.BUserRegistrationSave).performClick();
		waitFor(() -> pushed("push > UpdClientRegReply success"), 40);
		waitFor(() -> deliver() && DalviLixContainer.getAlsaRaAdapter().getUserRegistrationUserID(1).equals("owner@example.com"), 30);
		assertTrue(server.printed("UpdClientReg"));
	}

	@Test
	public void theServerCameraSettingsAreKept() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.ServerRegistrationSettings);
		activity.ShowServerSettings(null);
		String[][] fields = { { "owner@example.com", "" + R.id.edtEmailID }, { "pw", "" + R.id.edtServerPassword }, { "127.0.0.1", "" + R.id.edtServerIP },
				{ "9001", "" + R.id.edtSendPort }, { "9002", "" + R.id.edtReceivePort } };
		for (String[] field : fields)
			((EditText) activity.findViewById(Integer.parseInt(field[1]))).setText(field[0]);
		click(activity, R.id.rbEnabled);
		activity.ServerRegistrationSave(null);
		Cursor saved = DalviLixContainer.getAlsaRaAdapter().getServerRegistration();
		assertEquals("9002", saved.getString(5));
		assertEquals(0, saved.getInt(6));
		activity.ShowServerSettings(null);
		assertEquals("owner@example.com", ((EditText) activity.findViewById(R.id.edtEmailID)).getText().toString());
	}

	/** With the server connection on, a new device is posted to the central server and leaves the queue. */
	@Test
	public void theSyncPostsChangesAndEmptiesItsQueue() throws Exception {
		startServer();
		home.start("1", () -> {
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("ServerConnection", "1");
			AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
			db.insertUserRegistration("owner@example.com", "pw", "", "", "", "", "", "", "Home", "", "", "");
			// A device added and deleted before the sync ran: its add is dropped, its removal sent.
			db.deleteDeviceList(db.insertDeviceList("12", 1, "Fan", 2, 1, 1, 0));
			db.insertDeviceList("10", 1, "Lamp", 1, 1, 1, 0);
		});
		ServerRegistration.ServerAddress = "127.0.0.1:" + server.port;
		waitFor(() -> server.printed("POST /DalviLix/DalviLixAPI/RemoveDevice.ashx EMAIL=owner@example.com") && server.printed("DevName=Fan"), 40);
		waitFor(() -> server.printed("POST /DalviLix/DalviLixAPI/AddDevice.ashx EMAIL=owner@example.com") && server.printed("DevName=Lamp") && server.printed("DevAddr=10"), 40);
		waitFor(() -> DalviLixContainer.getAlsaRaAdapter().getServerSynchronizationNextValue() <= 0, 20);
	}

	/** A sensor renamed from its row in Sensors is posted to the server's sensor edit with its old and new name. */
	@Test
	public void aSensorsRenameIsPosted() throws Exception {
		startServer();
		home.start("1", () -> {
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("ServerConnection", "1");
			DalviLixContainer.getAlsaRaAdapter().insertUserRegistration("owner@example.com", "pw", "", "", "", "", "", "", "Home", "", "", "");
			DalviLixContainer.getAlsaRaAdapter().insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		});
		ServerRegistration.ServerAddress = "127.0.0.1:" + server.port;
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.Sensor);
		click(activity, Integer.parseInt("1000" + SensorsTest.id(DalviLixContainer.getAlsaRaAdapter(), "00A1B2C3")));
		((EditText) activity.findViewById(R.id.edtSensorName)).setText("Back Door");
		click(activity, R.id.btnSenserDetailsEnter);
		waitFor(() -> server.printed("POST /DalviLix/DalviLixAPI/EditSensor.ashx EMAIL=owner@example.com")
				&& server.printed("SensorName=Front Door NewSensorName=Back Door SensorAddress=00A1B2C3"), 40);
	}
}
