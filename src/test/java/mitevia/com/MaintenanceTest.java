package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import AlsaRa.src.AlsaRaAdapter;
import Mail.src.Mail_2;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The database copy, restore, repair and delete; the log; the licence; feedback; the user manual. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

	AppHost host = new AppHost();
	GreenMail mail;

	@After
	public void stop() {
		if (mail != null)
			mail.stop();
	}

	/** The stand-in mail server, which takes the app's fixed sender accounts as they are. */
	void mailServer() throws Exception {
		mail = new GreenMail(new ServerSetup(StandInBox.freePort(), "127.0.0.1", "smtp"));
		mail.start();
		mail.getUserManager().setAuthRequired(false);
		DalviLixContainer.saveData(host.app, Mail_2.SMTPSERVER, "127.0.0.1:" + mail.getSmtp().getPort());
	}

	/** Turns the log on in the DalviLix settings; it takes effect as DalviLix starts its log. */
	static void logOn(HAUI3Activity activity) {
		click(activity, R.id.imageButtonSettings);
		activity.DalviLixSettings(null);
		click(activity, R.id.rbLogEnable);
		activity.SaveDalviLixSettings(null);
		new SolnoVex.LogFile();
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void theDatabaseIsCopiedAndRestoredFromTheCopy() {
		HAUI3Activity activity = host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertTelephoneList("Owner", "5550100009", 1, 1, 7);
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BDatabaseCopy);
		yes();
		File copy = new File(Environment.getExternalStorageDirectory(), "SmartHomeApplication");
		assertTrue(copy.length() > 0);
		db.insertTelephoneList("Neighbour", "5550100010", 1, 1, 7);
		assertEquals(2, db.getTelephoneList().getCount());

		click(activity, R.id.BDatabaseRestore);
		EntertainmentTest.walk(copy);
		yes();
		assertEquals("the app runs on the restored database", 1, db.getTelephoneList().getCount());
	}

	@Test
	public void theRepairsRecreateMissingTablesAndTheDeleteRemovesTheDatabase() {
		HAUI3Activity activity = host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		activity.CreateTablesFun(null);
		assertEquals("Successfully created the Tables", ShadowToast.getTextOfLatestToast());
		db.insertScheduleList((int) db.insertScheduleDetails(1, "26/12/24 07:00", "", 0, "", "", "", ""), "Once", 7, "", "0", 1, "", 0, "", 0);
		activity.AlterTable(null);
		assertEquals(0, db.getScheduleList().getCount());
		assertTrue("the recreated table takes schedules", db.insertScheduleList(1, "Again", 7, "", "0", 1, "", 0, "", 0) > 0);

		File database = activity.getDatabasePath("SmartHomeApplication");
		activity.DeleteDatabaseFun(null);
		assertFalse(database.exists());
	}

	@Test
	public void theLogListsTheRowsTheAppWroteAndIsDeleted() {
		HAUI3Activity activity = host.fresh();
		logOn(activity);
		DalviLixContainer.getAlsaRaAdapter().insertLogList("0", "Box link saved");
		click(activity, R.id.BLogShow);
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.lnr_log_list);
		assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("Box link saved"));
		click(activity, R.id.BLogDelete);
		assertEquals(0, list.getChildCount());
		click(activity, R.id.BLogShow);
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.lnr_log_list)).getChildCount());
	}

	/** The licence status, the request mail, and a wrong key refused. No key is made here. */
	@Test
	public void theLicenceShowsItsStatusMailsARequestAndRefusesAWrongKey() throws Exception {
		mailServer();
		HAUI3Activity activity = host.fresh();
		click(activity, R.id.imageButtonHelp);
		click(activity, R.id.BLicenseStatus);
		assertFalse(((TextView) activity.findViewById(R.id.txtLicenseExpireDate)).getText().toString().isEmpty());
		activity.RequestNewLicense(null);
		((EditText) onDialog(R.id.edtEmailID)).setText("owner@example.com");
		onDialog(R.id.BSendLicenseRequest).performClick();
		waitFor(() -> mail.getReceivedMessages().length > 0, 30);
		assertTrue(mail.getReceivedMessages()[0].getContent().toString().contains("owner@example.com")
				|| mail.getReceivedMessages()[0].getSubject().contains("owner@example.com"));

		activity.UpdateLicense(null);
		for (int part : new int[] { R.id.edtLicenseKey1, R.id.edtLicenseKey2, R.id.edtLicenseKey3 })
			((EditText) onDialog(part)).setText("WRONG");
		onDialog(R.id.BUpdateLicense).performClick();
		idle();
		assertTrue(onDialog(R.id.BUpdateLicense) != null);
	}

	@Test
	public void feedbackMailsTheLogAndTheDatabase() throws Exception {
		mailServer();
		HAUI3Activity activity = host.fresh();
		logOn(activity);
		DalviLixContainer.getLogFile().appendLog("feedback try");
		click(activity, R.id.imageButtonHelp);
		click(activity, R.id.BFeedBack);
		((EditText) onDialog(R.id.edtUsername)).setText("Owner");
		((EditText) onDialog(R.id.edtComments)).setText("The hall light flickers");
		onDialog(R.id.BSendFeedBack).performClick();
		waitFor(() -> mail.getReceivedMessages().length > 0, 30);
		MimeMessage feedback = mail.getReceivedMessages()[0];
		assertEquals("Owner", feedback.getSubject());
		assertEquals("the text, the log and the database", 3, ((Multipart) feedback.getContent()).getCount());
	}

	@Test
	public void theUserManualIsCopiedOutAndOfferedToAViewer() {
		HAUI3Activity activity = host.fresh();
		click(activity, R.id.imageButtonHelp);
		activity.OpenUserManual(null);
		Intent chooser = shadowOf(host.app).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		assertTrue(new File(view.getData().getPath()).length() > 0);
	}
}
