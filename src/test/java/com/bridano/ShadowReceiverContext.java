package com.bridano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadow of ContextImpl (registered in robolectric.properties): a receiver gets, as the context of
 * onReceive, the context it was registered on (for an activity, the activity), as on Android.
 * Robolectric hands it the sender's context instead; SPPDeviceScan's receiver, registered by
 * DashboardActivity, casts its context to DashboardActivity when BluetoothSPPService sends the
 * hub's data. Each receiver is registered wrapped in one that passes the registering context on.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowReceiverContext extends ShadowContextImpl {
	@RealObject
	private Context contextImpl;

	/** The wrapper of each receiver registered here, so unregisterReceiver finds it. */
	private final Map<BroadcastReceiver, BroadcastReceiver> wrappers = new IdentityHashMap<BroadcastReceiver, BroadcastReceiver>();

	@Override
	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return super.registerReceiver(wrap(receiver), filter);
	}

	@Override
	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return super.registerReceiver(wrap(receiver), filter, flags);
	}

	@Override
	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission,
			Handler scheduler) {
		return super.registerReceiver(wrap(receiver), filter, permission, scheduler);
	}

	@Override
	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission,
			Handler scheduler, int flags) {
		return super.registerReceiver(wrap(receiver), filter, permission, scheduler, flags);
	}

	@Override
	@Implementation
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		BroadcastReceiver wrapper = wrappers.remove(receiver);
		super.unregisterReceiver(wrapper != null ? wrapper : receiver);
	}

	private BroadcastReceiver wrap(final BroadcastReceiver receiver) {
		if (receiver == null) {
			return null;
		}
		final Context registeredOn = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
		BroadcastReceiver wrapper = wrappers.get(receiver);
		if (wrapper == null) {
			wrapper = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					receiver.onReceive(registeredOn, intent);
				}
			};
			wrappers.put(receiver, wrapper);
		}
		return wrapper;
	}
}
