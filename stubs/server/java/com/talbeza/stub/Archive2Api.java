// Part of the stand-in backend: the patient archive screens beyond the monthly ones: ECG pages (maxid/sinceid),
// medical records (with their photos), all-in-one device reports, health assessment reports and their HTML page,
// the sleep guardian (SMWS) info and history, and the SSK daily sleep record. Data: stubs/server/data/archive2.json.
// Images (ECG strips, record photos) are drawn here from the data as small PNGs.
package com.talbeza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Registers the archive routes. Each list handler filters the "archive2" data by user, orders it,
 * cuts one page and wraps it with byPage. Dates in the data are stored as daysAgo and turned into
 * dates relative to today.
 */
final class Archive2Api {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	private Archive2Api() {
	}

	static void register(final StubServer s) {
		// Fetched once at registration; every handler below reads this same object.
		final JsonObject d = s.area("archive2");

		// 心电: 按id倒序分页; maxid 取 id<=maxid (更早的), sinceid 取 id>=sinceid (更新的)
		s.route("admin/healthexam/electrocardiogramdatagetbypage", req -> {
			s.user(req);
			// uid must be numeric; for other text Integer.parseInt throws NumberFormatException
			// rather than a StubServer.Fail.
			int uid = Integer.parseInt(req.need("uid"));
			List<JsonObject> list = StubServer.where(d.getAsJsonArray("ecgs"), "uid", uid);
			// Filtered and sorted newest first before paging, so page 0 holds the highest ids.
			list = idRange(list, req);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject e : page(list, req)) {
				// The stored ECG is copied, so the base64 PNG is added only to the reply.
				JsonObject c = e.deepCopy();
				c.addProperty("cardiograph", Base64.getEncoder().encodeToString(ecgPng(e)));
				out.add(c);
			}
			// total counts every ECG left after the maxid/sinceid filter, not just this page.
			return byPage(out, req, list.size());
		});

		// 病历: 同样的分页, 每份病历带 case/inspect/assay 三类附件, 附件路径在图片服务器上
		s.route("admin/medicalrecord/medicalrecorddownload", req -> {
			s.user(req);
			int uid = Integer.parseInt(req.need("uid"));
			List<JsonObject> list = idRange(StubServer.where(d.getAsJsonArray("records"), "uid", uid), req);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : page(list, req)) {
				JsonObject c = r.deepCopy();
				// On the copy, each attachment group's photos count is replaced by a list of
				// generated paths.
				for (JsonElement me : c.getAsJsonArray("mrscts")) {
					JsonObject m = me.getAsJsonObject();
					JsonArray paths = new JsonArray();
					for (int i = 0; i < m.get("photos").getAsInt(); i++) {
						JsonObject a = new JsonObject();
						// Attachment ids are the group id times ten plus the photo index, e.g.
						// group 7 with three photos gives 70, 71 and 72.
						int id = m.get("id").getAsInt() * 10 + i;
						a.addProperty("id", id);
						a.addProperty("mraid", m.get("id").getAsInt());
						// These paths are answered by the photo handler below, which reads the id
						// back from the file name.
						a.addProperty("path", s.absolute("/upload/recd/" + id + ".png"));
						paths.add(a);
					}
					m.remove("photos");
					m.add("photopaths", paths);
				}
				out.add(c);
			}
			return byPage(out, req, list.size());
		});
		// 病历附件和资讯(circle.json 的 picUrl)的图片: 按编号生成
		StubServer.Api photo = req -> {
			// Takes the last path segment and strips a .png or .jpg suffix, e.g.
			// /upload/recd/72.png gives 72. Any other name that is not an integer answers a Fail
			// starting with 404.
			String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceAll("\\.(png|jpg)$", "");
			int id;
			try {
				id = Integer.parseInt(name);
			} catch (NumberFormatException e) {
				throw new StubServer.Fail("404 " + req.path);
			}
			// The same id always yields the same image, since photoPng depends only on it.
			return new StubServer.Raw("image/png", photoPng(id));
		};
		s.route("upload/recd/*", photo);
		s.route("upload/news/*", photo);

		// 一体机报告: pageIndex 是偏移量; 没有任何报告时答 "暂未…"
		s.route("admin/healthexam/detectreportdatagetbypage", req -> {
			s.user(req);
			int uid = Integer.parseInt(req.need("uid"));
			List<JsonObject> list = StubServer.where(d.getAsJsonArray("aios"), "uid", uid);
			// An empty list is an error here rather than an empty page.
			if (list.isEmpty()) throw new StubServer.Fail("暂未找到一体机报告");
			// Ordered by reportTime, newest first, before the offset page is cut.
			StubServer.sortDesc(list, "reportTime");
			// One password-free copy of the patient is shared by every report in the page. If the
			// user is gone it is null, and Gson stores a JSON null.
			JsonObject user = AccountApi.withoutPassword(s, uid);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : offsetPage(list, req)) {
				JsonObject c = new JsonObject();
				c.addProperty("id", a.get("id").getAsInt());
				c.add("patientUser", user);
				c.addProperty("doctorName", a.get("doctorName").getAsString());
				// The report time string becomes epoch milliseconds in the reply.
				c.addProperty("reportTime", parse(a.get("reportTime").getAsString()).getTime());
				c.addProperty("organizationName", a.get("organizationName").getAsString());
				c.addProperty("deviceId", a.get("deviceId").getAsString());
				c.addProperty("influenceName", a.get("influenceName").getAsString());
				JsonArray items = new JsonArray();
				for (JsonElement ie : a.getAsJsonArray("items")) {
					// Each item is a positional array: name, value, unit, normal range.
					JsonArray i = ie.getAsJsonArray();
					JsonObject item = new JsonObject();
					item.addProperty("detectItem", i.get(0).getAsString());
					item.addProperty("value", i.get(1).getAsString());
					item.addProperty("unit", i.get(2).getAsString());
					item.addProperty("normalValue", i.get(3).getAsString());
					items.add(item);
				}
				c.add("detectReportDetails", items);
				out.add(c);
			}
			return byPage(out, req, list.size());
		});

		// 健康评估报告列表(报告日期倒序)与报告网页(需登录会话)
		s.route("admin/healthassessreportmgr/gethealthassessreportbyuid", req -> {
			s.user(req);
			int uid = Integer.parseInt(req.need("uid"));
			// Assessments are matched on mid, not uid.
			List<JsonObject> list = StubServer.where(d.getAsJsonArray("assessments"), "mid", uid);
			StubServer.sortDesc(list, "reportDate");
			// offsetPage treats pageIndex as an item offset; byPage echoes it back as offset.
			return byPage(offsetPage(list, req), req, list.size());
		});
		s.route("admin/healthreportmobile/tohealthreport", req -> {
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>健康评估报告</title></head><body>");
			JsonObject a = null;
			// A Fail, such as one raised for a missing session, becomes a paragraph in the page
			// instead of an error reply.
			try {
				s.user(req);
				// A missing hasid counts as 0. The loop keeps the last report with that id, and
				// when none matches the not-found text is shown.
				int id = req.getInt("hasid", 0);
				for (JsonElement e : d.getAsJsonArray("assessments")) {
					if (e.getAsJsonObject().get("id").getAsInt() == id) a = e.getAsJsonObject();
				}
				if (a == null) {
					html.append("<p>报告不存在</p>");
				} else {
					JsonObject u = AccountApi.byId(s, a.get("mid").getAsInt());
					// Free text goes through esc. The period dates are cut to their first ten
					// characters, the yyyy-MM-dd part, so each must be at least ten characters
					// long.
					html.append("<h2>健康评估报告 ").append(esc(a.get("serialNO").getAsString())).append("</h2>")
							.append("<p>姓名：").append(esc(u == null ? "" : u.get("nickname").getAsString())).append("</p>")
							.append("<p>评估周期：").append(a.get("reportPeriodStart").getAsString(), 0, 10).append(" 至 ")
							.append(a.get("reportPeriodEnd").getAsString(), 0, 10).append("</p>")
							.append("<p>评估医生：").append(esc(a.get("reportDoctorName").getAsString())).append("</p>")
							.append("<h3>评估结论</h3><p>").append(esc(a.get("conclusion").getAsString())).append("</p>")
							.append("<h3>健康建议</h3><p>").append(esc(a.get("suggestion").getAsString())).append("</p>");
				}
			} catch (StubServer.Fail f) {
				// The Fail message is escaped like the report text.
				html.append("<p>").append(esc(f.getMessage())).append("</p>");
			}
			html.append("</body></html>");
			return new StubServer.Raw("text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
		});

		// 睡眠卫士: 最近一晚的全部信息; 身体状态与睡眠质量按最近 period 天
		s.route("admin/sleepguardian/app/info/all", req -> {
			s.user(req);
			int uid = Integer.parseInt(req.need("uid"));
			return smwsAllInfo(d, uid);
		});
		s.route("admin/sleepguardian/app/history/bodystatus", req -> {
			s.user(req);
			JsonArray out = new JsonArray();
			// period defaults to 7; nights returns them newest first.
			for (JsonObject n : nights(d, Integer.parseInt(req.need("uid")), req.getInt("period", 7))) {
				JsonObject o = new JsonObject();
				// id is the night's daysAgo, and both dates are today minus daysAgo at midnight,
				// so the history moves with the current date.
				o.addProperty("id", n.get("daysAgo").getAsInt());
				o.addProperty("userId", n.get("uid").getAsString());
				o.addProperty("recordDate", day(n.get("daysAgo").getAsInt()) + " 00:00:00");
				o.addProperty("realrecordDate", day(n.get("daysAgo").getAsInt()) + " 00:00:00");
				o.addProperty("avgHeartbert", n.get("avgHeartbeat").getAsInt());
				o.addProperty("avgBreath", n.get("avgBreath").getAsInt());
				o.addProperty("apneaTime", n.get("apneaNum").getAsInt());
				out.add(o);
			}
			return out;
		});
		s.route("admin/sleepguardian/app/history/sleepquality", req -> {
			s.user(req);
			JsonArray out = new JsonArray();
			for (JsonObject n : nights(d, Integer.parseInt(req.need("uid")), req.getInt("period", 7))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", n.get("daysAgo").getAsInt());
				o.addProperty("userId", n.get("uid").getAsString());
				o.addProperty("recordDate", day(n.get("daysAgo").getAsInt()) + " 00:00:00");
				o.addProperty("sleepQuilty", n.get("quality").getAsInt());
				out.add(o);
			}
			return out;
		});

		// 睡睡康: queryDate 所在的睡眠日(中午12点起算)的记录
		s.route("admin/sskappdata/getsleepfileByDate", req -> {
			s.user(req);
			int uid = Integer.parseInt(req.need("uid"));
			Date q;
			try {
				q = new SimpleDateFormat(FULL).parse(req.need("queryDate"));
			} catch (ParseException e) {
				throw new StubServer.Fail("日期格式错误");
			}
			// Shifting back twelve hours maps a query time to its sleep day, which runs from noon
			// to noon: 03:00 belongs to the previous date, 15:00 to its own.
			String recordDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(q.getTime() - 12 * 3600 * 1000L));
			for (JsonObject r : StubServer.where(d.getAsJsonArray("ssk"), "uid", uid)) {
				// The first record of this user whose daysAgo falls on that date is returned.
				if (day(r.get("daysAgo").getAsInt()).equals(recordDay)) return sskRecord(r, recordDay);
			}
			throw new StubServer.Fail("暂无睡眠记录");
		});
	}

	private static JsonObject smwsAllInfo(JsonObject d, int uid) throws StubServer.Fail {
		JsonObject night = null;
		for (JsonObject n : StubServer.where(d.getAsJsonObject("smws").getAsJsonArray("nights"), "uid", uid)) {
			// Chooses the most recent night (smallest daysAgo) that has segments; nights without
			// segments are skipped here.
			if (n.has("segments") && (night == null || n.get("daysAgo").getAsInt() < night.get("daysAgo").getAsInt())) night = n;
		}
		if (night == null) throw new StubServer.Fail("暂无睡眠数据");
		String recordDay = day(night.get("daysAgo").getAsInt());
		// dayStart is noon of the day before recordDay, so the segment window runs from that noon
		// to noon on recordDay. With daysAgo 1 it spans noon two days ago to noon yesterday.
		long dayStart = parse(day(night.get("daysAgo").getAsInt() + 1) + " 12:00:00").getTime();
		long dayLen = 24 * 3600 * 1000L;
		JsonObject info = new JsonObject();
		info.addProperty("queryDate", recordDay + " 12:00:00");

		JsonObject user = null;
		// The last matching user wins; with none, the name is empty and the live readings are 0.
		for (JsonObject u : StubServer.where(d.getAsJsonObject("smws").getAsJsonArray("users"), "uid", uid)) user = u;
		JsonObject userInfo = new JsonObject();
		userInfo.addProperty("userId", String.valueOf(uid));
		userInfo.addProperty("userName", user == null ? "" : user.get("userName").getAsString());
		userInfo.addProperty("inBed", user == null ? 0 : user.get("inBed").getAsInt());
		userInfo.addProperty("quality", String.valueOf(night.get("quality").getAsInt()));
		info.add("userInfo", userInfo);
		JsonObject current = new JsonObject();
		current.addProperty("userId", String.valueOf(uid));
		current.addProperty("isInBed", user == null ? 0 : user.get("inBed").getAsInt());
		current.addProperty("heartbeat", user == null ? 0 : user.get("heartbeat").getAsInt());
		current.addProperty("breath", user == null ? 0 : user.get("breath").getAsInt());
		info.add("currentSleepStatus", current);

		JsonObject heart = new JsonObject();
		heart.addProperty("userId", String.valueOf(uid));
		heart.addProperty("avgHeartbeat", night.get("avgHeartbeat").getAsInt());
		heart.addProperty("maxHeartbeat", night.get("maxHeartbeat").getAsInt());
		heart.addProperty("minHeartbeat", night.get("minHeartbeat").getAsInt());
		heart.addProperty("recordDate", recordDay + " 00:00:00");
		info.add("heartBeatStatus", heart);
		JsonObject breath = new JsonObject();
		breath.addProperty("userId", String.valueOf(uid));
		breath.addProperty("apneaNum", night.get("apneaNum").getAsInt());
		breath.addProperty("noBreathNum", night.get("noBreathNum").getAsInt());
		breath.addProperty("lowBreathNum", night.get("lowBreathNum").getAsInt());
		breath.addProperty("snoringTime", night.get("snoringTime").getAsString());
		breath.addProperty("avgBreath", night.get("avgBreath").getAsInt());
		breath.addProperty("recordDate", recordDay + " 00:00:00");
		info.add("breathStatus", breath);
		JsonObject level = new JsonObject();
		int quality = night.get("quality").getAsInt();
		level.addProperty("userId", String.valueOf(uid));
		level.addProperty("sleepQuilty", quality);
		// quality 80 or more gives 优良, 70 to 79 gives 尚可, and anything lower gives 不佳; e.g. 75
		// gives 尚可.
		level.addProperty("level", quality >= 80 ? "优良" : quality >= 70 ? "尚可" : "不佳");
		level.addProperty("recordDate", recordDay + " 00:00:00");
		info.add("sleepLevel", level);

		// 各段: 在 12:00-次日12:00 中的比例与状态; 空白处状态 -1
		JsonArray statusDtos = new JsonArray();
		List<Double> percents = new ArrayList<Double>();
		List<Integer> status = new ArrayList<Integer>();
		// pos is the end of the last segment handled; segments are read in time order so that each
		// gap before a segment can be filled.
		long pos = dayStart, deep = 0, low = 0, sleepStart = -1, sleepEnd = -1;
		for (JsonElement se : night.getAsJsonArray("segments")) {
			JsonArray seg = se.getAsJsonArray();
			long start = clock(dayStart, seg.get(0).getAsString());
			long end = clock(dayStart, seg.get(1).getAsString());
			int st = seg.get(2).getAsInt();
			// A gap before this segment becomes a -1 slice.
			if (start > pos) {
				percents.add((start - pos) / (double) dayLen);
				status.add(-1);
			}
			percents.add((end - start) / (double) dayLen);
			status.add(st);
			pos = end;
			// Status 4 adds to deep sleep and 3 to low sleep. Any status of 3 or more sets the
			// sleep start (first such segment) and moves the sleep end (last such segment).
			if (st == 4) deep += end - start;
			if (st == 3) low += end - start;
			if (st >= 3) {
				if (sleepStart < 0) sleepStart = start;
				sleepEnd = end;
			}
			JsonObject dto = new JsonObject();
			dto.addProperty("userId", String.valueOf(uid));
			dto.addProperty("status", st);
			dto.addProperty("startTime", format(start));
			dto.addProperty("endTime", format(end));
			statusDtos.add(dto);
		}
		// The tail after the last segment is padded too, so the percents span the whole day. For
		// example, one segment 22:00-06:00 gives 10/24, 8/24 and 6/24 with statuses -1, st, -1.
		if (pos < dayStart + dayLen) {
			percents.add((dayStart + dayLen - pos) / (double) dayLen);
			status.add(-1);
		}
		// Dream time comes from dreamMinutes, not from the segments, yet dreamPercent is taken
		// against deep plus low sleep.
		long dream = night.get("dreamMinutes").getAsLong() * 60000L;
		long sleep = deep + low;
		JsonObject act = new JsonObject();
		act.addProperty("userId", String.valueOf(uid));
		// Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are HH:mm.
		act.addProperty("goSleepTime", format(sleepStart).substring(11, 16));
		act.addProperty("wakeUpTime", format(sleepEnd).substring(11, 16));
		act.addProperty("outBedNum", String.valueOf(night.get("outBedNum").getAsInt()));
		act.addProperty("apneaTime", String.valueOf(night.get("apneaNum").getAsInt()));
		// hm turns milliseconds into hours and minutes, e.g. 27,000,000 ms is 450 minutes, 7小时30分.
		act.addProperty("sleepTime", hm(sleep));
		act.addProperty("deepSleepTime", hm(deep));
		act.addProperty("lowSleepTime", hm(low));
		act.addProperty("dreamTime", hm(dream));
		// Percentages are rounded to whole numbers, e.g. 2 h of deep sleep over 7 h of sleep gives
		// 29%.
		act.addProperty("deepSleepPercent", Math.round(100.0 * deep / sleep) + "%");
		act.addProperty("lowSleepPercent", Math.round(100.0 * low / sleep) + "%");
		act.addProperty("dreamPercent", Math.round(100.0 * dream / sleep) + "%");
		act.addProperty("noBreathNum", night.get("noBreathNum").getAsInt());
		act.addProperty("recordDate", recordDay + " 00:00:00");
		act.add("statusDtos", statusDtos);
		JsonObject map = new JsonObject();
		JsonArray pa = new JsonArray();
		JsonArray sa = new JsonArray();
		// The two lists are kept in step, so percents[i] belongs to status[i].
		for (int i = 0; i < percents.size(); i++) {
			pa.add(percents.get(i));
			sa.add(status.get(i));
		}
		map.add("percents", pa);
		map.add("status", sa);
		act.add("statusMap", map);
		info.add("activityInfo", act);
		return info;
	}

	private static JsonObject sskRecord(JsonObject r, String recordDay) {
		// Here recordDay's own noon starts the window, matching the twelve-hour shift the route
		// applied to queryDate.
		long dayStart = parse(recordDay + " 12:00:00").getTime();
		JsonObject o = new JsonObject();
		o.addProperty("grade", r.get("grade").getAsDouble());
		JsonObject mb = new JsonObject();
		mb.addProperty("goToBedTime", format(clock(dayStart, r.get("goToBed").getAsString())));
		mb.addProperty("asleepTime", format(clock(dayStart, r.get("asleep").getAsString())));
		mb.addProperty("wakeTime", format(clock(dayStart, r.get("wake").getAsString())));
		mb.addProperty("leaveBedTime", format(clock(dayStart, r.get("leaveBed").getAsString())));
		// The four rates are copied as stored, whether numbers or strings.
		for (String k : new String[]{"awakeningRate", "lightSleepRate", "deepSleepRate", "remRate"}) mb.add(k, r.get(k));
		// The index and heartbeat arrays are sent as JSON text inside a string field.
		mb.addProperty("sleepQualityIndex", r.getAsJsonArray("sleepIndex").toString());
		mb.addProperty("conclusion", r.get("sleepConclusion").getAsString());
		mb.addProperty("proposal", r.get("sleepProposal").getAsString());
		o.add("medicineSleepQuality", mb);

		JsonObject hb = new JsonObject();
		JsonArray beats = r.getAsJsonArray("heartbeats");
		// max starts at -1 and min at Double.MAX_VALUE, so the first beat replaces both.
		double sum = 0, max = -1, min = Double.MAX_VALUE;
		for (JsonElement e : beats) {
			sum += e.getAsDouble();
			max = Math.max(max, e.getAsDouble());
			min = Math.min(min, e.getAsDouble());
		}
		hb.addProperty("heartbeatRates", beats.toString());
		// The mean of the beats, e.g. 60, 70 and 80 give 70.0.
		hb.addProperty("heartbeatRate", sum / beats.size());
		hb.addProperty("maxheartbeatRate", max);
		hb.addProperty("minheartbeatRate", min);
		hb.add("heartHealthConclusion", r.get("heartHealthConclusion"));
		hb.add("pAFConclusion", r.get("pAFConclusion"));
		hb.add("arrhythmiaConclusion", r.get("arrhythmiaConclusion"));
		hb.add("conclusion", r.get("rateConclusion"));
		hb.add("proposal", r.get("rateProposal"));
		o.add("heartRateVariability", hb);

		// 呼吸障碍: 每小时次数 = 段数/睡眠小时, 占比 = 障碍秒数/睡眠秒数, 最长一段的时长与开始时刻(毫秒)
		JsonObject ob = new JsonObject();
		// Sleep length runs from asleep to wake through clock, so a wake time after midnight lands
		// on the next day; e.g. 23:30 to 06:30 is seven hours.
		long sleepMs = clock(dayStart, r.get("wake").getAsString()) - clock(dayStart, r.get("asleep").getAsString());
		JsonArray sections = new JsonArray();
		double total = 0, longest = 0;
		long longestAt = 0;
		for (JsonElement e : r.getAsJsonArray("sections")) {
			JsonArray sec = e.getAsJsonArray();
			long at = clock(dayStart, sec.get(0).getAsString());
			double secs = sec.get(1).getAsDouble();
			JsonObject so = new JsonObject();
			so.addProperty("startTime", format(at));
			so.addProperty("timemiulls", secs);
			sections.add(so);
			total += secs;
			if (secs > longest) {
				longest = secs;
				longestAt = at;
			}
		}
		ob.addProperty("osahsIndex", r.getAsJsonArray("osahsIndex").toString());
		// Events per hour of sleep, e.g. 14 sections over seven hours gives 2.0.
		ob.addProperty("sbdNumbersPerHour", sections.size() / (sleepMs / 3600000.0));
		// Event seconds over sleep milliseconds, scaled to a fraction, e.g. 630 s over seven hours
		// (25,200,000 ms) gives 0.025.
		ob.addProperty("sdbpercent", total * 1000 / sleepMs);
		ob.addProperty("longestSDBDuration", longest);
		// The start of the longest event, as epoch milliseconds. The strict comparison keeps the
		// earlier event on ties, and with no sections the field is empty.
		ob.addProperty("longestSDBEventTime", sections.size() == 0 ? "" : String.valueOf(longestAt));
		ob.add("sDBSections", sections);
		ob.add("conclusion", r.get("breathConclusion"));
		ob.add("proposal", r.get("breathProposal"));
		o.add("osahs", ob);
		return o;
	}

	/** The nights of the last period days (daysAgo 1..period), newest first. */
	private static List<JsonObject> nights(JsonObject d, int uid, int period) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : StubServer.where(d.getAsJsonObject("smws").getAsJsonArray("nights"), "uid", uid)) {
			// Every night with daysAgo at most period is kept; the sort then puts the smallest
			// daysAgo, the newest, first.
			if (n.get("daysAgo").getAsInt() <= period) out.add(n);
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt();
			}
		});
		return out;
	}

	/** Newest (highest id) first, limited by maxid (id <= maxid) and sinceid (id >= sinceid). */
	private static List<JsonObject> idRange(List<JsonObject> list, StubServer.Req req) {
		// Absent bounds default to the whole int range; both bounds are inclusive.
		int max = req.getInt("maxid", Integer.MAX_VALUE);
		int since = req.getInt("sinceid", Integer.MIN_VALUE);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			int id = o.get("id").getAsInt();
			if (id <= max && id >= since) out.add(o);
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("id").getAsInt() - a.get("id").getAsInt();
			}
		});
		return out;
	}

	/** pageIndex counts pages (ECG, records). */
	private static List<JsonObject> page(List<JsonObject> list, StubServer.Req req) {
		// pageIndex counts pages here, e.g. pageIndex 2 with the default size 10 gives items 20 to
		// 29.
		int size = req.getInt("pageSize", 10);
		return slice(list, req.getInt("pageIndex", 0) * size, size);
	}

	/** pageIndex is the offset (device and assessment reports). */
	private static List<JsonObject> offsetPage(List<JsonObject> list, StubServer.Req req) {
		// pageIndex is already an item offset, e.g. 5 with the default size 5 gives items 5 to 9.
		return slice(list, req.getInt("pageIndex", 0), req.getInt("pageSize", 5));
	}

	private static List<JsonObject> slice(List<JsonObject> list, int from, int size) {
		// A start past the end or a non-positive size gives an empty list. A negative start is
		// clamped to 0, so from -3 with size 5 yields items 0 and 1.
		if (from >= list.size() || size <= 0) return new ArrayList<JsonObject>();
		// Copied so the result does not stay a view of the caller's list.
		return new ArrayList<JsonObject>(list.subList(Math.max(0, from), Math.min(list.size(), from + size)));
	}

	private static JsonObject byPage(List<JsonObject> datas, StubServer.Req req, int total) {
		JsonObject p = new JsonObject();
		p.addProperty("size", datas.size());
		// offset echoes pageIndex as sent: a page number for page() and an item offset for
		// offsetPage().
		p.addProperty("offset", req.getInt("pageIndex", 0));
		p.addProperty("total", total);
		JsonArray a = new JsonArray();
		for (JsonObject o : datas) a.add(o);
		p.add("datas", a);
		return p;
	}

	/** yyyy-MM-dd of daysAgo days before today. */
	static String day(int daysAgo) {
		// Evaluated against the current local date on every call.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** A clock time "HH:mm[:ss]" within the sleep day that starts at dayStart (12:00): before noon is the next day. */
	private static long clock(long dayStart, String hm) {
		String[] p = hm.split(":");
		// Seconds are optional. The time is shifted so that noon is 0 and earlier hours wrap to
		// the next day: "23:30" is 11.5 h after dayStart, "06:00" is 18 h after, and "12:00" is
		// dayStart itself.
		long ms = (Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L + (p.length > 2 ? Integer.parseInt(p[2]) : 0)) * 1000L;
		ms -= 12 * 3600 * 1000L;
		if (ms < 0) ms += 24 * 3600 * 1000L;
		return dayStart + ms;
	}

	private static Date parse(String s) {
		try {
			// A new SimpleDateFormat per call, as that class is not thread-safe and is never
			// shared here.
			return new SimpleDateFormat(FULL).parse(s);
		} catch (ParseException e) {
			// Rethrown unchecked, with the unparsable text as the message.
			throw new IllegalArgumentException(s);
		}
	}

	private static String format(long ms) {
		return new SimpleDateFormat(FULL).format(new Date(ms));
	}

	private static String hm(long ms) {
		long m = ms / 60000;
		return (m / 60) + "小时" + (m % 60) + "分";
	}

	private static String esc(String s) {
		// & is replaced first, so the entities added afterwards are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** An ECG strip: a trace whose shape follows the ECG's symptom type. */
	private static byte[] ecgPng(JsonObject e) {
		int w = 120, h = 40;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(255, 200, 200));
		// Pale red grid lines every 8 pixels.
		for (int x = 0; x < w; x += 8) g.drawLine(x, 0, x, h);
		g.setColor(Color.BLACK);
		// Beat spacing shrinks with the symptom type: 0 gives 30 px, 1 gives 24, 2 gives 18, and 3
		// or more gives 12.
		int beat = 30 - 6 * Math.min(e.get("symptomType").getAsInt(), 3);
		int px = 0, py = h / 2;
		for (int x = 1; x < w; x++) {
			// Each beat is a spike: at x mod beat == beat/2 the trace jumps up to y 4, one pixel
			// later down to h-6, and otherwise it stays on the midline. With beat 30 the spikes
			// sit at x 15, 45, 75 and 105.
			int y = x % beat == beat / 2 ? 4 : x % beat == beat / 2 + 1 ? h - 6 : h / 2;
			g.drawLine(px, py, x, y);
			px = x;
			py = y;
		}
		g.dispose();
		return png(img);
	}

	/** A record photo placeholder: a page-coloured square whose tint follows the attachment id. */
	private static byte[] photoPng(int id) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// The tint varies with id mod 50, e.g. id 72 gives (222, 220, 233).
		g.setColor(new Color(200 + id % 50, 220, 255 - id % 50));
		g.fillRect(0, 0, 48, 48);
		g.setColor(Color.DARK_GRAY);
		// Five grey lines, at y 10 to 34.
		for (int y = 10; y < 40; y += 6) g.drawLine(8, y, 40, y);
		g.dispose();
		return png(img);
	}

	/** The image as PNG bytes (also ProfileApi's placeholder photos). */
	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encoded into memory; an IOException becomes unchecked.
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
