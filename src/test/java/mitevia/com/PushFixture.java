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

/** A test's app with the stand-in central and push server (push on port 7777, as the app has it), and Android's part of the push service. */
abstract class PushFixture {

	BoxFixture home = new BoxFixture();
	StandInBox server;
	ServiceController<PushNotificationService> push;

	/** Android's part: each message the app hands the push service reaches it (the first creates it). */
	boolean deliver() {
		for (Intent intent; (intent = shadowOf(home.host.app).getNextStartedService()) != null;)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PushNotificationService.class.getName())) {
				if (push == null)
					push = Robolectric.buildService(PushNotificationService.class, intent).create();
				push.withIntent(intent).startCommand(0, 1);
			}
		return true;
	}

	boolean pushed(String text) {
		return deliver() && server.printed(text);
	}

	@After
	public void stop() throws Exception {
		home.stop();
		if (server != null)
			server.close();
	}

	void startServer() throws Exception {
		server = new StandInBox("stubs/server/Server.java", "server listening", StandInBox.freePort(), "7777");
	}

	/** Pushes go on when the DalviLix settings turn them on; the push service starts as Android starts it. */
	void pushOn(HAUI3Activity activity) {
		click(activity, R.id.imageButtonSettings);
		activity.DalviLixSettings(null);
		click(activity, R.id.rbPrisarexPushEnable);
		activity.SaveDalviLixSettings(null);
		activity.checkAndStartPrisarexPushNotifier();
		deliver();
	}
}
