package com.bridano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shadow of BroadcastReceiver (registered in robolectric.properties): as on a device, a receiver
 * registered through a context gets that context (the activity or service that registered it) in
 * onReceive, where Robolectric hands on the sender's. SPPDeviceScan's receivers tell the setup
 * screens from the dashboard by it. An activity's own context (its outer context the activity)
 * comes from -Drobolectric.createActivityContexts=true (pom.xml).
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == receiver) {
				context = ReflectionHelpers.callInstanceMethod(wrapper.context, "getOuterContext");
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}
}
