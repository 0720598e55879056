package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalviLix.dalviLixBase.DalviLixContainer;

/** Finding the box on the device's network (port 6000) and connecting to it. */
@RunWith(RobolectricTestRunner.class)
public class BoxSearchTest {

	StandInBox box;

	@After
	public void stop() {
		box.close();
	}

	@Test
	public void theScanFindsTheBoxAndConnectSavesIt() throws Exception {
		box = new StandInBox(6000);
		HAUI3Activity activity = new AppHost().fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BSearchDalviLix);
		onDialog(android.R.id.button1).performClick();

		waitFor(() -> ((LinearLayout) activity.findViewById(R.id.lnr_device_list)).getChildCount() > 0, 60);
		LinearLayout found = (LinearLayout) activity.findViewById(R.id.lnr_device_list);
		assertEquals(1, found.getChildCount());
		assertEquals("127.0.0.1", ((TextView) found.findViewById(R.id.txtDeviceIP)).getText().toString());

		found.findViewById(R.id.BConnect).performClick();
		Cursor saved = DalviLixContainer.getAlsaRaAdapter().geteGardIPSettings();
		assertEquals("127.0.0.1", saved.getString(saved.getColumnIndex("DeviceIP")));
		assertEquals(6000, saved.getInt(saved.getColumnIndex("DevicePort")));
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("eGardType"));
		AppHost.idle();
		assertTrue(AppHost.endsProcess(() -> {
			onDialog(android.R.id.button1).performClick();
			AppHost.idle();
		}));
	}
}
