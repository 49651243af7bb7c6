package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the TV-listings web API (http://api.rovicorp.com/TVlistings/v9/listings/...):
 * services/postalcode/&lt;zip&gt;/info (XML, read by com.bridano.network.SaxHandler),
 * gridschedule/&lt;serviceId&gt;/info (JSON, read by TVGuideOperations and TvGuideService) and
 * programdetails/&lt;programId&gt;/info (JSON, read by TVGuideWatchNowActivity).
 *
 * The listings come from listings.json beside this file: "programs" by id (title, episodeTitle,
 * category, subcategory, copyText); "stations", each a day of slots ["HH:mm" local start, minutes,
 * program id] in order from 00:00, the minutes filling 24 hours; "postalCodes", each with a city,
 * a time-zone id and its providers (serviceId, name, systemName, type, serviceClass, mso, msoId
 * and channels of channel number, callLetters, station and hd). A station's day repeats every day
 * in the provider's local time, so any date has listings.
 */
public class TvListings {
	private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
			.withZone(ZoneOffset.UTC);

	private final File dataFile;

	public TvListings(File dataFile) {
		this.dataFile = dataFile;
	}

	/** An answer: HTTP status, content type and body. */
	public static class Reply {
		public final int status;
		public final String type;
		public final String body;

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/**
	 * The services (providers) of a postal code with their time zones, as SaxHandler reads them:
	 * one Service element per provider, its ServiceClass an attribute. An unknown postal code has
	 * an empty Services list.
	 */
	public Reply services(String postalCode) throws IOException {
		Map<String, Object> pc = map(map(data().get("postalCodes")).get(postalCode));
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		sb.append("<ServicesResult>\n");
		sb.append("  <Locale>en-US</Locale>\n");
		sb.append("  <Services>\n");
		if (pc != null) {
			ZoneId zone = ZoneId.of((String) pc.get("zone"));
			for (Object o : list(pc.get("providers"))) {
				Map<String, Object> p = map(o);
				sb.append("    <Service ServiceClass=\"").append(xml((String) p.get("serviceClass"))).append("\">\n");
				element(sb, "ServiceId", p.get("serviceId"));
				element(sb, "Name", p.get("name"));
				element(sb, "SystemName", p.get("systemName"));
				element(sb, "Type", p.get("type"));
				element(sb, "City", pc.get("city"));
				element(sb, "MSO", p.get("mso"));
				element(sb, "MSOID", p.get("msoId"));
				sb.append("      <TimeZones>\n");
				for (String[] period : zonePeriods(zone)) {
					sb.append("        <TimeZoneInfo>\n");
					sb.append("          <StartDateTime>").append(period[0]).append("</StartDateTime>\n");
					sb.append("          <EndDateTime>").append(period[1]).append("</EndDateTime>\n");
					sb.append("          <Offset>").append(period[2]).append("</Offset>\n");
					sb.append("        </TimeZoneInfo>\n");
				}
				sb.append("      </TimeZones>\n");
				sb.append("    </Service>\n");
			}
		}
		sb.append("  </Services>\n");
		sb.append("</ServicesResult>\n");
		return new Reply(200, "text/xml; charset=utf-8", sb.toString());
	}

	/**
	 * The grid of a service from startdate (local time with offset, e.g. 2024-05-01T14:30:00-04:00,
	 * or UTC with Z) for duration minutes: every channel of the service with the airings that
	 * overlap the window, AiringTime in UTC. An unknown service id or an unreadable window is a
	 * Fault.
	 */
	public Reply grid(String serviceId, String startDate, String duration) throws IOException {
		Instant from;
		int minutes;
		try {
			from = instant(startDate);
			minutes = Integer.parseInt(duration);
		} catch (RuntimeException e) {
			return fault(400, "Invalid startdate or duration: " + startDate + ", " + duration);
		}
		Instant to = from.plus(Duration.ofMinutes(minutes));
		Map<String, Object> data = data();
		Map<String, Object> programs = map(data.get("programs"));
		Map<String, Object> stations = map(data.get("stations"));
		for (Object pcObj : map(data.get("postalCodes")).values()) {
			Map<String, Object> pc = map(pcObj);
			ZoneId zone = ZoneId.of((String) pc.get("zone"));
			for (Object pObj : list(pc.get("providers"))) {
				Map<String, Object> p = map(pObj);
				if (!serviceId.equals(p.get("serviceId"))) {
					continue;
				}
				List<Object> channels = new ArrayList<Object>();
				for (Object cObj : list(p.get("channels"))) {
					Map<String, Object> c = map(cObj);
					Map<String, Object> channel = new LinkedHashMap<String, Object>();
					channel.put("ServiceId", serviceId);
					channel.put("Channel", c.get("channel"));
					channel.put("CallLetters", c.get("callLetters"));
					channel.put("Airings", airings(list(stations.get(c.get("station"))), programs, zone, from, to,
							(Boolean) c.get("hd")));
					channels.add(channel);
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("GridChannels", channels);
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("GridScheduleResult", result);
				return new Reply(200, "application/json; charset=utf-8", StandInServer.JSON.toJson(answer));
			}
		}
		return fault(404, "Unknown service id: " + serviceId);
	}

	/**
	 * The details of a program as TVGuideWatchNowActivity reads them: ProgramDetailsResult.Program
	 * with MasterTitle, EpisodeTitle, Category, CopyText, and the Duration of its first slot in the
	 * station days. An unknown id is a Fault.
	 */
	public Reply programDetails(String programId) throws IOException {
		Map<String, Object> data = data();
		Map<String, Object> p = map(map(data.get("programs")).get(programId));
		if (p == null) {
			return fault(404, "Unknown program id: " + programId);
		}
		Object minutes = null;
		for (Object day : map(data.get("stations")).values()) {
			for (Object slot : list(day)) {
				if (minutes == null && programId.equals(list(slot).get(2))) {
					minutes = list(slot).get(1);
				}
			}
		}
		Map<String, Object> program = new LinkedHashMap<String, Object>();
		program.put("ProgramId", programId);
		program.put("MasterTitle", p.get("title"));
		program.put("EpisodeTitle", p.get("episodeTitle"));
		program.put("Duration", minutes);
		program.put("Category", p.get("category"));
		program.put("Subcategory", p.get("subcategory"));
		program.put("CopyText", p.get("copyText"));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Program", program);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("ProgramDetailsResult", result);
		return new Reply(200, "application/json; charset=utf-8", StandInServer.JSON.toJson(answer));
	}

	/**
	 * The airings of one station day, repeated over the local days around [from, to). An airing
	 * ends where the next one starts, so on a daylight-saving change the slot that spans it is an
	 * hour shorter or longer than its day entry says, and the grid keeps no gap or overlap.
	 */
	private List<Object> airings(List<Object> day, Map<String, Object> programs, ZoneId zone, Instant from,
			Instant to, boolean hd) {
		List<Instant> starts = new ArrayList<Instant>();
		List<Object> ids = new ArrayList<Object>();
		LocalDate first = from.atZone(zone).toLocalDate().minusDays(1);
		LocalDate last = to.atZone(zone).toLocalDate().plusDays(1);
		for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
			for (Object slotObj : day) {
				List<Object> slot = list(slotObj);
				starts.add(ZonedDateTime.of(d, LocalTime.parse((String) slot.get(0)), zone).toInstant());
				ids.add(slot.get(2));
			}
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (int i = 0; i + 1 < starts.size(); i++) {
			Instant start = starts.get(i);
			Instant end = starts.get(i + 1);
			if (start.isBefore(to) && end.isAfter(from)) {
				found.add(new Object[] { start, (int) Duration.between(start, end).toMinutes(), ids.get(i) });
			}
		}
		List<Object> airings = new ArrayList<Object>();
		for (Object[] a : found) {
			Map<String, Object> program = map(programs.get(a[2]));
			Map<String, Object> airing = new LinkedHashMap<String, Object>();
			airing.put("ProgramId", a[2]);
			airing.put("Title", program.get("title"));
			airing.put("AiringTime", UTC.format((Instant) a[0]));
			airing.put("Duration", a[1]);
			airing.put("Category", program.get("category"));
			airing.put("Subcategory", program.get("subcategory"));
			airing.put("HD", hd);
			airings.add(airing);
		}
		return airings;
	}

	/**
	 * The offset periods of a zone through the current year and the next: start and end in UTC and
	 * the offset from UTC in minutes.
	 */
	private static List<String[]> zonePeriods(ZoneId zone) {
		ZoneRules rules = zone.getRules();
		int year = LocalDate.now(ZoneOffset.UTC).getYear();
		Instant start = LocalDateTime.of(year, 1, 1, 0, 0).toInstant(ZoneOffset.UTC);
		Instant stop = LocalDateTime.of(year + 2, 1, 1, 0, 0).toInstant(ZoneOffset.UTC);
		List<String[]> periods = new ArrayList<String[]>();
		while (start.isBefore(stop)) {
			ZoneOffsetTransition next = rules.nextTransition(start);
			Instant end = next == null || next.getInstant().isAfter(stop) ? stop : next.getInstant();
			periods.add(new String[] { UTC.format(start), UTC.format(end),
					String.valueOf(rules.getOffset(start).getTotalSeconds() / 60) });
			start = end;
		}
		return periods;
	}

	/** startdate as the app sends it: local time with its offset; a bare time is read as UTC. */
	private static Instant instant(String s) {
		try {
			return OffsetDateTime.parse(s).toInstant();
		} catch (DateTimeParseException e) {
			return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
		}
	}

	private static Reply fault(int status, String message) {
		Map<String, Object> fault = new LinkedHashMap<String, Object>();
		fault.put("Message", message);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("Fault", fault);
		return new Reply(status, "application/json; charset=utf-8", StandInServer.JSON.toJson(answer));
	}

	private Map<String, Object> data() throws IOException {
		return map(StandInServer.JSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Object.class));
	}

	private static void element(StringBuilder sb, String name, Object value) {
		sb.append("      <").append(name).append('>').append(xml(String.valueOf(value))).append("</").append(name)
				.append(">\n");
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return (List<Object>) o;
	}
}
