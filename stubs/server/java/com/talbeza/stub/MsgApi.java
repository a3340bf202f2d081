// Message centre endpoints of the stub backend (area "msg", seed stubs/server/data/msg.json):
// unread messages for MsgService, paged history for the system list and the chat, sending, read status.
// "pageIndex" is an offset into the newest-first list, as the app sends it.
package com.talbeza.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MsgApi {
	private static final String BASE = "admin/messagecenter/";

	static void register(final StubServer s) {
		// unread (or any given status) messages addressed to a user, oldest first
		s.route(BASE + "listmessage", req -> {
			int uid = s.user(req);
			int to = req.getInt("toUID", uid);
			int status = req.getInt("status", -1);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : s.list("msg", "messages")) {
				if (m.get("toUID").getAsInt() == to && (status < 0 || m.get("status").getAsInt() == status)) out.add(m);
			}
			return out;
		});

		// one page of the user's messages, newest first: with targetUID the chat between the two,
		// otherwise filtered by fromUID / toUID where given
		s.route(BASE + "listmessagebypage", req -> {
			int uid = s.user(req);
			int target = req.getInt("targetUID", -1);
			int from = req.getInt("fromUID", -1);
			int to = req.getInt("toUID", -1);
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject m : s.list("msg", "messages")) {
				int f = m.get("fromUID").getAsInt(), t = m.get("toUID").getAsInt();
				if (f != uid && t != uid) continue;
				if (target >= 0 && !(f == uid && t == target || f == target && t == uid)) continue;
				if (from >= 0 && f != from) continue;
				if (to >= 0 && t != to) continue;
				hits.add(m);
			}
			Collections.reverse(hits);
			return StubServer.pagedByOffset(hits, req);
		});

		s.route(BASE + "sendmessage", req -> {
			int from = s.user(req, "fromUID", "只能以本人身份发送消息");
			int to = Integer.parseInt(req.need("toUID"));
			String content = req.get("content");
			if (content == null || content.trim().isEmpty()) throw new StubServer.Fail("消息内容不能为空");
			JsonObject m = new JsonObject();
			m.addProperty("id", StubServer.nextId(s.array("msg", "messages")));
			m.addProperty("type", req.getInt("type", 1));
			m.addProperty("title", "");
			m.addProperty("content", content);
			m.addProperty("fromUID", from);
			m.addProperty("toUID", to);
			m.addProperty("status", 0);
			m.addProperty("readDate", "");
			m.addProperty("operateDate", StubServer.now());
			s.array("msg", "messages").add(m);
			return m;
		});

		// marks the listed messages (msgIDs=1,2,3) of the given status, addressed to the user, as read
		s.route(BASE + "setmessagestatus", req -> {
			int uid = s.user(req);
			int status = req.getInt("status", 0);
			Set<String> ids = new HashSet<String>();
			for (String id : req.need("msgIDs").split(",")) ids.add(id.trim());
			String now = StubServer.now();
			for (JsonObject m : s.list("msg", "messages")) {
				if (ids.contains(m.get("id").getAsString()) && m.get("toUID").getAsInt() == uid && m.get("status").getAsInt() == status) {
					m.addProperty("status", 1);
					m.addProperty("readDate", now);
				}
			}
			return null;
		});
	}
}
