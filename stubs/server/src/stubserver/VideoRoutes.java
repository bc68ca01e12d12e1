/*
 * Backend replacement (stub server): the paths of videos. Tables (seed-video.json): "videoCategories" {id,
 * category}, "videos" (VideoBean fields plus "category"), "videoComments" {id, videoId, uid, userName, userImage,
 * comment, createdTime, praiseCnt}, "videoReports"; collections and praises go to the shared "collections"/"praises".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class VideoRoutes {

	private static final int RELATED = 16;

	static void register(StubServer s) {
		try {
			s.store().load("seed-video.json");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.route("/video/videoCategory", c -> Route.ok(arr(c.store().rows("videoCategories"))));
		s.route("/video/getVideoList", VideoRoutes::list);
		s.route("/video/videoDetail", VideoRoutes::detail);
		s.route("/video/videoLook", VideoRoutes::look);
		s.route("/video/videoComment", VideoRoutes::comment);
		s.route("/video/praise", VideoRoutes::praise);
		s.route("/video/videoCollection", VideoRoutes::collection);
		s.route("/video/report", VideoRoutes::report);
		s.route("/video/videoSearch", VideoRoutes::search);
	}

	/** NewVideoReq {lastRecordDate = last seqence, 0 the newest; category id, none for all}: a page older than the cursor. */
	private static JsonObject list(Call c) {
		String category = Call.str(c.param(), "category");
		List<JsonObject> rows = category.isEmpty() ? c.store().rows("videos") : c.store().where("videos", "category", category);
		return Route.ok(videos(c, NewsRoutes.byCursor(rows, NewsRoutes.num(c.param(), "lastRecordDate"), false)));
	}

	/** VideoDetailReq {videoId}: {relatedVideos (same category first), videoComments (newest first)}. */
	private static JsonObject detail(Call c) {
		JsonObject video = video(c);
		if (video == null) {
			return Route.fail("130002", "视频不存在或已删除");
		}
		List<JsonObject> related = new ArrayList<>();
		List<JsonObject> others = new ArrayList<>();
		for (JsonObject v : NewsRoutes.newest(c.store().rows("videos"))) {
			if (v != video) {
				(Call.str(v, "category").equals(Call.str(video, "category")) ? related : others).add(v);
			}
		}
		related.addAll(others);
		List<JsonObject> comments = new ArrayList<>(c.store().where("videoComments", "videoId", Call.str(video, "videoId")));
		Collections.reverse(comments);
		JsonObject data = new JsonObject();
		data.add("relatedVideos", videos(c, NewsRoutes.slice(related, 0, RELATED)));
		data.add("videoComments", arr(comments, "id", "videoId", "uid"));
		return Route.ok(data);
	}

	/** VideoLookReq {videoId}: one more view; VideoResp with the video. */
	private static JsonObject look(Call c) {
		JsonObject video = video(c);
		if (video == null) {
			return Route.fail("130002", "视频不存在或已删除");
		}
		NewsRoutes.inc(video, "viewCount", 1);
		return Route.ok(videos(c, List.of(video)));
	}

	/** VideoCommentReq {videoId, userName, userImage, comment}. */
	private static JsonObject comment(Call c) {
		JsonObject video = video(c);
		String text = Call.str(c.param(), "comment").trim();
		if (c.uid().isEmpty()) {
			return Route.fail("100001", "请先登录");
		}
		if (video == null) {
			return Route.fail("130002", "视频不存在或已删除");
		}
		if (text.isEmpty()) {
			return Route.fail("130003", "评论内容不能为空");
		}
		JsonObject r = new JsonObject();
		r.add("videoId", video.get("videoId"));
		r.addProperty("uid", c.uid());
		NewsRoutes.author(c, r, Call.str(c.param(), "userName"), Call.str(c.param(), "userImage"));
		r.addProperty("comment", text);
		r.addProperty("createdTime", NewsRoutes.now());
		r.addProperty("praiseCnt", 0);
		c.store().add("videoComments", r);
		video.addProperty("commentCount", String.valueOf(NewsRoutes.num(video, "commentCount") + 1));
		return Route.ok(null);
	}

	/** {videoId, type 1 like / 0 trample}. */
	private static JsonObject praise(Call c) {
		JsonObject video = video(c);
		if (video == null) {
			return Route.fail("130002", "视频不存在或已删除");
		}
		boolean good = NewsRoutes.num(c.param(), "type") == 1;
		JsonObject refused = NewsRoutes.vote(c, "video", Call.str(video, "videoId"), good);
		if (refused != null) {
			return refused;
		}
		NewsRoutes.inc(video, good ? "praiseCnt" : "trampleCnt", 1);
		return Route.ok(null);
	}

	/** VideoCollectionReq {videoId, type}: 1 collect / 0 cancel a video; 3 collect / 4 cancel a picture set. */
	private static JsonObject collection(Call c) {
		String id = Call.str(c.param(), "videoId");
		switch ((int) NewsRoutes.num(c.param(), "type")) {
		case 1:
			return NewsRoutes.collect(c, id, "video", true);
		case 0:
			return NewsRoutes.collect(c, id, "video", false);
		case 3:
			return NewsRoutes.collect(c, id, "news", true);
		case 4:
			return NewsRoutes.collect(c, id, "news", false);
		default:
			return Route.fail("130004", "收藏类型错误");
		}
	}

	/** VideoReportReq {videoId, type 1-8 a reason / 0 own words, content}. */
	private static JsonObject report(Call c) {
		JsonObject video = video(c);
		long type = NewsRoutes.num(c.param(), "type");
		String content = Call.str(c.param(), "content").trim();
		if (video == null) {
			return Route.fail("130002", "视频不存在或已删除");
		}
		if (type < 0 || type > 8 || (type == 0 && content.isEmpty())) {
			return Route.fail("130005", "请选择举报类型或填写内容");
		}
		JsonObject r = NewsRoutes.strip(c.param());
		r.addProperty("uid", c.uid());
		r.addProperty("time", NewsRoutes.now());
		c.store().add("videoReports", r);
		return Route.ok(null);
	}

	/** SearchVideoReq {word, page from 1, count}: videos whose title, description or author has the word. */
	private static JsonObject search(Call c) {
		String word = Call.str(c.param(), "word").trim();
		if (word.isEmpty()) {
			return Route.fail("130006", "请输入搜索关键词");
		}
		int count = (int) Math.min(Math.max(NewsRoutes.num(c.param(), "count"), 1), 50);
		int from = (int) (Math.max(NewsRoutes.num(c.param(), "page"), 1) - 1) * count;
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject v : NewsRoutes.newest(c.store().rows("videos"))) {
			if (Call.str(v, "title").contains(word) || Call.str(v, "description").contains(word)
					|| Call.str(Call.obj(v, "user"), "name").contains(word)) {
				found.add(v);
			}
		}
		return Route.ok(videos(c, NewsRoutes.slice(found, from, from + count)));
	}

	private static JsonObject video(Call c) {
		String id = Call.str(c.param(), "videoId");
		return id.isEmpty() ? null : c.store().find("videos", "videoId", id);
	}

	/** VideoBean JSON with the caller's isCollection. */
	private static JsonArray videos(Call c, List<JsonObject> rows) {
		JsonArray items = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject item = NewsRoutes.strip(row, "category");
			item.addProperty("isCollection", NewsRoutes.collection(c.store(), c.uid(), Call.str(row, "videoId")) != null ? 1 : 0);
			items.add(item);
		}
		return items;
	}

	private static JsonArray arr(List<JsonObject> rows, String... marks) {
		JsonArray items = new JsonArray();
		for (JsonObject row : rows) {
			items.add(NewsRoutes.strip(row, marks));
		}
		return items;
	}
}
