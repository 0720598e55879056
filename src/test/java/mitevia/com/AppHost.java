package mitevia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dalviLix.dalviLixBase.DalviLixContainer;

/** The device's part in the tests: settings pointing at this machine, the launcher start, dialogues. */
class AppHost {

	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<HAUI3Activity> controller;

	AppHost() {
		// Each test starts as a new process would: none of the container's parts from an earlier test.
		for (Field field : DalviLixContainer.class.getDeclaredFields())
			if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !Modifier.isFinal(field.getModifiers()))
				try {
					field.setAccessible(true);
					field.set(null, null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
		Start.device(app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SERVERADDRESS", "127.0.0.1:8090").commit();
	}

	/** Starts the launcher activity as Android does from the icon. */
	HAUI3Activity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(HAUI3Activity.class, launch).setup();
		idle();
		return controller.get();
	}

	/** A fresh installation, past the first-start and login dialogues. */
	HAUI3Activity fresh() {
		HAUI3Activity activity = launch();
		onDialog(R.id.lnr_layout_fresh_installation).performClick();
		idle();
		onDialog(R.id.btnSkip).performClick();
		idle();
		return activity;
	}

	/** A new installation of the demo home. */
	HAUI3Activity demo() {
		HAUI3Activity activity = launch();
		onDialog(R.id.lnr_layout_take_a_demo).performClick();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(HAUI3Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The view on the dialogue in front, or null when no dialogue shows. */
	static View onDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
	}

	/** What a user taps to reach this text: the clickable view that shows it, or the text itself. */
	static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			for (View clickable = view; clickable != null; clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null)
				if (clickable.isClickable())
					return clickable;
		return found.isEmpty() ? null : found.get(0);
	}

	String startedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
	}

	/** Runs the action; true when it ended the process (System.exit), which is trapped. */
	static boolean endsProcess(Runnable action) {
		class Exit extends SecurityException {
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new Exit();
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			action.run();
			return false;
		} catch (Exit e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
