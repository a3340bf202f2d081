// Doctor circle endpoints of the stub backend (area "circle", seed stubs/server/data/circle.json):
// community sections (plates), topics with paging, comments, praise, publishing a topic (multipart with
// an optional "picture" file, then served at the topic's picUrl), news channels (catalogs) and news topics by
// channel and date window.
// Ids in the path are routed by prefix ("prefix/*"). "pageIndex" is an offset, as the app sends it.
package com.talbeza.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CircleApi {

	static void register(final StubServer s) {
		// the pictures published with topics, by path
		final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
		s.route("upload/community/*", StubServer.stored(pictures));

		s.route("admin/plate/listPlate", req -> {
			int type = req.getInt("bbsType", -1);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : s.list("circle", "plates")) {
				if (type < 0 || p.get("bbsType").getAsInt() == type) out.add(p);
			}
			return out;
		});

		s.route("admin/community/listByChannelID/*", req -> {
			int channel = tailId(req, "admin/community/listByChannelID/");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject t : s.list("circle", "topics")) {
				if (t.get("channelID").getAsInt() == channel) hits.add(t);
			}
			Collections.reverse(hits); // newest first
			return StubServer.pagedByOffset(hits, req);
		});

		s.route("admin/community/comment/*", req -> {
			int topic = topic(s, tailId(req, "admin/community/comment/")).get("id").getAsInt();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.list("circle", "comments")) {
				if (c.get("topicID").getAsInt() == topic) out.add(c);
			}
			Collections.reverse(out); // newest first
			return out;
		});

		s.route("admin/community/comment/add/*", req -> {
			s.user(req);
			JsonObject topic = topic(s, tailId(req, "admin/community/comment/add/"));
			String comment = req.get("comment");
			if (comment == null || comment.trim().isEmpty()) throw new StubServer.Fail("评论内容不能为空");
			JsonObject c = new JsonObject();
			c.addProperty("id", StubServer.nextId(s.array("circle", "comments")));
			c.addProperty("topicID", topic.get("id").getAsInt());
			c.addProperty("comment", comment);
			c.addProperty("author", req.get("author") == null ? "" : req.get("author"));
			c.addProperty("publishDate", req.need("publishDate"));
			s.array("circle", "comments").add(c);
			return c;
		});

		// JSON body {id, author, publishDate}
		s.route("admin/community/praise/*", req -> {
			int uid = s.user(req);
			JsonObject topic = topic(s, tailId(req, "admin/community/praise/"));
			JsonObject body = req.body.trim().startsWith("{") ? JsonParser.parseString(req.body).getAsJsonObject() : new JsonObject();
			if (body.has("id") && body.get("id").getAsInt() != topic.get("id").getAsInt()) throw new StubServer.Fail("话题不一致");
			JsonObject p = new JsonObject();
			p.addProperty("topicID", topic.get("id").getAsInt());
			p.addProperty("uid", uid);
			p.addProperty("author", body.has("author") ? body.get("author").getAsString() : "");
			p.addProperty("publishDate", body.has("publishDate") ? body.get("publishDate").getAsString() : "");
			s.array("circle", "praises").add(p);
			topic.addProperty("praiseCount", topic.get("praiseCount").getAsInt() + 1);
			return topic.get("praiseCount").getAsInt();
		});

		// publish a topic in section {id}: multipart title, content, author, publishDate, file "picture" (optional)
		s.route("admin/community/add/*", req -> {
			s.user(req);
			int channel = tailId(req, "admin/community/add/");
			boolean known = false;
			for (JsonObject p : s.list("circle", "plates")) known |= p.get("id").getAsInt() == channel;
			if (!known) throw new StubServer.Fail("板块不存在");
			String title = req.get("title"), content = req.get("content");
			if (title == null || title.trim().isEmpty()) throw new StubServer.Fail("标题不能为空");
			if (content == null || content.trim().isEmpty()) throw new StubServer.Fail("内容不能为空");
			int id = StubServer.nextId(s.array("circle", "topics"));
			byte[] pic = req.files.get("picture");
			JsonObject t = new JsonObject();
			t.addProperty("id", id);
			t.addProperty("channelID", channel);
			t.addProperty("title", title);
			t.addProperty("content", content);
			String picUrl = "";
			if (pic != null && pic.length > 0) {
				String path = "upload/community/topic" + id + ".jpg";
				pictures.put(path, pic);
				picUrl = s.absolute("/" + path);
			}
			t.addProperty("picUrl", picUrl);
			t.addProperty("picBytes", pic == null ? 0 : pic.length);
			t.addProperty("praiseCount", 0);
			t.addProperty("author", req.get("author") == null ? "" : req.get("author"));
			t.addProperty("publishDate", req.need("publishDate"));
			s.array("circle", "topics").add(t);
			return t;
		});

		s.route("admin/channel/listCatalog/*", req -> {
			int parent = tailId(req, "admin/channel/listCatalog/");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.list("circle", "catalogs")) {
				if (c.get("parentID").getAsInt() == parent) out.add(c);
			}
			return out;
		});

		// news of a channel published after startDate up to endDate (yyyy-MM-dd): the app's 10-day windows meet on
		// their start and end days, so the start day belongs to the window before; newest first
		s.route("admin/topic/listByChannelIDAndDate/*", req -> {
			int channel = tailId(req, "admin/topic/listByChannelIDAndDate/");
			String start = req.need("startDate"), end = req.need("endDate");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : s.list("circle", "news")) {
				String day = n.get("publishDate").getAsString().substring(0, 10);
				if (n.get("channelID").getAsInt() == channel && day.compareTo(start) > 0 && day.compareTo(end) <= 0) out.add(s.served(n, "refUrl"));
			}
			StubServer.sortDesc(out, "publishDate");
			return out;
		});
	}

	private static int tailId(StubServer.Req req, String prefix) throws StubServer.Fail {
		try {
			return Integer.parseInt(req.path.substring(prefix.length()).replace("/", ""));
		} catch (NumberFormatException e) {
			throw new StubServer.Fail("无效的编号");
		}
	}

	private static JsonObject topic(StubServer s, int id) throws StubServer.Fail {
		for (JsonObject t : s.list("circle", "topics")) {
			if (t.get("id").getAsInt() == id) return t;
		}
		throw new StubServer.Fail("话题不存在");
	}
}
