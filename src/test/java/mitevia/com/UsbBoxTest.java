package mitevia.com;

import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import DeviceManager.src.DeviceConnectionManager;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The box on USB (eGardType 3): plugged in, asked for permission, used, pulled out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { UsbBox.class, UsbBox.Permission.class })
public class UsbBoxTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	/** Only device commands go over USB, without their "at+ha " prefix. */
	@Test
	public void pluggedInTheBoxTakesDeviceCommands() throws Exception {
		DeviceConnectionManager link = home.plugged("3", () -> {
		});
		link.SendMessage("at+bz 5\r\n");
		link.SendMessage("at+ha 10 01\r\n");
		waitFor(() -> home.box.received("10 01"), 20);
		assertFalse(home.box.received("at+bz"));
	}

	/** A line equal to the command just written is the box's echo and triggers nothing. */
	@Test
	public void theEchoOfACommandIsIgnored() throws Exception {
		DeviceConnectionManager link = home.plugged("3", () -> home.sensorInActiveProfile("10 01", "Front Door", 3, 2));
		link.arm(true);
		link.SendMessage("at+ha 10 01\r\n");
		waitFor(() -> home.box.received("10 01"), 20);
		home.box.send("10 01");
		Thread.sleep(2000);
		assertEquals(0, home.history());

		link.SendMessage("at+ha 20 01\r\n");
		waitFor(() -> home.box.received("20 01"), 20);
		home.box.send("10 01");
		waitFor(() -> link.isalerted, 20);
	}

	/** Pulling the box out turns the icon red and tells the phones when the setting says so. */
	@Test
	public void unpluggingShowsAndTells() throws Exception {
		home.plugged("3", () -> {
			home.db.insertTelephoneList("Owner", "5550100001", 1, 1, 15);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSUsbConnection", "0");
		});
		UsbBox.detach(home.host.app);
		waitFor(() -> home.connectionIcon() == R.drawable.connect_red, 20);
		waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("Home box-USBdisconnected"), 20);
	}
}
