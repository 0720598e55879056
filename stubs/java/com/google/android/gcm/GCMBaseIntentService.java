/*
 * Stand-in for the GCM client library's base service: it hands each push intent to the app's
 * overrides (message, registration, unregistration, error).
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(intent.getAction())) {
			if (intent.getStringExtra(GCMConstants.EXTRA_ERROR) != null)
				onError(context, intent.getStringExtra(GCMConstants.EXTRA_ERROR));
			else if (intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED) != null)
				onUnregistered(context, intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED));
			else
				onRegistered(context, intent.getStringExtra(GCMConstants.EXTRA_REGISTRATION_ID));
		}
	}
}
