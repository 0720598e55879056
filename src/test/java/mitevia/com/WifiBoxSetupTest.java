package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalviLix.dalviLixBase.DalviLixContainer;

/** Setting up the Wi-Fi box: its network is joined, its announcement found, the box saved. */
@RunWith(RobolectricTestRunner.class)
public class WifiBoxSetupTest {

	StandInBox box;

	@After
	public void stop() {
		box.close();
	}

	@Test
	public void theWifiBoxIsFoundAndSavedForDirectUse() throws Exception {
		box = new StandInBox();
		HAUI3Activity activity = new AppHost().fresh();
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "DalviLix").performClick();
		AppHost.withText(activity, "Set up a Wi-Fi box").performClick();

		waitFor(() -> onDialog(R.id.CbConDalviLixWifi) != null, 60);
		onDialog(R.id.CbConDalviLixWifi).performClick();
		onDialog(R.id.BAlertNameSet).performClick();
		AppHost.idle();

		assertEquals("4", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("eGardType"));
		Cursor saved = DalviLixContainer.getAlsaRaAdapter().geteGardIPSettings();
		assertEquals(box.port, saved.getInt(saved.getColumnIndex("DevicePort")));
		assertNotNull("the restart is offered", onDialog(android.R.id.button1));
	}

	@Test
	public void theLocalSearchShowsTheBoxAddress() throws Exception {
		box = new StandInBox();
		HAUI3Activity activity = new AppHost().fresh();
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "DalviLix").performClick();
		AppHost.withText(activity, "Find the Wi-Fi box").performClick();

		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("The new ip address is"), 60);
	}
}
