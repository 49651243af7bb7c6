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
 * Shadow of BroadcastReceiver (registered in robolectric.properties), for two things a device does
 * and Robolectric does not:
 * - a receiver registered through an activity gets that activity as the Context of onReceive (the
 *   outer context of the ContextImpl it was registered through). Robolectric hands over the
 *   sender's context, which the app's receivers cast to the activity that registered them
 *   (SPPDeviceScan). Activities get a ContextImpl of their own, with the activity as its outer
 *   context, through -Drobolectric.createActivityContexts=true (pom.xml).
 * - the tests of one JVM are separate runs of the app, each with its own Application, but threads
 *   of an earlier run (a hub link's reader, a scan's handler) can still send; their broadcasts are
 *   dropped, as those of an ended process would be.
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		// a broadcast sent by a component of an earlier test's app, a process that has ended on a
		// device, reaches no receiver of this one
		if (context.getApplicationContext() != RuntimeEnvironment.getApplication()) {
			return;
		}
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
