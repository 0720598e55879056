package mitevia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.net.InetAddress;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays Android's part for the app under Robolectric. It launches the manifest's
 * launcher activity, runs the main looper in real time, creates the services and activities the
 * app asks for, does the user's steps (-Dstart.do), then saves target/start.png and prints the
 * texts on the screen. The app's data is kept in target/start-data between runs.
 *
 * Properties: start.seconds (time to run after the start and after each step, default 5),
 * start.do (steps separated by ';': click:NAME, type:NAME=TEXT, choose:NAME=TEXT, set:NAME=VALUE, swipe:NAME=WAY, wait:SECONDS,
 * back, open, boot, usb:PORT, unplug, sms:NUMBER=TEXT, power:on|off, battery:PERCENT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land", shadows = { UsbBox.class, UsbBox.Permission.class, MemoryHost.class, Start.Sounds.class, Start.Radio.class, Start.Speech.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static final File SAVED = new File("target/start-data");
	Application app;
	Class<?> launcher;
	ActivityController<?> main;
	final List<ActivityController<?>> activities = new ArrayList<>();
	final Map<Activity, Intent> startedBy = new HashMap<>();
	final Map<Activity, Activity> callers = new HashMap<>();
	final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
	int startId;
	boolean inBack;
	int toasts;
	boolean charging = true;
	int battery = 100;
	Set<String> notified = new HashSet<>();

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		copy(new File(SAVED, "data"), app.getDataDir());
		// The tablet's storage is /mnt/sdcard, where the app's own paths look, kept as the app leaves it.
		new File("/mnt/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(new File("/mnt/sdcard").toPath());
		device(app);
		// The tablet is on its charger, its battery full.
		power(charging, battery);
		// The central server of this machine, unless the user has set another.
		if (!PreferenceManager.getDefaultSharedPreferences(app).contains("SERVERADDRESS"))
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SERVERADDRESS", "127.0.0.1:8090").commit();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launcher = Class.forName(launch.getComponent().getClassName());
		String[] steps = System.getProperty("start.do", "").split(";");
		// After a boot the device starts the app, not the user.
		if (!steps[0].trim().equals("boot"))
			main = open(launch);
		double seconds = Double.parseDouble(System.getProperty("start.seconds", "5"));
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ProcessEnded();
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			run(seconds);
			for (String step : steps) {
				if (step.isBlank())
					continue;
				System.out.println("> " + step.trim());
				try {
					step(step.trim());
				} catch (IllegalArgumentException e) {
					// What a finger can't reach ends that step only.
					System.out.println("(" + e.getMessage() + ")");
				}
				run(step.startsWith("wait:") ? Double.parseDouble(step.substring(5)) : seconds);
			}
			screen();
		} catch (ProcessEnded e) {
			System.out.println("(the app ended its process)");
		} finally {
			System.setSecurityManager(null);
			// What the app deleted is gone.
			delete(new File(SAVED, "data"));
			copy(app.getDataDir(), new File(SAVED, "data"));
		}
	}

	/** What the device gives the app: its id, media playback, its Wi-Fi on this machine and the networks in range. */
	static void device(Application app) {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e0f1b2d4c6e");
		// The media framework plays any sound the app gives it, a minute long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The device's Wi-Fi address is this machine's.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		try {
			shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The networks in range: the Wi-Fi box's own and a home router.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("DalviLix-Wifi", "02:00:00:00:00:01", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("HomeRouter", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
	}

	/** System.exit from the app: Android would end the app's process. */
	static class ProcessEnded extends SecurityException {
	}

	/** Runs the main looper in step with the clock, doing the host's part as requests come. */
	void run(double seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			// An interrupt the app gave the main thread is not the host's: the main looper goes on.
			Thread.interrupted();
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			host();
		}
	}

	void host() throws Exception {
		alarms();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<?> cls = component(intent, app.getPackageManager().resolveService(intent, 0));
			ServiceController<?> service = services.get(cls);
			if (service == null) {
				System.out.println("(service " + cls.getSimpleName() + " started)");
				service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create();
				services.put(cls, service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<?> service = services.remove(component(intent, app.getPackageManager().resolveService(intent, 0)));
			if (service != null) {
				System.out.println("(service " + service.get().getClass().getSimpleName() + " stopped)");
				service.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Class<?> cls = component(intent, app.getPackageManager().resolveActivity(intent, 0));
			if (TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(intent.getAction()))
				// The speech engine's answer: its voice data is there.
				shadowOf(top()).receiveResult(intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
			else if (cls == null)
				System.out.println("(no activity here for " + intent + ")");
			else if (cls == launcher && main == null)
				main = open(intent);
			else if (cls == launcher && !main.get().isDestroyed()) {
				main.newIntent(intent);
				if (inBack) {
					System.out.println("(" + launcher.getSimpleName() + " back in front)");
					main.restart().start().resume();
					ReflectionHelpers.setField(shadowOf((Activity) main.get()), "isTaskMovedToBack", false);
					inBack = false;
				}
			}
			else {
				Activity caller = top();
				ActivityController<?> opened = open(intent);
				activities.add(opened);
				startedBy.put(opened.get(), intent);
				callers.put(opened.get(), caller);
			}
		}
		notices();
		if (main == null)
			return;
		if (!inBack && shadowOf((Activity) main.get()).isTaskMovedToBack() && !main.get().isFinishing()) {
			System.out.println("(" + launcher.getSimpleName() + " moved to the back)");
			main.pause().stop();
			inBack = true;
		}
		if (main.get().isFinishing() && !main.get().isDestroyed()) {
			System.out.println("(" + launcher.getSimpleName() + " finished)");
			main.pause().stop().destroy();
		}
		for (ActivityController<?> opened : new ArrayList<>(activities))
			if (opened.get().isFinishing()) {
				// A finished activity goes, and its result goes back to the one that started it.
				Activity done = opened.get();
				activities.remove(opened);
				opened.pause().stop().destroy();
				shadowOf(callers.get(done)).receiveResult(startedBy.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
	}

	/** The alarms the app set go off at their time, as Android's alarm service sends them; a repeating one is set again. */
	void alarms() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
			long now = alarm.type == AlarmManager.RTC_WAKEUP || alarm.type == AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			if (alarm.operation == null || alarm.triggerAtTime > now)
				continue;
			alarms.cancel(alarm.operation);
			if (alarm.interval > 0)
				alarms.setRepeating(alarm.type, alarm.triggerAtTime + alarm.interval * ((now - alarm.triggerAtTime) / alarm.interval + 1), alarm.interval, alarm.operation);
			alarm.operation.send();
		}
	}

	/** What shows outside the app's window: its toasts, and its notifications in the status bar. */
	void notices() {
		List<android.widget.Toast> made = shadowOf(app).getShownToasts();
		for (; toasts < made.size(); toasts++)
			System.out.println("(toast) " + ReflectionHelpers.getField(shadowOf(made.get(toasts)), "text"));
		Set<String> posted = new HashSet<>();
		for (StatusBarNotification notification : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			Notification shown = notification.getNotification();
			String text = "(notification) " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + shown.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (posted.add(text) && !notified.contains(text))
				System.out.println(text);
		}
		notified = posted;
	}

	/** The phone's part: each SMS the app sends is shown as it goes out. */
	@Implements(SmsManager.class)
	public static class Radio extends ShadowSmsManager {
		@Override
		@Implementation
		protected void sendTextMessage(String to, String from, String text, PendingIntent sent, PendingIntent delivered) {
			System.out.println("(SMS to " + to + ") " + text);
			super.sendTextMessage(to, from, text, sent, delivered);
		}

		@Override
		@Implementation
		protected void sendMultipartTextMessage(String to, String from, ArrayList<String> parts, ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
			System.out.println("(SMS to " + to + ") " + String.join("", parts));
			super.sendMultipartTextMessage(to, from, parts, sent, delivered);
		}
	}

	/** The speech engine: what the app says is printed as it is said. */
	@Implements(TextToSpeech.class)
	public static class Speech extends ShadowTextToSpeech {
		@Override
		@Implementation
		protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
			System.out.println("(says) " + text);
			return super.speak(text, queueMode, params, utteranceId);
		}
	}

	/** Android's media service: each sound the app loads is reported loaded, as the device does once it has read it. */
	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		@Override
		@Implementation
		protected int load(Context context, int resId, int priority) {
			int sound = super.load(context, resId, priority);
			new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
			return sound;
		}
	}

	Class<?> component(Intent intent, ResolveInfo info) throws Exception {
		if (intent.getComponent() != null)
			return Class.forName(intent.getComponent().getClassName());
		if (info == null)
			return null;
		return Class.forName(info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name);
	}

	ActivityController<?> open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
				: app.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (!activities.get(i).get().isFinishing())
				return activities.get(i).get();
		return (Activity) main.get();
	}

	/** The windows on the screen, bottom first: the top activity, then its open dialogues. */
	List<View> windows() {
		List<View> windows = new ArrayList<>();
		windows.add(top().getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				windows.add(dialog.getWindow().getDecorView());
		return windows;
	}

	/** The window in front, which a finger reaches. */
	View front() {
		List<View> windows = windows();
		return windows.get(windows.size() - 1);
	}

	/**
	 * The view with this id name, or else the one that shows this text or description, in the window in front (a finger
	 * reaches only the dialogue in front); no name, the focused one. NAME#N is the Nth of several in screen order.
	 */
	View find(String name) {
		int nth = name.matches(".*#\\d+") ? Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) : 0;
		name = nth > 0 ? name.substring(0, name.lastIndexOf('#')) : name;
		int id = name.startsWith("android:") ? app.getResources().getIdentifier(name.substring(8), "id", "android")
				: app.getResources().getIdentifier(name, "id", app.getPackageName());
		View window = front();
		if (name.isEmpty() && window.findFocus() != null)
			return window.findFocus();
		List<View> found = new ArrayList<>();
		withId(window, id, found);
		View view = found.isEmpty() ? showing(window, name, found) : found.get(0);
		if (nth > 0)
			view = nth <= found.size() ? found.get(nth - 1) : null;
		if (view == null)
			throw new IllegalArgumentException("No view " + name + (nth > 0 ? "#" + nth : "") + " on the screen");
		return view;
	}

	/** The views in root with this id that show, in screen order. */
	static void withId(View root, int id, List<View> found) {
		if (!root.isShown())
			return;
		if (id != 0 && root.getId() == id)
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				withId(((ViewGroup) root).getChildAt(i), id, found);
	}

	/**
	 * The view in root that shows this text or description, or null; of several, the last that a tap reaches. Each one that
	 * shows (or is a list's row not yet on the screen) goes in found.
	 */
	static View showing(View root, String text, List<View> found) {
		ArrayList<View> with = new ArrayList<>();
		root.findViewsWithText(with, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		View shows = null;
		for (View view : with)
			if ((view.isShown() || !view.isAttachedToWindow()) && (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(view.getContentDescription())))) {
				found.add(view);
				if (shows == null || tapped(view) != null)
					shows = view;
			}
		return shows;
	}

	/** What a tap on the view reaches: the view or the clickable view that holds it, or its row in a list; null if nothing. */
	static View tapped(View view) {
		for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null)
			if (at.isClickable() || at.getParent() instanceof AdapterView)
				return at;
		return null;
	}

	/** A tap on the view: a list's row is clicked as the list's item; a view that is not enabled takes no tap. */
	static void tap(View view) {
		View at = tapped(view);
		if (at != null && !at.isEnabled())
			System.out.println("(not enabled: the tap does nothing)");
		else if (at == null || at.isClickable())
			(at == null ? view : at).performClick();
		else {
			AdapterView<?> list = (AdapterView<?>) at.getParent();
			int position = list.getPositionForView(at);
			list.performItemClick(at, position, list.getItemIdAtPosition(position));
		}
	}

	/** A finger drags a slider to the value's place, or a date (YYYY-MM-DD) or a time (HH:MM) is set on a picker. */
	static void set(View view, String value) {
		if (view instanceof SeekBar) {
			SeekBar bar = (SeekBar) view;
			float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (Integer.parseInt(value) - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
			long down = SystemClock.uptimeMillis();
			touch(bar, down, down, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
			touch(bar, down, down + 10, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
			touch(bar, down, down + 20, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
		} else if (view instanceof DatePicker) {
			String[] date = value.split("-");
			((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
		} else {
			((TimePicker) view).setHour(Integer.parseInt(value.substring(0, value.indexOf(':'))));
			((TimePicker) view).setMinute(Integer.parseInt(value.substring(value.indexOf(':') + 1)));
		}
	}

	/** A finger's swipe across the view that way (left, right, up, down): 300 pixels in a tenth of a second. */
	static void swipe(View view, String way) {
		int dx = way.equals("left") ? -30 : way.equals("right") ? 30 : 0, dy = way.equals("up") ? -30 : way.equals("down") ? 30 : 0;
		float x = view.getWidth() / 2f - 5 * dx, y = view.getHeight() / 2f - 5 * dy;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++)
			touch(view, down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy);
	}

	static void touch(View view, long down, long at, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The charger plugged in or pulled out, or the battery at a level, as Android tells the apps; low below 15%, okay again from 20%. */
	void power(boolean plugged, int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
		if (plugged != charging)
			app.sendBroadcast(new Intent(plugged ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
		if (level < 15 && battery >= 15)
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		if (level >= 20 && battery < 20)
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		charging = plugged;
		battery = level;
	}

	/** A spinner's item chosen by the text it shows. */
	static void choose(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (showing(spinner.getAdapter().getView(i, null, spinner), text, new ArrayList<>()) != null) {
				spinner.setSelection(i);
				return;
			}
		throw new IllegalArgumentException("No item " + text + " in the list");
	}

	/** Back goes to the dialogue in front, or else to the top activity. */
	void back() {
		Dialog front = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				front = dialog;
		if (front != null)
			front.onBackPressed();
		else
			top().onBackPressed();
	}

	void step(String step) throws Exception {
		String value = step.substring(step.indexOf('=') + 1);
		if (step.startsWith("click:"))
			tap(find(step.substring(6)));
		else if (step.startsWith("type:"))
			((EditText) find(step.substring(5, step.indexOf('=')))).setText(value);
		else if (step.startsWith("choose:"))
			choose((Spinner) find(step.substring(7, step.indexOf('='))), value);
		else if (step.startsWith("set:"))
			set(find(step.substring(4, step.indexOf('='))), value);
		else if (step.startsWith("swipe:"))
			swipe(step.startsWith("swipe:=") ? front() : find(step.substring(6, step.indexOf('='))), value);
		else if (step.startsWith("power:"))
			power(step.equals("power:on"), battery);
		else if (step.startsWith("battery:"))
			power(charging, Integer.parseInt(step.substring(8)));
		else if (step.equals("back"))
			back();
		else if (step.equals("boot"))
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		else if (step.startsWith("usb:"))
			UsbBox.attach(app, Integer.parseInt(step.substring(4)));
		else if (step.equals("unplug"))
			UsbBox.detach(app);
		else if (step.startsWith("sms:"))
			app.sendBroadcast(sms(step.substring(4, step.indexOf('=')), value));
		else if (step.equals("open"))
			app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		else if (!step.startsWith("wait:"))
			throw new IllegalArgumentException("Unknown step " + step);
	}

	/**
	 * An incoming SMS as the phone hands it to the apps: SMS_RECEIVED with one GSM SMS-DELIVER PDU
	 * (the sender's number in semi-octets, the text in the 7-bit alphabet, whose letters, digits,
	 * space and + are ASCII's, and whose @ is 0).
	 */
	static Intent sms(String from, String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		String digits = from.replace("+", "");
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
		pdu.write(0);
		pdu.write(0);
		pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x21, 0, 0, 0 }, 0, 7);
		pdu.write(text.length());
		int bits = 0, packed = 0;
		for (char c : text.toCharArray()) {
			packed |= (c == '@' ? 0 : c & 0x7F) << bits;
			for (bits += 7; bits >= 8; bits -= 8, packed >>>= 8)
				pdu.write(packed & 0xFF);
		}
		if (bits > 0)
			pdu.write(packed & 0xFF);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
	}

	/** Saves target/start.png and prints each text that shows. */
	void screen() throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows()) {
			canvas.save();
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
			print(window);
		}
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screen saved in target/start.png)");
	}

	/** "id: " for a view whose id is a resource, else nothing. */
	String name(View view) {
		try {
			return view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) + ": " : "";
		} catch (Resources.NotFoundException e) {
			// An id the app made for a list's row.
			return "";
		}
	}

	void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof Checkable || view instanceof EditText))
			// An empty field shows its hint.
			System.out.println(name(view) + (((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null ? "[" + ((TextView) view).getHint() + "]" : ((TextView) view).getText())
					+ (view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : ""));
		if (view instanceof SeekBar)
			System.out.println(name(view) + "slider at " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	static void delete(File file) throws Exception {
		if (file.exists())
			try (Stream<Path> paths = Files.walk(file.toPath())) {
				for (Path path : (Iterable<Path>) paths.sorted(java.util.Comparator.reverseOrder())::iterator)
					Files.delete(path);
			}
	}

	static void copy(File from, File to) throws Exception {
		if (!from.exists())
			return;
		try (Stream<Path> paths = Files.walk(from.toPath())) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
				if (Files.isDirectory(path))
					Files.createDirectories(target);
				else
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
