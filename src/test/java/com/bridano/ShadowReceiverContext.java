package com.bridano;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.reflector.ForType;

/**
 * Shadow of BroadcastReceiver (registered in robolectric.properties): a receiver registered
 * through an activity gets that activity as the Context of onReceive, as on a device, where the
 * receiver is handed the outer context of the ContextImpl it was registered through. Robolectric
 * hands over the sender's context instead, which the app's receivers cast to the activity that
 * registered them (SPPDeviceScan). Activities get a ContextImpl of their own, with the activity as
 * its outer context, through -Drobolectric.createActivityContexts=true (pom.xml).
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == realReceiver) {
				context = wrapper.context;
				if (context.getClass().getName().equals("android.app.ContextImpl")) {
					context = reflector(ContextImplReflector.class, context).getOuterContext();
				}
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}

	@ForType(className = "android.app.ContextImpl")
	interface ContextImplReflector {
		Context getOuterContext();
	}
}
