// Part of the stand-in backend: the patient page's monthly counts and the eight monthly archives (body composition,
// blood pressure, glucose, SpO2, blood fat, uric acid, aqg pedometer and heart rate), each filtered by uid, fid and
// the startDate..endDate range (yyyyMMdd) the app asks for. Data: stubs/server/data/archive.json; the readings are
// dated relative to today when the server starts. The counts of the other archives come from archive2.json.
package com.talbeza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ArchiveApi {
	private static final String HE = "admin/healthexam/";

	private ArchiveApi() {
	}

	static void register(final StubServer s) {
		final JsonObject d = s.area("archive");
		datesFromNow(d);

		s.route(HE + "bodyconstitutiondatagetallbydate", req -> readings(s, d, req, "body"));
		s.route(HE + "bloodpressuredatagetallbydate", req -> readings(s, d, req, "pressure"));
		s.route(HE + "bloodglucosedatagetallbydate", req -> readings(s, d, req, "glucose"));
		s.route(HE + "bloodoxygendatagetallbydate", req -> readings(s, d, req, "spo2"));
		s.route(HE + "bloodfatdatagetallbydate", req -> readings(s, d, req, "bloodfat"));
		s.route(HE + "blooduricaciddatagetallbydate", req -> readings(s, d, req, "uricacid"));
		s.route("admin/aqg/app/pedometer/databymonth", req -> deviceMonth(s, d, req, "pedometer", "value"));
		s.route("admin/aqg/app/heartrate/databymonth", req -> deviceMonth(s, d, req, "heartrate", "heartrate"));

		// 档案首页: 各项档案在该月的检测次数
		s.route(HE + "listEaxmTimesByDate", req -> {
			int uid = patient(s, req);
			String start = req.need("startDate"), end = req.need("endDate");
			Map<String, Integer> times = new LinkedHashMap<String, Integer>();
			String[][] own = {{"BodyConAnaly", "body"}, {"BloodPressure", "pressure"}, {"BloodGlucose", "glucose"},
					{"BloodOxygen", "spo2"}, {"BloodFat", "bloodfat"}, {"BloodUricAcid", "uricacid"},
					{"AqgPedometerArchive", "pedometer"}, {"AqgHeartRateArchive", "heartrate"}};
			for (String[] k : own) times.put(k[0], inRange(d.getAsJsonArray(k[1]), "uid", uid, dateField(k[1]), start, end).size());
			JsonObject a2 = s.area("archive2");
			JsonObject smws = a2.has("smws") ? a2.getAsJsonObject("smws") : new JsonObject();
			times.put("Electrocardiogram", inRange(a2.getAsJsonArray("ecgs"), "uid", uid, "diagnosisTime", start, end).size());
			times.put("MedicalRecord", inRange(a2.getAsJsonArray("records"), "uid", uid, "checkDate", start, end).size());
			times.put("DetectReport", inRange(a2.getAsJsonArray("aios"), "uid", uid, "reportTime", start, end).size());
			times.put("AssessmentReport", inRange(a2.getAsJsonArray("assessments"), "mid", uid, "reportDate", start, end).size());
			times.put("SmwsArchive", daysAgoInRange(smws.getAsJsonArray("nights"), uid, start, end));
			times.put("SskDate", daysAgoInRange(a2.getAsJsonArray("ssk"), uid, start, end));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Map.Entry<String, Integer> e : times.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("examType", e.getKey());
				o.addProperty("examTimes", e.getValue());
				out.add(o);
			}
			return out;
		});
	}

	/** The month's readings of one kind: List of the bean (check_date, fid, relationuid filled in). */
	private static List<JsonObject> readings(StubServer s, JsonObject d, StubServer.Req req, String kind) throws StubServer.Fail {
		int uid = patient(s, req);
		int fid = req.getInt("fid", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : inRange(d.getAsJsonArray(kind), "uid", uid, "check_date", req.need("startDate"), req.need("endDate"))) {
			if ((r.has("fid") ? r.get("fid").getAsInt() : 0) != fid) continue;
			JsonObject c = r.deepCopy();
			c.addProperty("fid", fid);
			c.addProperty("relationuid", req.getInt("relationuid", 0));
			c.addProperty("operate_date", c.get("check_date").getAsString());
			out.add(c);
		}
		return out;
	}

	/** The aqg device's month: {listDto, dataStrs: [[max, min, avg]] of the value, month: yyyy-MM}. */
	private static JsonObject deviceMonth(StubServer s, JsonObject d, StubServer.Req req, String kind, String field) throws StubServer.Fail {
		int uid = patient(s, req);
		String start = req.need("startDate");
		JsonArray list = new JsonArray();
		int max = 0, min = Integer.MAX_VALUE, sum = 0;
		for (JsonObject r : inRange(d.getAsJsonArray(kind), "uid", uid, "time_begin", start, req.need("endDate"))) {
			int v = r.get(field).getAsInt();
			max = Math.max(max, v);
			min = Math.min(min, v);
			sum += v;
			list.add(r);
		}
		JsonArray strs = new JsonArray();
		JsonArray column = new JsonArray();
		if (list.size() == 0) {
			for (int i = 0; i < 3; i++) column.add("-");
		} else {
			column.add(String.valueOf(max));
			column.add(String.valueOf(min));
			column.add(String.valueOf(Math.round(sum / (double) list.size())));
		}
		strs.add(column);
		JsonObject o = new JsonObject();
		o.add("listDto", list);
		o.add("dataStrs", strs);
		o.addProperty("month", start.substring(0, 4) + "-" + start.substring(4, 6));
		return o;
	}

	/** The uid asked for, which must be a patient of the logged-in doctor. */
	private static int patient(StubServer s, StubServer.Req req) throws StubServer.Fail {
		int doctor = s.user(req);
		int uid = Integer.parseInt(req.need("uid"));
		JsonArray dprs = s.area("patient").getAsJsonArray("dprs");
		if (dprs != null) {
			for (JsonElement e : dprs) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("doctorUid").getAsInt() == doctor && r.get("patientUid").getAsInt() == uid) return uid;
			}
		}
		throw new StubServer.Fail("该患者不在您的服务中");
	}

	/** Entries of `list` whose `idField` is uid and whose date field (yyyy-MM-dd...) lies in start..end (yyyyMMdd). */
	private static List<JsonObject> inRange(JsonArray list, String idField, int uid, String dateField, String start, String end) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (list == null) return out;
		for (JsonElement e : list) {
			JsonObject r = e.getAsJsonObject();
			if (!r.has(idField) || r.get(idField).getAsInt() != uid || !r.has(dateField)) continue;
			String day = r.get(dateField).getAsString().substring(0, 10).replace("-", "");
			if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) out.add(r);
		}
		return out;
	}

	/** How many entries (uid, daysAgo) fall in start..end. */
	private static int daysAgoInRange(JsonArray list, int uid, String start, String end) {
		int n = 0;
		if (list == null) return 0;
		for (JsonElement e : list) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("uid").getAsInt() != uid) continue;
			String day = Archive2Api.day(r.get("daysAgo").getAsInt()).replace("-", "");
			if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) n++;
		}
		return n;
	}

	private static String dateField(String kind) {
		return "pedometer".equals(kind) || "heartrate".equals(kind) ? "time_begin" : "check_date";
	}

	/** Turns each reading's monthsAgo/day/time into its date (check_date, or time_begin and _id for the aqg ones). */
	private static void datesFromNow(JsonObject d) {
		Calendar today = Calendar.getInstance();
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM-");
		int n = 0;
		for (Map.Entry<String, JsonElement> kind : d.entrySet()) {
			if (!kind.getValue().isJsonArray()) continue;
			for (JsonElement e : kind.getValue().getAsJsonArray()) {
				JsonObject r = e.getAsJsonObject();
				if (!r.has("monthsAgo")) continue;
				int ago = r.remove("monthsAgo").getAsInt();
				Calendar c = (Calendar) today.clone();
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.MONTH, -ago);
				int day = Math.min(r.remove("day").getAsInt(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
				if (ago == 0) day = Math.min(day, today.get(Calendar.DAY_OF_MONTH));
				String date = month.format(c.getTime()) + (day < 10 ? "0" : "") + day + " " + r.remove("time").getAsString();
				String field = dateField(kind.getKey());
				r.addProperty(field, date);
				if ("time_begin".equals(field)) {
					r.addProperty("_id", kind.getKey() + "-" + (++n));
					r.addProperty("user_oid", String.valueOf(r.get("uid").getAsInt()));
				}
			}
		}
	}
}
