package com.bridano;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Shadow of BroadcastReceiver (registered in robolectric.properties): onReceive gets the context the
 * receiver was registered with, as on Android (the activity, for Activity.registerReceiver), where
 * Robolectric hands on the sender's context. SPPDeviceScan's receiver casts it to DashboardActivity.
 * Each activity has a context of its own through robolectric.createActivityContexts (Host).
 * Broadcasts sent from an earlier test's contexts (its Bluetooth threads ending late) are dropped.
 */
@Implements(BroadcastReceiver.class)
public class ShadowOuterContextReceiver extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		if (context != null && context.getApplicationContext() != RuntimeEnvironment.getApplication()) {
			// sent by a thread of an earlier test (its hub link closing); that process is gone
			return;
		}
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == receiver) {
				context = outer(wrapper.context);
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}

	/** The ContextImpl's outer context: the activity, service or application it belongs to. */
	private static Context outer(Context context) {
		try {
			Method getOuterContext = context.getClass().getDeclaredMethod("getOuterContext");
			getOuterContext.setAccessible(true);
			return (Context) getOuterContext.invoke(context);
		} catch (ReflectiveOperationException e) {
			return context;
		}
	}
}
