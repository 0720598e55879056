package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import AlsaRa.src.AlsaRaAdapter;
import Schedule.src.ScheduleService;
import dalviLix.dalviLixBase.DalviLixContainer;

/** Schedules: the editor, the minute loop's runs, the talking clock and the auto start. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	/** A network box with the living room light (10). */
	HAUI3Activity withLight() throws Exception {
		home.start("1", () -> DalviLixContainer.getAlsaRaAdapter().insertDeviceList("10", 1, "Living Light", 1, 1, 1, 0));
		home.waitConnected();
		return home.activity;
	}

	static void item(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	static void text(String value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String shown(HAUI3Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ScheduleService service() {
		return DalviLixContainer.scheduleService;
	}

	/** Runs the loop's checks for the minute this date names, as the minute loop does. */
	static void minute(String yyMMddHHmm) throws Exception {
		Date at = new SimpleDateFormat("yy/MM/dd HH:mm").parse(yyMMddHHmm);
		service().checkCurrentMinute(new SimpleDateFormat("mm").format(at), new SimpleDateFormat("HH:mm").format(at), new SimpleDateFormat("E").format(at),
				new SimpleDateFormat("MM").format(at), new SimpleDateFormat("dd HH:mm").format(at));
		service().checkProcessDateTime(yyMMddHHmm);
	}

	@Test
	public void aDeviceScheduleIsMadeEditedRunDailyAndDeleted() throws Exception {
		HAUI3Activity activity = withLight();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BScheduleSettings);
		activity.ScheduleSettingsAddFunction(null);
		activity.ScheduleSaveFunction(null);
		assertEquals(0, db.getScheduleList().getCount());
		activity.ChangeScheduleName(null);
		text("Evening light");
		activity.ScheduleChangeDate(null);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 24);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.ScheduleChangeTime(null);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(18, 30);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.ScheduleChangeRepeat(null);
		item(2);
		activity.ScheduleChangeType(null);
		item(1);
		activity.ScheduleChangeAction(null);
		item(1);
		assertEquals("Living Light on", shown(activity, R.id.textScheduleAction));
		assertEquals("26/12/24", shown(activity, R.id.textScheduleDate));
		activity.ScheduleSaveFunction(null);
		idle();
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.lnr_schedule_list)).getChildCount());
		Cursor list = db.getScheduleList();
		assertEquals(1, list.getInt(list.getColumnIndex("DeviceID")));
		assertEquals("10", list.getString(list.getColumnIndex("DeviceAddress")));
		Cursor details = db.getScheduleDetails(list.getInt(list.getColumnIndex("ScheduleID")));
		assertEquals("26/12/24 18:30", details.getString(details.getColumnIndex("StartTime")));
		assertEquals("18:30", details.getString(details.getColumnIndex("RepeatDelayHours")));

		minute("26/12/24 18:29");
		assertFalse(home.box.received("at+ha 10 01"));
		minute("26/12/24 18:30");
		waitFor(() -> home.box.received("at+ha 10 01"), 10);
		assertEquals(2, db.getScheduleList().getInt(db.getScheduleList().getColumnIndex("Status")));

		// Edit: switch it off instead; the next day's run sends that.
		((ViewGroup) activity.findViewById(R.id.lnr_schedule_list)).getChildAt(0).findViewById(R.id.BScheduleEdit).performClick();
		idle();
		assertEquals("Evening light", shown(activity, R.id.textScheduleName));
		activity.ScheduleChangeAction(null);
		item(0);
		activity.ScheduleSaveFunction(null);
		idle();
		minute("26/12/25 18:30");
		waitFor(() -> home.box.received("at+ha 10 00"), 10);

		((ViewGroup) activity.findViewById(R.id.lnr_schedule_list)).getChildAt(0).findViewById(R.id.BScheduleDelete).performClick();
		idle();
		assertEquals(0, db.getScheduleList().getCount());
		assertEquals(0, db.getScheduleDetails().getCount());
	}

	/** A monthly schedule's "Repeat on" lists the twelve months. */
	@Test
	public void aMonthlyRepeatListsTheTwelveMonths() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BScheduleSettings);
		activity.ScheduleSettingsAddFunction(null);
		activity.ScheduleChangeRepeat(null);
		item(4);
		activity.ScheduleChangeRepeatitionDates(null);
		idle();
		AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(12, months.getListView().getAdapter().getCount());
	}

	/** Which schedules are due at a minute, for each kind of repeat. */
	@Test
	public void eachRepeatKindRunsAtItsMinutes() throws Exception {
		withLight();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		// Once: runs at its start and is then deleted.
		db.insertScheduleList((int) db.insertScheduleDetails(1, "26/12/24 07:00", "", 0, "", "", "", ""), "Once", 7, "", "0", 1, "", 0, "", 0);
		minute("26/12/24 07:00");
		waitFor(() -> home.box.received("at+gs 1"), 10);
		assertEquals(0, db.getScheduleList().getCount());
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringStatus"));

		// Hourly at :15, weekly on Thursday and Saturday at 08:00, monthly on the 24th of
		// December at 09:00; each after its first run.
		String[] repeats = { "15", "", "", "", "", "", "Thu,Sat", "", "", "", "", "12" };
		String[] starts = { "26/12/24 06:15", "26/12/24 08:00", "26/12/24 09:00" };
		for (int kind = 0; kind < 3; kind++) {
			int details = (int) db.insertScheduleDetails(2, starts[kind], "", kind == 0 ? 1 : kind + 2, repeats[kind * 4], "", repeats[kind * 4 + 2], repeats[kind * 4 + 3]);
			db.insertScheduleList(details, "Repeat " + kind, 7, "", "0", kind % 2, "", 2, "", 0);
		}
		String[][] due = { { "26/12/26 11:15", "Repeat 0" }, { "26/12/26 08:00", "Repeat 1" }, { "27/12/24 09:00", "Repeat 2" } };
		String[] notDue = { "26/12/26 11:16", "26/12/25 08:00", "27/11/24 09:00", "27/12/23 09:00" };
		for (String minute : notDue) {
			home.box.clear();
			minute(minute);
			Thread.sleep(300);
			assertFalse(minute, home.box.received("at+gs"));
		}
		for (String[] minute : due) {
			home.box.clear();
			minute(minute[0]);
			waitFor(() -> home.box.received("at+gs"), 10);
		}
	}

	@Test
	public void theTalkingClockSpeaksAtItsMinutes() throws Exception {
		HAUI3Activity activity = withLight();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.talking_clock);
		click(activity, R.id.enable_talking);
		click(activity, R.id.min_30);
		click(activity, R.id.talking_clock_ok_but);
		// The speech engine's data check, answered as Android does.
		shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		service().TalkingClock(15, "10:15");
		assertEquals(null, shadowOf(tts).getLastSpokenText());
		service().TalkingClock(30, "10:30");
		assertEquals("Time is 10:30", shadowOf(tts).getLastSpokenText());
	}

	/** After boot with AutoStart on, the watchdog alarm starts the activity again. */
	@Test
	public void autoStartRelaunchesAfterBoot() {
		AppHost host = home.host;
		host.fresh();
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("AutoStart", "1");
		new MyStartupIntentReceiver().onReceive(host.app, new Intent("android.intent.action.BOOT_COMPLETED"));
		Intent boot = shadowOf(host.app).getNextStartedActivity();
		assertTrue(boot.getBooleanExtra("IsBootCompleted", false));
		Robolectric.buildActivity(HAUI3Activity.class, boot).setup();
		idle();
		AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DalviLixAlarmReceiver.class.getName(), alarm.getComponent().getClassName());
		new DalviLixAlarmReceiver().onReceive(host.app, alarm);
		assertEquals(HAUI3Activity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
	}
}
