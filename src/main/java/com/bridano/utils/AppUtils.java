/*
 * Gathers static helpers whose results travel between screens through static fields (bar heights,
 * guide page sizes, the chosen remote group), so one screen writes a value that another reads
 * later. Each DB helper opens its own BridanoDBSingleton connection, runs a single query or write
 * and closes it again, so callers never hold a connection open. The favourites list is stored as
 * one serialized ArrayList in a file and read back through a stream that accepts only String and
 * ArrayList classes. The view helpers walk view trees to change clickability and alpha, and the
 * rest are pure conversions of strings, bytes and sizes.
 */
package com.bridano.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.VideoViewActivity;
import com.bridano.callbacks.IDCallback;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.fragment.SetUpBlutoothSearch;
import com.bridano.fragment.SetupCloudSyncConfirmFragment;
import com.bridano.layout.utils.MView;
import com.bridano.network.TagConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Static helpers shared by the activities and remote fragments: views in edit mode, remote
 * layout sizes, sounds, small DB and file helpers and byte conversions.
 */
public class AppUtils {

	/** Height of the remote's top bar, kept when an edit mode starts. */
	public static int topHeight;

	/** Height of the dashboard's bottom bar, read by the remote fragments. */
	public static int bottomHeight;

	/** 0 until TvGuideActivity has shown its first page spinner, then 1. */
	public static int countNull = 0;

	/** Number of channels and row height (in dp) of the last TV guide page built. */
	private static int countChannels;
	private static int itemHeight;

	/** Device group picked in the device list (0..9), -1 for a custom remote. */
	private static int whichRemote = -1;

	/** Longest label shown on a button (the macro name box takes 15 characters too). */
	private static final int BUTTON_LABEL_LENGTH = 15;
	/** Longest label shown on the one-line title of a rocker. */
	private static final int ROCKER_LABEL_LENGTH = 8;

	/** Alpha of a button that has no IR code. */
	private static final float DISABLED_ALPHA = 0.4f;

	/** Favourite channels of the TV guide; kept next to the cloud cache (CloudUtils' cab.txt). */
	private static final String FAVORITES_FILE = "favorites.txt";

	/**
	 * Device "Type" values of the IR database per remote type, in the order of
	 * DeviceListDialogActivity.devicesArr and as its mDevicesMap "Type in (...)" queries list them.
	 */
	private static final String[][] REMOTE_TYPES = {
			{ "TV", "TV/DVD Combo", "TV/DVD/VCR Combo", "TV/VCR Combo" },
			{ "Set Top Box" },
			{ "DVD", "Blu Ray", "DVD/VCR Combo", "VCR", "TV/DVD/VCR Combo" },
			{ "CD" },
			{ "Subwoofer", "Soundbar", "IPOD" },
			{ "Receiver/Preamp", "Tuner", "AV System", "Home Theater System", "Multizone System" },
			{ "Game", "Media Manager" },
			{ "Projector" },
			{ "Switcher", "Video Processor", "Aux" },
			{ "Climate Control", "Lighting" } };

	/**
	 * A single generator serves every call to getRandomNumber.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * disabled follows the "disabled" column: 0 (TagConstants.ENABLED) when the key has an IR
	 * code, 1 when it has none. A view without a code is only greyed out; it stays clickable so
	 * that a press can offer a remap.
	 */
	public static void checkViewDisability(int disabled, View view) {
		// Only the value TagConstants.DISABLED greys the view out; any other value brings back
		// full alpha.
		if (disabled == TagConstants.DISABLED) {
			view.setAlpha(DISABLED_ALPHA);
		} else {
			enableDrawable(view);
		}
	}

	/** Shows a view greyed out by checkViewDisability as enabled again. */
	public static void enableDrawable(View view) {
		// Only alpha changes here; clickability and listeners are left as they were.
		view.setAlpha(1f);
	}

	/**
	 * Edit modes: no child of the remote, nor any view inside a pad or rocker, takes clicks, so
	 * a long press reaches the child itself.
	 */
	public static void disableChildClicks(ViewGroup root) {
		setChildrenClickable(root, false);
	}

	/** Undoes disableChildClicks; pad children are disabled again by the caller in gamepad mode. */
	public static void enableChildClicks(ViewGroup root) {
		setChildrenClickable(root, true);
	}

	/**
	 * Walks depth-first through every descendant, not just the direct children, and sets each
	 * ViewGroup itself before its own children.
	 */
	private static void setChildrenClickable(ViewGroup parent, boolean clickable) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.setClickable(clickable);
			if (child instanceof ViewGroup) {
				setChildrenClickable((ViewGroup) child, clickable);
			}
		}
	}

	/**
	 * Gamepad mode: the views inside each navigation pad (view type 5) stop taking clicks, so
	 * taps reach the pad's own listener.
	 */
	public static void disablePadChildClicks(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// The instanceof test skips children that have no tag or a tag of another kind, so the
			// cast to MView never runs on them. Only the direct children of root are searched for
			// pads, and only a pad's direct children are changed.
			if (child.getTag() instanceof MView && ((MView) child.getTag()).getViewType() == 5) {
				// Every view tagged with type 5 has to be a ViewGroup, or this cast throws
				// ClassCastException.
				ViewGroup pad = (ViewGroup) child;
				for (int n = 0; n < pad.getChildCount(); n++) {
					pad.getChildAt(n).setClickable(false);
				}
			}
		}
	}

	/**
	 * First view id from seed upwards that the remote does not use yet in remote_actions.
	 */
	public static int getUniqueViewId(Context context, String uniqueDeviceCode, int seed) {
		// For example, with seed 100 and ids 100 and 101 already stored for the remote, the loop
		// checks 100, 101 and 102 in turn and returns 102.
		BridanoDBSingleton datasource = new BridanoDBSingleton(context);
		datasource.openR();
		int viewId = seed;
		while (datasource.isViewIdPresent(uniqueDeviceCode, viewId)) {
			viewId++;
		}
		datasource.close();
		return viewId;
	}

	/** All view ids stored for the remote; empty when it has none. */
	public static ArrayList<Integer> getViewIds(Context context, String uniqueDeviceCode) {
		BridanoDBSingleton datasource = new BridanoDBSingleton(context);
		datasource.openR();
		ArrayList<Integer> viewIds = datasource.getViewIds(uniqueDeviceCode);
		datasource.close();
		return viewIds;
	}

	/**
	 * Cuts a label to what fits: 15 characters on a button, 8 on a rocker title. A null or short
	 * text comes back unchanged.
	 */
	public static String getTruncatedString(String text, boolean isRocker) {
		int max = isRocker ? ROCKER_LABEL_LENGTH : BUTTON_LABEL_LENGTH;
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max);
	}

	/** True for null or blank input. */
	public static boolean isUserInputEmpty(String input) {
		// trim() strips every character up to and including the space, so "  \t" also counts as
		// empty.
		return input == null || input.trim().length() == 0;
	}

	/**
	 * Plays the click sound when "playButtonSound" is set in "a2dp_Pref" (off by default).
	 */
	public static void playSound(Context context, View view) {
		// Mode 0 is Context.MODE_PRIVATE.
		boolean playStatus = context.getSharedPreferences(TagConstants.DEVICE_CONN_PREF, 0)
				.getBoolean(TagConstants.PLAY_BUTTON_SOUND, false);
		if (playStatus) {
			// A new player per click; it is released once the sound has played.
			MediaPlayer mp = Singleton.getInstance().getMediaPlayerReference(context);
			if (mp != null) {
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						// Releasing the player on completion frees it without the caller having to
						// keep a reference to it.
						player.release();
					}
				});
				mp.start();
			}
		}
	}

	/**
	 * Vibrates for 300 ms when "vibrateButtonSound" is set in "a2dp_Pref" (off by default).
	 */
	public static void startVibrate(Context context, View view) {
		boolean vibrateStatus = context.getSharedPreferences(TagConstants.DEVICE_CONN_PREF, 0)
				.getBoolean(TagConstants.VIBRATE_BUTTON_SOUND, false);
		if (vibrateStatus) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The argument is a duration in milliseconds.
			vibrator.vibrate(300);
		}
	}

	/**
	 * {left, top} padding of a remote's scroll view. The remote grid is 5.8 cells over the rest
	 * of the width, the layout shared with the cloud (CloudUtils.calculatescreen) is 6 cells over
	 * the whole width, so the left padding is width - width * 5.8 / 6 = width / 30. The top
	 * padding is the same.
	 */
	public static int[] getPaddingsToSupportIphone(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		// Integer division rounds down, so a width of 1080 gives 36 and a width of 1000 gives 33.
		int padding = size.x / 30;
		return new int[] { padding, padding };
	}

	/**
	 * {shift of ordinary views, extra shift of pad and rocker views} for moving stored x and y
	 * by the padding that getPaddingsToSupportIphone now puts around the remote. Pads get no
	 * margin of their own here, so [1] is 0.
	 */
	public static int[] getLeftPaddingForDefaultRemote(Context context) {
		// This takes its width from the display metrics, and [1] stays 0, as the method comment
		// says.
		int padding = context.getResources().getDisplayMetrics().widthPixels / 30;
		return new int[] { padding, 0 };
	}

	/**
	 * Width of one of the three time columns of a TV guide page: a third of the screen width,
	 * as in TvGuideActivity.calculatePixelsFromDensityPixels. For example, 1080 px gives 360.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	public static int getCountChannels() {
		return countChannels;
	}

	public static void setCountChannels(int count) {
		countChannels = count;
	}

	public static int getItemHeight() {
		return itemHeight;
	}

	public static void setItemHeight(int height) {
		itemHeight = height;
	}

	public static void setWhichRemote(int remote) {
		whichRemote = remote;
	}

	/**
	 * Remote type of an IR database device type: 0 TV, 1 set-top box, 2 DVD/Blu-ray, 3 CD,
	 * 4 sound bar/speaker, 5 receiver, 6 streaming player, 7 projector, 8 switcher,
	 * 9 lighting/climate. Any other type (a custom remote, for one) gives -1.
	 */
	public static int getRemoteType(String deviceType) {
		// The first match wins, so "TV/DVD/VCR Combo", which is listed under both 0 and 2, gives
		// 0. The comparison ignores case, and a null deviceType matches nothing, so it gives -1.
		for (int i = 0; i < REMOTE_TYPES.length; i++) {
			for (String type : REMOTE_TYPES[i]) {
				if (type.equalsIgnoreCase(deviceType)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Rocker function as stored in remote_actions: "('VOLUME UP','VOLUME DOWN')" becomes
	 * "VOLUME UP:VOLUME DOWN".
	 */
	public static String createRocFunction(String functions) {
		// The brackets and quotes are removed before the split, so "('A', 'B')" becomes "A, B" and
		// then the parts "A" and " B". A comma inside a label would split that label as well, and
		// a null argument throws.
		String[] parts = functions.replace("(", "").replace(")", "").replace("'", "").split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			// Trimming drops the space that follows each comma, so the result is "A:B" and not "A:
			// B".
			sb.append(parts[i].trim());
		}
		return sb.toString();
	}

	/** A new code for a device row (uniqueDeviceCode, or SetofCodesID of a custom remote). */
	public static String getRandomNumber() {
		// The result lies between 0 and 2147483646.
		return String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE));
	}

	/** Recently tuned channels, newest first. */
	public static ArrayList<String> getRecentFromDB(Activity activity) {
		BridanoDBSingleton datasource = new BridanoDBSingleton(activity);
		datasource.openR();
		ArrayList<String> recentList = datasource.getRecentFilterList();
		datasource.close();
		return recentList;
	}

	/**
	 * Stores the channel as tuned now (epoch seconds, as SettingsActivity prunes by), updating
	 * its row if it is already in the table.
	 */
	public static void saveRecentToDB(Activity activity, String channelNumber) {
		BridanoDBSingleton datasource = new BridanoDBSingleton(activity);
		datasource.openW();
		ContentValues cv = new ContentValues();
		cv.put(DB.COLUMN_CHANNEL_NUMBER, channelNumber);
		// Milliseconds divided by 1000 give seconds, which are then narrowed to an int.
		cv.put(DB.COLUMN_CHANNEL_TIMESTAMP, (int) (System.currentTimeMillis() / 1000));
		// Checking first keeps one row per channel number; a channel tuned again only gets a new
		// timestamp.
		if (datasource.isFilterRecentAdded(channelNumber)) {
			datasource.updateFilterRecent(cv, channelNumber);
		} else {
			datasource.addFilterRecent(cv);
		}
		datasource.close();
	}

	public static void writeFilterFavoriteObjectToFile(ArrayList<String> favorites) {
		try {
			// The file lives in DCIM on external storage. mkdirs creates the folder if it is
			// missing, and createNewFile does nothing when the file already exists.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM", FAVORITES_FILE);
			file.getParentFile().mkdirs();
			file.createNewFile();
			// Opening the stream truncates the file, so each call replaces the whole saved list.
			FileOutputStream outputStream = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(favorites);
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The saved favourites; empty when there is no file yet. */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> readFilterFavoriteObjectFromFile() {
		ArrayList<String> favorites = new ArrayList<String>();
		try {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM", FAVORITES_FILE);
			FileInputStream stream = new FileInputStream(file);
			ObjectInputStream ois = openObjectStream(stream);
			// Any failure leaves the empty list to be returned, whether the file is missing, the
			// stream is unreadable or a class is rejected.
			favorites = (ArrayList<String>) ois.readObject();
			ois.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return favorites;
	}

	/** The file is on shared storage, so only a list of strings is read back from it. */
	private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Any class name other than these two throws InvalidClassException before the
				// class is loaded; readFilterFavoriteObjectFromFile catches it and returns the
				// empty list.
				if (!name.equals(String.class.getName()) && !name.equals(ArrayList.class.getName())) {
					throw new InvalidClassException(name, "Unexpected class in stored data");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/** Starts bonding with the device; the result arrives as ACTION_BOND_STATE_CHANGED. */
	public static void pairDevice(BluetoothDevice device) {
		device.createBond();
	}

	/** Lower-case hex, two digits per byte. */
	public static String bytArrayToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// The byte is promoted to an int with its sign, and masking with 0x0F keeps only the
			// high nibble: -1 (0xFF) gives 15, which is written as 'f'.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
						: (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/** Bytes [start, end) of src; past the end of src the bytes are 0. */
	public static byte[] subbytes(byte[] src, int start, int end) {
		// This throws when start is greater than src.length or greater than end.
		return Arrays.copyOfRange(src, start, end);
	}

	public static byte[] encodeUTF8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** The view as drawn now, at its own size. */
	public static Bitmap getBitmapFromView(View view) {
		// The view must already have been laid out; a width or height of 0 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/** Paint of the guide lines drawn while a button is dragged. */
	public static Paint getPaint(Context context) {
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.color_drawline));
		return paint;
	}

	/** True when the dashboard is the top activity of the app's task. */
	public static boolean isDashboardActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most one task comes back, the most recent. An empty list, or a task with no top
		// activity, gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& DashboardActivity.class.getName().equals(tasks.get(0).topActivity.getClassName());
	}

	public static void showAlertWithMsg(Activity activity, String msg) {
		AppDialogUtils.showCustomDialog(activity, msg, null);
	}

	/**
	 * Asks before leaving the app. "Yes" clears the task and starts VideoViewActivity with EXIT,
	 * which finishes at once, so no screen of the app is left.
	 */
	public static void showDialogToExitApplication(String title, String msg, boolean cancelable,
			final Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialogBuilder.setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(activity, VideoViewActivity.class);
						// FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
						// FLAG_ACTIVITY_NEW_TASK, so both flags are needed to clear the task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("EXIT", true);
						activity.startActivity(intent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.show();
	}

	/**
	 * Hands the hub id (SHA-1 of its unique id) to the screens that keep it, then tells the
	 * caller it has been handed on.
	 */
	public static void setHubId(IDCallback callBack, String id) {
		SetUpBlutoothSearch.setHubId(callBack, id);
		SetupCloudSyncConfirmFragment.setHubId(callBack, id);
		// The callback runs last, so both screens already hold the id when the caller goes on.
		callBack.getIDCallBack();
	}
}
