// Part of the stand-in backend: the account endpoints (log in, SMS codes, register, passwords, server time,
// app update info, account cancellation, the terms pages) and the data dictionary, over stubs/server/data/account.json and dict.json.
package com.talbeza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Registers the account routes on a StubServer. Every handler reads and changes the JSON in the
 * server's "account" area, so a code stored by getSMSCode is the one checkSMSCode later compares
 * against.
 */
final class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void register(final StubServer s) {
		// 登录: username + md5(pwd + "{" + username + "}")
		s.route("loginDoctorMobile", req -> {
			// byName matches either the username or the phone field, so a user can log in with a
			// phone number; the md5 check below still salts with the stored username.
			JsonObject u = byName(s, req.need("username"));
			if (u == null) throw new StubServer.Fail("用户不存在");
			// The app sends md5(password + "{" + username + "}") in hex. md5Of gives the stored
			// pwdMd5 when registration left one, otherwise it hashes the stored plain password the
			// same way, e.g. plain "abc" for user "alice" is hashed as "abc{alice}".
			if (!req.need("password").equals(md5Of(u))) throw new StubServer.Fail("用户名或密码错误");
			// The checks run in order, so an unknown name, a wrong password and a non-doctor
			// account each get their own message.
			if (u.get("isDoctor").getAsInt() == 0) throw new StubServer.Fail("该账号不是医生账号");
			// A session is created only after all three checks pass; the handler stores it on the
			// request rather than returning it.
			req.newSession = s.newSession(u.get("id").getAsInt());
			return publicUser(u);
		});
		// 短信验证码: scene 0 注册(号码须未注册), 1 找回密码(号码须已注册); 验证码返回给客户端
		s.route("getSMSCode", req -> {
			String phone = req.need("phonenum");
			boolean known = byName(s, phone) != null;
			// A missing scene counts as 0 (registration). Any scene other than 0 or 1 skips both
			// checks and issues a code for any number.
			if (req.getInt("scene", 0) == 0 && known) throw new StubServer.Fail("该手机号已注册");
			if (req.getInt("scene", 0) == 1 && !known) throw new StubServer.Fail("该手机号未注册");
			// Zero-padded to six digits, e.g. 4217 becomes "004217"; a new request for the same
			// phone overwrites the earlier code.
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.area("account").getAsJsonObject("smsCodes").addProperty(phone, code);
			return code;
		});
		s.route("checkSMSCode", req -> {
			String phone = req.need("phonenum");
			JsonObject codes = s.area("account").getAsJsonObject("smsCodes");
			if (!codes.has(phone) || !codes.get(phone).getAsString().equals(req.need("smsCode"))) {
				throw new StubServer.Fail("验证码错误");
			}
			// The code is used up on success, so checking it a second time fails. The phone then
			// goes on the verified list that retrievepassword requires.
			codes.remove(phone);
			verified(s).add(phone);
			return phone;
		});
		// 注册: 只知道md5, 存为pwdMd5
		s.route("registerDoctorMobile", req -> {
			String name = req.need("username");
			String md5 = req.need("password");
			if (byName(s, name) != null) throw new StubServer.Fail("该手机号已注册");
			JsonArray users = users(s);
			JsonObject u = new JsonObject();
			u.addProperty("id", StubServer.nextId(users));
			u.addProperty("username", name);
			// Registration only ever sees the md5, so it is kept as pwdMd5. md5Of returns it
			// unchanged until setPassword replaces it with a plain password.
			u.addProperty("pwdMd5", md5);
			u.addProperty("nickname", "");
			u.addProperty("sex", 0);
			u.addProperty("phone", name);
			u.addProperty("email", "");
			u.addProperty("level", "0");
			u.addProperty("status", "1");
			// Formatted in the server's default time zone.
			u.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			u.addProperty("type", 0);
			u.addProperty("isDoctor", 1);
			users.add(u);
			return null;
		});
		// 找回密码: 号码须先通过checkSMSCode
		s.route("user/setting/retrievepassword", req -> {
			String phone = req.need("phonenum");
			JsonObject u = byName(s, phone);
			if (u == null) throw new StubServer.Fail("该手机号未注册");
			JsonArray ok = verified(s);
			// Without a prior successful checkSMSCode for this phone the reset is refused. The
			// entry is removed after the reset, so each verification allows one reset.
			if (!ok.contains(new com.google.gson.JsonPrimitive(phone))) throw new StubServer.Fail("请先验证手机号");
			// newpassword arrives plain here; setPassword drops pwdMd5, so later logins are
			// checked against the md5 of this value.
			setPassword(u, req.need("newpassword"));
			ok.remove(new com.google.gson.JsonPrimitive(phone));
			return null;
		});
		// 修改密码(明文), 需登录, 校验原密码
		s.route("admin/user/setting/modifypassword", req -> {
			// As in own(), the uid parameter must name the session's user; the returned id is then
			// used to fetch the record.
			int uid = s.user(req, "uid", "只能修改自己的密码");
			JsonObject u = byId(s, uid);
			// oldpassword arrives plain, so it is hashed with the username before being compared
			// with md5Of. This works whether the user holds pwdMd5 or a plain password.
			if (!md5(req.need("oldpassword"), u.get("username").getAsString()).equals(md5Of(u))) {
				throw new StubServer.Fail("原密码错误");
			}
			setPassword(u, req.need("newpassword"));
			return null;
		});
		s.route("getCurServerTime", req -> StubServer.now());
		// 版本信息: 按ostype取
		s.route("getappupdate", req -> {
			String os = req.need("ostype");
			for (JsonElement e : s.area("account").getAsJsonArray("appUpdates")) {
				// The first entry whose ostype matches wins; an unknown ostype answers null.
				if (os.equals(e.getAsJsonObject().get("ostype").getAsString())) return s.served(e.getAsJsonObject(), "url");
			}
			return null;
		});
		// 版本信息里的安装包(url): 一个小文件,下载能完成
		s.route("download/*", req -> new StubServer.Raw("application/vnd.android.package-archive",
				("update package of the stub backend: " + req.path).getBytes(StandardCharsets.UTF_8)));
		// 注销前: 还有签约患者(patient.json的dprs)时不能注销
		s.route("doctorUnfinishedBusiness", req -> {
			// own() ties the uid parameter to the session's user, so a doctor can only ask about
			// their own account.
			int uid = own(s, req);
			int n = 0;
			// The patient area may have no dprs list; then the count stays 0 and cancellation is
			// allowed.
			JsonElement dprs = s.area("patient").get("dprs");
			if (dprs != null) {
				for (JsonElement e : dprs.getAsJsonArray()) {
					if (e.getAsJsonObject().get("doctorUid").getAsInt() == uid) n++;
				}
			}
			JsonObject r = new JsonObject();
			// status "1" with a confirmation text allows cancellation. "0" carries the number of
			// signed patients, e.g. two dprs rows for this doctor put 2 in the message.
			r.addProperty("status", n == 0 ? "1" : "0");
			r.addProperty("message", n == 0 ? "注销后账号及资料将无法恢复，确定注销吗？"
					: "您还有" + n + "位签约患者，暂不能注销账号");
			return r;
		});
		s.route("doctorAccountCancellation", req -> {
			// Removes the user record, then every session entry whose value is this uid.
			int uid = own(s, req);
			JsonArray users = users(s);
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getAsJsonObject().get("id").getAsInt() == uid) users.remove(i);
			}
			Iterator<Map.Entry<String, Integer>> it = s.sessions.entrySet().iterator();
			while (it.hasNext()) {
				// getValue() is an Integer; comparing it with the int uid unboxes it, so values,
				// not references, are compared.
				if (it.next().getValue() == uid) it.remove();
			}
			return null;
		});
		// 用户协议、隐私条款(ServiceTerm打开的网页): account.json的pages
		for (final java.util.Map.Entry<String, JsonElement> page : s.area("account").getAsJsonObject("pages").entrySet()) {
			s.route(page.getKey(), req -> new StubServer.Raw("text/html;charset=UTF-8",
					page.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
		}
		// 数据字典: 全部, 或按codetitle
		s.route("admin/codedic/listall", req -> {
			// Any logged-in user may read the dictionary; without codetitle every code is
			// returned.
			s.user(req);
			String title = req.get("codetitle");
			JsonArray out = new JsonArray();
			for (JsonElement e : s.area("dict").getAsJsonArray("codes")) {
				if (title == null || title.equals(e.getAsJsonObject().get("codeTitle").getAsString())) out.add(e);
			}
			return out;
		});
	}

	/** The uid param, which must be the session's user. */
	private static int own(StubServer s, StubServer.Req req) throws StubServer.Fail {
		return s.user(req, "uid", "用户不匹配");
	}

	static JsonArray users(StubServer s) {
		return s.area("account").getAsJsonArray("users");
	}

	static JsonObject byId(StubServer s, int id) {
		for (JsonElement e : users(s)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	/** A copy of the user without the password (plain or md5); null when there is no such user. */
	static JsonObject withoutPassword(StubServer s, int id) {
		JsonObject u = byId(s, id);
		if (u == null) return null;
		// deepCopy keeps the stored record intact when the password fields are removed.
		u = u.deepCopy();
		u.remove("password");
		u.remove("pwdMd5");
		return u;
	}

	private static JsonObject byName(StubServer s, String name) {
		for (JsonElement e : users(s)) {
			JsonObject u = e.getAsJsonObject();
			// The first user matching either field is returned.
			if (name.equals(u.get("username").getAsString()) || name.equals(u.get("phone").getAsString())) return u;
		}
		return null;
	}

	private static JsonArray verified(StubServer s) {
		return s.array("account", "verifiedPhones");
	}

	private static void setPassword(JsonObject u, String plain) {
		// Removing pwdMd5 makes md5Of fall back to hashing this plain value with the username.
		u.remove("pwdMd5");
		u.addProperty("password", plain);
	}

	/** The md5 the app sends for this user: from the plain password, or as registered. */
	private static String md5Of(JsonObject u) {
		if (u.has("pwdMd5")) return u.get("pwdMd5").getAsString();
		return md5(u.get("password").getAsString(), u.get("username").getAsString());
	}

	static String md5(String pwd, String user) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((pwd + "{" + user + "}").getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, d) reads the digest as positive and %032x keeps leading zeros, giving
			// 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			// Every Java platform is required to provide MD5, so a failure here is only reported
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** The user as UserCache reads it; the password is the md5 the app logs in with again. */
	private static JsonObject publicUser(JsonObject u) {
		// Copy first so the stored record keeps its own password and pwdMd5 fields.
		JsonObject r = u.deepCopy();
		r.remove("pwdMd5");
		r.addProperty("password", md5Of(u));
		return r;
	}
}
