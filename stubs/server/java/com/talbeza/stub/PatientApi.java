// Stand-in backend for the patients area (groups, doctor-patient relations, services, monthly reports,
// service comments, scores and score rules). Data: stubs/server/data/patient.json; users come from account.json.
package com.talbeza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class PatientApi {
	private static final String DP = "admin/doctorpatient/";

	static void register(final StubServer s) {
		final JsonObject d = s.area("patient");
		datesFromNow(d);

		s.route(DP + "listgroup", req -> groupsOf(d, doctor(s, req)));
		s.route(DP + "addgroup", req -> {
			int doc = doctor(s, req);
			String name = req.need("groupName").trim();
			for (JsonObject g : groupsOf(d, doc)) {
				if (g.get("groupName").getAsString().equals(name)) throw new StubServer.Fail("该组名已经存在");
			}
			JsonObject g = new JsonObject();
			g.addProperty("id", StubServer.nextId(d.getAsJsonArray("groups")));
			g.addProperty("doctorUID", doc);
			g.addProperty("groupName", name);
			g.addProperty("isDefault", 0);
			g.addProperty("opetateDate", StubServer.now());
			d.getAsJsonArray("groups").add(g);
			return g;
		});
		s.route(DP + "updategroup", req -> {
			int doc = doctor(s, req);
			JsonObject g = group(d, doc, req.getInt("groupID", 0));
			String name = req.need("groupName").trim();
			for (JsonObject o : groupsOf(d, doc)) {
				if (o != g && o.get("groupName").getAsString().equals(name)) throw new StubServer.Fail("该组名已经存在");
			}
			g.addProperty("groupName", name);
			g.addProperty("opetateDate", StubServer.now());
			return g;
		});
		s.route(DP + "deletegroup", req -> {
			int doc = doctor(s, req);
			JsonObject g = group(d, doc, req.getInt("groupID", 0));
			if (g.get("isDefault").getAsInt() == 1) throw new StubServer.Fail("默认分组不能删除");
			int def = 0;
			for (JsonObject o : groupsOf(d, doc)) {
				if (o.get("isDefault").getAsInt() == 1) def = o.get("id").getAsInt();
			}
			// 组内患者移到默认分组
			for (JsonObject r : dprsOf(d, doc)) {
				if (r.get("groupId").getAsInt() == g.get("id").getAsInt()) r.addProperty("groupId", def);
			}
			d.getAsJsonArray("groups").remove(g);
			return null;
		});

		s.route(DP + "listdoctorpatientrelationv2", req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : dprsOf(d, doctor(s, req))) {
				JsonObject o = new JsonObject();
				o.add("doctorPatientRelation", dprJson(s, d, r));
				o.add("organization", r.get("organization"));
				out.add(o);
			}
			return out;
		});
		s.route(DP + "listpatientv2", req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : dprsOf(d, doctor(s, req))) {
				JsonObject o = new JsonObject();
				o.add("doctorPatientRelation", dprJson(s, d, r));
				JsonArray services = new JsonArray();
				for (JsonElement e : d.getAsJsonArray("services")) {
					JsonObject sv = e.getAsJsonObject();
					if (sv.get("dprId").getAsInt() != r.get("id").getAsInt()) continue;
					JsonObject c = sv.deepCopy();
					for (JsonElement h : d.getAsJsonArray("healthServices")) {
						if (h.getAsJsonObject().get("id").getAsInt() == sv.get("dhsId").getAsInt()) c.add("doctorHealthService", h);
					}
					services.add(c);
				}
				o.add("doctorPatientServices", services);
				o.add("organization", r.get("organization"));
				out.add(o);
			}
			return out;
		});
		s.route(DP + "changepatientgroup", req -> {
			int doc = doctor(s, req);
			JsonObject g = group(d, doc, req.getInt("newGroupID", 0));
			dpr(d, doc, req.getInt("patientUID", 0)).addProperty("groupId", g.get("id").getAsInt());
			return null;
		});
		s.route(DP + "changecarelevel", req -> {
			int level = req.getInt("newCareLevel", -1);
			if (level != 0 && level != 1) throw new StubServer.Fail("关注状态错误");
			dpr(d, doctor(s, req), req.getInt("patientUID", 0)).addProperty("careLevel", level);
			return null;
		});
		s.route(DP + "changepatientremark", req -> {
			String remark = req.need("remark").trim();
			if (remark.length() > 10) throw new StubServer.Fail("备注最多输入10个字");
			dpr(d, doctor(s, req), req.getInt("patientUID", 0)).addProperty("remark", remark);
			return null;
		});

		s.route(DP + "addhealthexamreport", req -> {
			int doc = s.user(req);
			JsonObject r = null;
			for (JsonObject o : dprsOf(d, doc)) {
				if (o.get("id").getAsInt() == req.getInt("DPRID", 0)) r = o;
			}
			if (r == null) throw new StubServer.Fail("该患者不在您的服务中");
			boolean service = false;
			for (JsonElement e : d.getAsJsonArray("services")) {
				JsonObject sv = e.getAsJsonObject();
				if (sv.get("id").getAsInt() == req.getInt("DPSID", 0) && sv.get("dprId").getAsInt() == r.get("id").getAsInt()) service = true;
			}
			if (!service) throw new StubServer.Fail("服务信息错误");
			String month = req.need("reportYearMonth");
			for (JsonObject o : reportsOf(d, r.get("id").getAsInt())) {
				if (o.get("reportYearMonth").getAsString().equals(month)) throw new StubServer.Fail("该月报告已存在");
			}
			JsonObject rep = new JsonObject();
			rep.addProperty("id", StubServer.nextId(d.getAsJsonArray("reports")));
			rep.addProperty("dprid", r.get("id").getAsInt());
			rep.addProperty("conclusion", req.need("conclusion"));
			rep.addProperty("suggestion", req.need("suggestion"));
			rep.addProperty("reportYearMonth", month);
			rep.addProperty("reportDate", req.need("reportDate"));
			rep.addProperty("operateDate", StubServer.now());
			d.getAsJsonArray("reports").add(rep);
			// 撰写报告的积分
			for (JsonElement e : d.getAsJsonArray("scoreRules")) {
				JsonObject rule = e.getAsJsonObject();
				if (!rule.has("event") || !"addreport".equals(rule.get("event").getAsString())) continue;
				JsonObject sc = new JsonObject();
				sc.addProperty("id", StubServer.nextId(d.getAsJsonArray("scores")));
				sc.addProperty("userId", doc);
				sc.addProperty("ruleId", rule.get("id").getAsInt());
				sc.addProperty("score", rule.get("score").getAsInt());
				sc.addProperty("scoreDate", StubServer.now());
				sc.addProperty("operateDate", StubServer.now());
				d.getAsJsonArray("scores").add(sc);
			}
			return rep;
		});
		s.route(DP + "listhealthexamreport", req -> {
			int dprid = req.getInt("DPRID", 0);
			boolean mine = false;
			for (JsonObject o : dprsOf(d, s.user(req))) {
				if (o.get("id").getAsInt() == dprid) mine = true;
			}
			if (!mine) throw new StubServer.Fail("该患者不在您的服务中");
			return reportsOf(d, dprid);
		});
		// 本月的报告：医生名下每位患者当月已生成的报告
		s.route(DP + "listreportoutstatus", req -> {
			String month = new SimpleDateFormat("yyyy-MM").format(new Date());
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : dprsOf(d, doctor(s, req))) {
				for (JsonObject o : reportsOf(d, r.get("id").getAsInt())) {
					if (o.get("reportYearMonth").getAsString().startsWith(month)) out.add(o);
				}
			}
			return out;
		});
		s.route(DP + "listservicecomment", req -> {
			int doc = doctor(s, req);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : d.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("doctorUID").getAsInt() != doc) continue;
				JsonObject o = c.deepCopy();
				JsonObject p = AccountApi.withoutPassword(s, c.get("patientUID").getAsInt());
				o.addProperty("patientName", p == null ? "" : p.get("nickname").getAsString());
				out.add(o);
			}
			return out;
		});

		s.route("admin/scoremanager/listscoredetail", req -> {
			int doc = doctor(s, req);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : d.getAsJsonArray("scores")) {
				JsonObject sc = e.getAsJsonObject();
				if (sc.get("userId").getAsInt() != doc) continue;
				JsonObject o = sc.deepCopy();
				for (JsonElement r : d.getAsJsonArray("scoreRules")) {
					if (r.getAsJsonObject().get("id").getAsInt() == sc.get("ruleId").getAsInt()) o.add("scoreRule", r);
				}
				o.add("user", AccountApi.withoutPassword(s, doc));
				out.add(0, o);// 新的在前
			}
			return out;
		});
		s.route("admin/scoremanager/listscorerule", req -> {
			int type = req.getInt("userType", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : d.getAsJsonArray("scoreRules")) {
				if (e.getAsJsonObject().get("userType").getAsInt() == type) out.add(e.getAsJsonObject());
			}
			return out;
		});
	}

	/** The logged-in doctor; a doctorUID sent along must be that doctor. */
	private static int doctor(StubServer s, StubServer.Req req) throws StubServer.Fail {
		return s.user(req, "doctorUID", "无权操作其他医生的数据");
	}

	private static List<JsonObject> groupsOf(JsonObject d, int doc) {
		return StubServer.where(d.getAsJsonArray("groups"), "doctorUID", doc);
	}

	private static JsonObject group(JsonObject d, int doc, int id) throws StubServer.Fail {
		for (JsonObject g : groupsOf(d, doc)) {
			if (g.get("id").getAsInt() == id) return g;
		}
		throw new StubServer.Fail("分组不存在");
	}

	private static List<JsonObject> dprsOf(JsonObject d, int doc) {
		return StubServer.where(d.getAsJsonArray("dprs"), "doctorUid", doc);
	}

	private static JsonObject dpr(JsonObject d, int doc, int patientUid) throws StubServer.Fail {
		for (JsonObject r : dprsOf(d, doc)) {
			if (r.get("patientUid").getAsInt() == patientUid) return r;
		}
		throw new StubServer.Fail("该患者不在您的服务中");
	}

	private static List<JsonObject> reportsOf(JsonObject d, int dprid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : d.getAsJsonArray("reports")) {
			if (e.getAsJsonObject().get("dprid").getAsInt() == dprid) out.add(0, e.getAsJsonObject());
		}
		return out;
	}

	/** A relation as the app's Dpr reads it: the ids plus doctor, patient and group objects. */
	private static JsonObject dprJson(StubServer s, JsonObject d, JsonObject r) throws StubServer.Fail {
		JsonObject o = r.deepCopy();
		o.remove("organization");
		o.add("doctor", AccountApi.withoutPassword(s, r.get("doctorUid").getAsInt()));
		o.add("patient", AccountApi.withoutPassword(s, r.get("patientUid").getAsInt()));
		o.add("patientGroup", group(d, r.get("doctorUid").getAsInt(), r.get("groupId").getAsInt()));
		return o;
	}

	/** Seed records with "monthsAgo" get their dates that many months before today. */
	private static void datesFromNow(JsonObject d) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM-01");
		for (String list : new String[]{"reports", "comments", "scores"}) {
			for (JsonElement e : d.getAsJsonArray(list)) {
				JsonObject o = e.getAsJsonObject();
				if (!o.has("monthsAgo")) continue;
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, 8);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.add(Calendar.MONTH, -o.get("monthsAgo").getAsInt());
				String date = day.format(c.getTime());
				o.addProperty("operateDate", date);
				if ("reports".equals(list)) {
					o.addProperty("reportYearMonth", month.format(c.getTime()));
					o.addProperty("reportDate", date);
				} else if ("comments".equals(list)) {
					o.addProperty("commentDate", date);
				} else {
					o.addProperty("scoreDate", date);
					c.add(Calendar.YEAR, 1);
					o.addProperty("validDate", day.format(c.getTime()));
				}
			}
		}
	}
}
