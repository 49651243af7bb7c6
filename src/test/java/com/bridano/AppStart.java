package com.bridano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's LAUNCHER activity under Robolectric (the host here), with the
 * stand-ins of stubs/ running, follows the activities it starts, and prints the activity reached and
 * the texts on its screen. Run: mvn -q test -Dtest=AppStart (README).
 */
@RunWith(HostRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity reached = launch();
		System.out.println("Activity: " + reached.getClass().getName());
		for (String text : screenTexts(reached)) {
			System.out.println("  " + text);
		}
	}

	/** Starts the LAUNCHER activity and follows each activity it hands on to. */
	public static Activity launch() throws Exception {
		Host.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity activity = build(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = build(next);
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	static Activity build(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Runs the main looper, where the app's threads post back, until the condition holds: at most
	 * polls rounds of 20 ms.
	 */
	public static void await(BooleanSupplier condition, int polls) throws InterruptedException {
		for (int i = 0; i < polls && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The texts of the visible TextViews (buttons included) on the activity's screen. */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** The view of that id the user sees (the dashboard's own top bar is hidden, each page has one). */
	public static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
