// Stand-in backend for the doctor's profile (doctor / health-manager info with its audit status, uploaded
// licence photos) and the organisations a doctor belongs to. Data: stubs/server/data/profile.json.
package com.talbeza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProfileApi {
	/** DocInfoData's audit states. */
	static final int AUDIT_COMMIT = 1, AUDIT_PASS = 2, AUDIT_NO_PASS = 3;
	private static final String DS = "admin/doctorsetting/";
	private static final String[] TEXT_FIELDS = { "realName", "brithday", "province", "city", "county", "hospital",
			"officeID", "specialty", "doctorPaperNO", "doctorPaperRA", "doctorPaperRegNO" };
	/** The photo addresses of an info, kept as paths and served absolute. */
	private static final String[] PHOTO_URLS = { "headPhotoURL", "doctorPhotoURL", "professionalPhotoURL" };

	static void register(final StubServer s) {
		final JsonObject d = s.area("profile");
		// 上传的图片(按路径)；种子数据里的图片用一张小图代替
		final Map<String, byte[]> photos = new HashMap<String, byte[]>();
		byte[] blank = Archive2Api.png(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		for (JsonElement e : d.getAsJsonArray("uploads")) {
			photos.put(e.getAsJsonObject().get("path").getAsString(), blank);
		}
		s.route("upload/doctor/*", StubServer.stored(photos));

		s.route(DS + "listdoctorinfobyuid", req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : infosOf(d, doctor(s, req, "doctorUID"))) out.add(s.served(o, PHOTO_URLS));
			return out;
		});
		s.route(DS + "updatedoctorinfo", req -> {
			int uid = doctor(s, req, "doctorUID");
			int docType = req.getInt("docType", 0);
			if (docType != 1 && docType != 2) throw new StubServer.Fail("资料类型错误");
			for (JsonObject o : infosOf(d, uid)) {
				if (o.get("auditStatus").getAsInt() == AUDIT_COMMIT) throw new StubServer.Fail("资料正在审核中，请勿重复提交");
			}
			req.need("realName");
			req.need("doctorPaperNO");
			String[] files = docType == 1 ? new String[] { "headPhoto", "doctorPhoto", "professionalPhoto" }
					: new String[] { "headPhoto", "doctorPhoto" };
			if (docType == 1) {
				req.need("hospital");
				req.need("officeID");
				req.need("doctorPaperRA");
				if (req.getInt("professionaltitleID", 0) <= 0) throw new StubServer.Fail("请选择职称");
			}
			for (String f : files) {
				if (!req.files.containsKey(f) || req.files.get(f).length == 0) throw new StubServer.Fail("缺少图片" + f);
			}
			JsonObject o = new JsonObject();
			int id = StubServer.nextId(d.getAsJsonArray("doctorInfos"));
			o.addProperty("id", id);
			o.addProperty("doctorUID", uid);
			o.addProperty("docType", docType);
			o.addProperty("sex", req.getInt("sex", 0));
			o.addProperty("professionaltitleID", req.getInt("professionaltitleID", 0));
			for (String f : TEXT_FIELDS) {
				o.addProperty(f, req.get(f));
			}
			for (String f : files) {
				String name = req.get(f) == null || req.get(f).isEmpty() ? f : req.get(f);
				name = name.substring(name.lastIndexOf('/') + 1);
				JsonObject up = new JsonObject();
				up.addProperty("uid", uid);
				up.addProperty("infoId", id);
				up.addProperty("field", f);
				up.addProperty("fileName", name);
				up.addProperty("path", "upload/doctor/" + uid + "/" + id + "_" + name);
				d.getAsJsonArray("uploads").add(up);
				photos.put(up.get("path").getAsString(), req.files.get(f));
				o.addProperty(f + "URL", "/" + up.get("path").getAsString());
			}
			o.addProperty("auditStatus", AUDIT_COMMIT);
			o.addProperty("auditSuggestion", "");
			o.addProperty("auditDate", "");
			o.addProperty("operateDate", StubServer.now());
			// 未通过的旧资料由新提交的替换，已通过的保留到新资料审核
			for (JsonObject old : infosOf(d, uid)) {
				if (old.get("auditStatus").getAsInt() == AUDIT_NO_PASS) d.getAsJsonArray("doctorInfos").remove(old);
			}
			d.getAsJsonArray("doctorInfos").add(o);
			return s.served(o, PHOTO_URLS);
		});

		s.route("admin/user/getOrganizationUser", req -> {
			int uid = doctor(s, req, "uid");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : d.getAsJsonArray("orgUsers")) {
				JsonObject ou = e.getAsJsonObject();
				if (ou.get("uid").getAsInt() != uid) continue;
				JsonObject o = new JsonObject();
				o.addProperty("uid", uid);
				o.addProperty("userType", ou.get("userType").getAsInt());
				o.add("organization", org(d, ou.get("orgId").getAsInt()));
				out.add(o);
			}
			return out;
		});
		s.route("org/listorganizationbylevel", req -> {
			String level = req.need("orgLevel");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : d.getAsJsonArray("organizations")) {
				if (level.equals(e.getAsJsonObject().get("orgLevel").getAsString())) out.add(e.getAsJsonObject());
			}
			return out;
		});
		s.route("admin/user/updateuserorg", req -> {
			int uid = doctor(s, req, "uid");
			int userType = req.getInt("userType", 0);
			JsonObject org = org(d, req.getInt("orgId", 0));
			if (org == null) throw new StubServer.Fail("机构不存在");
			JsonArray ous = d.getAsJsonArray("orgUsers");
			for (int i = ous.size() - 1; i >= 0; i--) {
				JsonObject ou = ous.get(i).getAsJsonObject();
				if (ou.get("uid").getAsInt() == uid && ou.get("userType").getAsInt() == userType) ous.remove(i);
			}
			JsonObject ou = new JsonObject();
			ou.addProperty("uid", uid);
			ou.addProperty("orgId", org.get("id").getAsInt());
			ou.addProperty("userType", userType);
			ous.add(ou);
			return null;
		});
	}

	/** The logged-in user, who may only read and change their own profile. */
	private static int doctor(StubServer s, StubServer.Req req, String param) throws StubServer.Fail {
		return s.user(req, param, "无权操作其他用户的资料");
	}

	static List<JsonObject> infosOf(JsonObject d, int uid) {
		return StubServer.where(d.getAsJsonArray("doctorInfos"), "doctorUID", uid);
	}

	private static JsonObject org(JsonObject d, int id) {
		for (JsonElement e : d.getAsJsonArray("organizations")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}
}
