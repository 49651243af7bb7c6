package com.bridano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Hands a registered receiver the context it was registered on, as Android does: a receiver an
 * activity registers gets that activity in onReceive (SPPDeviceScan's receiver casts it to
 * SetupActivity or DashboardActivity). Robolectric records the ContextImpl and delivers the
 * sender's. With robolectric.createActivityContexts (set by Host) each activity has a ContextImpl
 * of its own whose outer context is the activity. Both shadows are in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowOuterContext extends ShadowContextImpl {
	@RealObject
	private Context real;

	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
		ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		return ReflectionHelpers.callInstanceMethod(instrumentation, "registerReceiver",
				ClassParameter.from(BroadcastReceiver.class, receiver), ClassParameter.from(IntentFilter.class, filter),
				ClassParameter.from(int.class, 0), ClassParameter.from(Context.class, outer));
	}

	/** Delivers a broadcast to a registered receiver with the context it was registered on. */
	@Implements(BroadcastReceiver.class)
	public static class ShadowRegisteredReceiver extends ShadowBroadcastReceiver {
		@RealObject
		private BroadcastReceiver receiver;

		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			for (ShadowApplication.Wrapper wrapper : Shadow.<ShadowApplication>extract(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
				if (wrapper.broadcastReceiver == receiver) {
					context = wrapper.context;
					break;
				}
			}
			super.onReceive(context, intent, abort);
		}
	}
}
