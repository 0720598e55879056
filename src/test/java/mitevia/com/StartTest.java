package mitevia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import AlsaRa.src.AlsaRa_2;

/** The three ways the app can start: fresh installation, demo, expired licence. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	AppHost host;
	Application app;

	@Before
	public void device() {
		host = new AppHost();
		app = host.app;
	}

	HAUI3Activity launch() {
		return host.launch();
	}

	static View onDialog(int id) {
		return AppHost.onDialog(id);
	}

	String startedService() {
		return host.startedService();
	}

	Cursor licence() {
		return SQLiteDatabase.openDatabase(app.getDatabasePath("SmartHomeApplication").getPath(), null, 0)
				.rawQuery("select Key,DateOfExpiring,Type from LicenseDetails where _id=1", null);
	}

	@Test
	public void freshInstallationStartsATrialAndTheServices() throws Exception {
		HAUI3Activity activity = launch();
		View fresh = onDialog(R.id.lnr_layout_fresh_installation);
		assertNotNull("the first-start dialogue shows", fresh);
		assertNull("nothing starts before the choice", startedService());

		fresh.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Cursor licence = licence();
		assertTrue(licence.moveToFirst());
		assertEquals(2, licence.getInt(2));
		Date expiry = new SimpleDateFormat("dd/MM/yyyy HH-mm").parse(licence.getString(1));
		long days = (expiry.getTime() - System.currentTimeMillis()) / (24 * 3600 * 1000L);
		assertTrue("a 30-day trial", days >= 29 && days <= 30);
		assertEquals("mitevia.com.DalviLixService", startedService());
		assertNotNull("the client login follows", onDialog(R.id.btnSkip));
		assertNotNull("the main screen shows", activity.findViewById(R.id.InnerCtrls));
	}

	@Test
	public void demoRestoresTheDemoHome() {
		launch();
		onDialog(R.id.lnr_layout_take_a_demo).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Cursor licence = licence();
		assertTrue(licence.moveToFirst());
		assertEquals(1, licence.getInt(2));
		assertEquals(3, SQLiteDatabase.openDatabase(app.getDatabasePath("SmartHomeApplication").getPath(), null, 0)
				.rawQuery("select * from SensorList", null).getCount());
		assertEquals("mitevia.com.DalviLixService", startedService());
		assertNull("no login for the demo", onDialog(R.id.btnSkip));
	}

	@Test
	public void expiredLicenceShowsOnlyTheExpiredScreen() throws Exception {
		File database = app.getDatabasePath("SmartHomeApplication");
		database.getParentFile().mkdirs();
		try (InputStream in = app.getResources().openRawResource(R.raw.freshinstall);
				FileOutputStream out = new FileOutputStream(database)) {
			in.transferTo(out);
		}
		ContentValues row = new ContentValues();
		row.put("Key", "K6H7 5TW9 QV08");
		row.put("DateOfInstalling", "01/11/2020 10-00");
		row.put("DateOfExpiring", "01/12/2020 10-00");
		row.put("Type", 2);
		SQLiteDatabase.openDatabase(database.getPath(), null, 0).insert("LicenseDetails", null, row);
		AlsaRa_2.isNewInstallation = false;

		launch();

		assertNotNull("the expired screen shows", onDialog(R.id.BUpdateLicense));
		assertNull("no service starts", startedService());
		onDialog(R.id.BUpdateLicense).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("an empty key is refused", onDialog(R.id.BUpdateLicense));
	}
}
