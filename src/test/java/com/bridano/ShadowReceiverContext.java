/*
 * Delivery first drops broadcasts whose sender belongs to another application instance. It then
 * looks the receiver up in the current application's registered receivers at delivery time and
 * takes the context from that registration. A ContextImpl is unwrapped to its outer context
 * through a reflector before the call is passed to the parent shadow.
 */
package com.bridano;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.reflector.ForType;

/**
 * Shadow of BroadcastReceiver (registered in robolectric.properties): a registered receiver gets,
 * as on a device, the context it was registered with (the activity or service whose
 * registerReceiver was called), where Robolectric hands it the sender's context; and a receiver
 * unregistered before a broadcast sent to it is delivered no longer gets it. Broadcasts sent from an
 * earlier test's contexts (its Bluetooth threads ending late) are dropped: that process is gone.
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		// A null sender context skips this check and goes straight to the lookup. A context whose
		// application is not this test's application comes from an earlier test.
		if (context != null && context.getApplicationContext() != RuntimeEnvironment.getApplication()) {
			return;
		}
		// The list is read when the broadcast is delivered, not when it is sent, so a receiver
		// unregistered in between finds no match and the broadcast is dropped. If one receiver is
		// registered more than once, the first matching wrapper decides.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == receiver) {
				// the wrapper holds the ContextImpl under the ContextWrapper that registered
				if (!(wrapper.context instanceof ContextWrapper)) {
					// The outer context of a ContextImpl is the activity or service built around
					// it, and the receiver gets that context.
					context = reflector(ContextImplReflector.class, wrapper.context).getOuterContext();
				}
				super.onReceive(context, intent, abort);
				return;
			}
		}
		// unregistered since the broadcast was sent: a device no longer delivers it
	}

	/**
	 * ContextImpl is a hidden class, so the reflector names it by string.
	 */
	@ForType(className = "android.app.ContextImpl")
	interface ContextImplReflector {
		Context getOuterContext();
	}
}
