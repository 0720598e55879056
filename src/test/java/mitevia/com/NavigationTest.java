package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dalviLix.dalviLixBase.DalviLixContainer;

/** The left menu, its panels, power, sleep and Back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	AppHost host = new AppHost();

	/** Each left-menu button fills its panel and is the only one selected. */
	@Test
	public void leftMenuOpensEachPanel() {
		HAUI3Activity activity = host.fresh();
		int[][] menu = { { R.id.imageButtonHomeAutomation, R.id.lnr_home_aut }, { R.id.imageButtonEgard, R.id.ButArmDisarm },
				{ R.id.imageButtonentErtainment, R.id.IB_Audio }, { R.id.imageButtonCamera, R.id.camera1 },
				{ R.id.imageButtonHelp, R.id.BLicenseStatus }, { R.id.imageButtonSettings, R.id.BLogShow } };
		for (int[] entry : menu) {
			click(activity, entry[0]);
			assertNotNull(activity.getResources().getResourceEntryName(entry[1]), activity.findViewById(entry[1]));
			for (int[] other : menu)
				assertEquals(other[0] == entry[0], activity.findViewById(other[0]).isSelected());
		}
		click(activity, R.id.HomeButton);
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.InnerCtrls)).getChildCount());
	}

	/** Cancel on a screen goes back to the home screen. */
	@Test
	public void cancelClosesTheScreen() {
		HAUI3Activity activity = host.fresh();
		click(activity, R.id.imageButtonHelp);
		AppHost.withText(activity, "Cancel").performClick();
		idle();
		assertNotNull(AppHost.withText(activity, "DalviLix home"));
	}

	/** With the settings password on, a wrong password is refused and the right one opens them. */
	@Test
	public void settingsAskThePassword() {
		HAUI3Activity activity = host.fresh();
		DalviLixContainer.getAlsaRaAdapter().insertPasswordSettings("admin", "4321", 3);

		click(activity, R.id.imageButtonSettings);
		((EditText) onDialog(R.id.edtPassword)).setText("1111");
		onDialog(R.id.BLogin).performClick();
		idle();
		assertEquals("Password not matched", ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.BLogShow));

		((EditText) onDialog(R.id.edtPassword)).setText("4321");
		onDialog(R.id.BLogin).performClick();
		idle();
		assertNull(onDialog(R.id.BLogin));
		assertNotNull(activity.findViewById(R.id.BLogShow));
	}

	/** Keep in background: the task goes back, the activity lives on, "Running...." shows. */
	@Test
	public void keepInBackgroundLeavesTheAppRunning() {
		HAUI3Activity activity = host.fresh();
		click(activity, R.id.PowerButton);
		onDialog(R.id.lnr_layout_keep_in_background).performClick();
		idle();

		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification running = shadowOf(notifications).getNotification(1);
		assertEquals(Notification.FLAG_ONGOING_EVENT, running.flags & Notification.FLAG_ONGOING_EVENT);
	}

	/** Quit stops the service, finishes the activity and ends the process. */
	@Test
	public void quitEndsTheApp() {
		HAUI3Activity activity = host.fresh();
		host.startedService();
		click(activity, R.id.PowerButton);

		assertTrue(AppHost.endsProcess(() -> onDialog(R.id.lnr_layout_quit_dalvilix).performClick()));
		assertTrue(activity.isFinishing());
		Intent stopped = shadowOf(host.app).getNextStoppedService();
		assertEquals(DalviLixService.class.getName(), stopped.getComponent().getClassName());
	}

	/** Sleep mode takes the whole screen; Back wakes it; Back on the home screen offers power options. */
	@Test
	public void sleepModeAndBack() {
		HAUI3Activity activity = host.fresh();
		click(activity, R.id.BSleep);
		assertNull(activity.findViewById(R.id.InnerCtrls));

		activity.onBackPressed();
		idle();
		assertNotNull(activity.findViewById(R.id.InnerCtrls));
		assertNull("waking shows no power options", onDialog(R.id.lnr_layout_quit_dalvilix));

		click(activity, R.id.imageButtonHelp);
		activity.onBackPressed();
		idle();
		assertNull("home again", activity.findViewById(R.id.BLicenseStatus));
		assertNotNull(onDialog(R.id.lnr_layout_quit_dalvilix));
	}

	/** The start cancels the notifications of an earlier run. */
	@Test
	public void startCancelsOldNotifications() {
		NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification());
		host.fresh();
		assertEquals(0, shadowOf(notifications).size());
	}
}
