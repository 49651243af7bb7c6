package standin;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the cloud profile server (https://profile-service.example) that
 * com.bridano.utils.CloudUtils backs the remotes up to. One profile per id: the "item" object the
 * app posts, kept with its time. The time is the item's own "timestamp" (seconds), the value the
 * app also stores as cloud_sync/localTime, so checkProfile right after a putProfile answers the
 * app's own time and DashboardActivity.servertimeStamp sees the two as equal.
 *
 * Profiles live in memory and in one file each under java.io.tmpdir/bridano-standin-profiles, so
 * separate runs see them. A file holds the time on its first line and the item text after it.
 */
public class CloudProfiles {
	private final Map<String, Long> times = new HashMap<String, Long>();
	private final Map<String, String> items = new HashMap<String, String>();
	private final File dir = new File(System.getProperty("java.io.tmpdir"), "bridano-standin-profiles");

	/**
	 * checkProfile: {"ts": time} of the stored profile. An id never stored has no time, so the
	 * answer is {"ts": null}; CloudUtils' getLong("ts") then fails and it reports result 1, the
	 * same as a server that could not say.
	 */
	public synchronized String check(String id) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("ts", load(id) ? times.get(id) : null);
		return StandInServer.JSON.toJson(answer);
	}

	/** getProfile: {"item": stored item} or {"item": null} for an id never stored. */
	public synchronized String get(String id) {
		String item = load(id) ? items.get(id) : "null";
		return "{\"item\":" + item + "}";
	}

	/**
	 * putProfile: stores the posted item (a JSON object, the body CloudUtils.POST sends) under the
	 * id and answers {"ts": time stored}. The time is the item's "timestamp", or the server's
	 * clock in seconds when the item has none.
	 */
	public synchronized String put(String id, String body) throws IOException {
		Object item = StandInServer.JSON.fromJson(body, Object.class);
		if (!(item instanceof Map)) {
			throw new IllegalArgumentException("the profile item is not a JSON object");
		}
		Object stamp = ((Map<?, ?>) item).get("timestamp");
		long ts = stamp instanceof Number ? ((Number) stamp).longValue() : System.currentTimeMillis() / 1000;
		String text = body.trim();
		times.put(id, ts);
		items.put(id, text);
		dir.mkdirs();
		Files.write(file(id).toPath(), (ts + "\n" + text).getBytes(StandardCharsets.UTF_8));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("ts", ts);
		return StandInServer.JSON.toJson(answer);
	}

	/** True when the id has a profile, reading it from its file when this run has not seen it. */
	private boolean load(String id) {
		if (items.containsKey(id)) {
			return true;
		}
		File f = file(id);
		if (!f.isFile()) {
			return false;
		}
		try {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			int nl = text.indexOf('\n');
			times.put(id, Long.parseLong(text.substring(0, nl).trim()));
			items.put(id, text.substring(nl + 1));
			return true;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + f, e);
		}
	}

	private File file(String id) {
		try {
			return new File(dir, "profile-" + URLEncoder.encode(id, "UTF-8") + ".txt");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
