/*
 * Backend replacement (stub server): the paths of city, local life, classified info, coupons, jobs and resumes.
 * Tables (seed-life.json): lifeHotCities, lifeServices (cityCode "" = every city), lifeAreas + lifeCircles,
 * lifeCategories + lifeCompanies (classified info), lifeCouponCates + lifeCoupons, lifeEmployCates (itemId "0" =
 * the company cards) + lifeEmployers + lifeJobs; written by the app: lifeServiceClicks, lifeCouponStats,
 * lifeResumes + lifeExperiences (one resume per uid), lifeDeliveries.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class LifeRoutes {

	private static final int PAGE_SIZE = 5;
	private static final String PHONE = "^1[3-9]\\d{9}$";

	static void register(StubServer s) {
		try {
			s.store().load("seed-life.json");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.route("/user/getHotCity", LifeRoutes::hotCity);
		s.route("/local/queryLocalServiceListV2", LifeRoutes::localServices);
		s.route("/log/localServiceClick", LifeRoutes::serviceClick);
		s.route("/area/list", LifeRoutes::areaList);
		s.route("/category/categorys", LifeRoutes::categories);
		s.route("/category/companys", LifeRoutes::companies);
		s.route("/coupon/couponCate", LifeRoutes::couponCates);
		s.route("/coupon/coupons", LifeRoutes::coupons);
		s.route("/coupon/count", LifeRoutes::couponCount);
		s.route("/employ/queryEmployList", LifeRoutes::employList);
		s.route("/employ/queryEmployDetail", LifeRoutes::employDetail);
		s.route("/employ/detail", LifeRoutes::jobPage);
		s.route("/employ/companyInfo", LifeRoutes::companyPage);
		s.route("/resume/getResume", LifeRoutes::getResume);
		s.route("/resume/saveResume", LifeRoutes::saveResume);
		s.route("/resume/deleteResume", LifeRoutes::deleteResume);
		s.route("/resume/delivery", LifeRoutes::delivery);
		s.route("/resume/deliveryRecord", LifeRoutes::deliveryRecord);
	}

	/** HotCityResp.data: [{cityName, cityCode}] by rank. */
	private static JsonObject hotCity(Call c) {
		List<JsonObject> cities = new ArrayList<>(c.store().rows("lifeHotCities"));
		cities.sort((a, b) -> a.get("rank").getAsInt() - b.get("rank").getAsInt());
		JsonArray data = new JsonArray();
		for (JsonObject city : cities) {
			data.add(pick(city, "cityName", "cityCode"));
		}
		return Route.ok(data);
	}

	/** LocalServiceResp.data: [{category, dataList:[{name, url, logo, type}]}] of the city, in seed order. */
	private static JsonObject localServices(Call c) {
		String city = city(c);
		JsonArray data = new JsonArray();
		for (JsonObject row : c.store().rows("lifeServices")) {
			String cityCode = Call.str(row, "cityCode");
			if (!cityCode.isEmpty() && !cityCode.equals(city)) {
				continue;
			}
			JsonObject group = null;
			for (JsonElement e : data) {
				if (Call.str(e.getAsJsonObject(), "category").equals(Call.str(row, "category"))) {
					group = e.getAsJsonObject();
				}
			}
			if (group == null) {
				group = new JsonObject();
				group.addProperty("category", Call.str(row, "category"));
				group.add("dataList", new JsonArray());
				data.add(group);
			}
			group.getAsJsonArray("dataList").add(pick(row, "name", "url", "logo", "type"));
		}
		if (data.isEmpty()) {
			return Route.fail("000003", "当前城市暂无本地服务");
		}
		return Route.ok(data);
	}

	/** LocalServiceClickReq: param {name, url}. */
	private static JsonObject serviceClick(Call c) {
		JsonObject p = c.param();
		if (Call.str(p, "name").isEmpty()) {
			return Route.fail("000002", "服务名称不能为空");
		}
		JsonObject click = pick(p, "name", "url");
		click.addProperty("uid", c.uid());
		click.addProperty("cityCode", Call.str(c.base(), "cityCode"));
		click.addProperty("time", now());
		c.store().add("lifeServiceClicks", click);
		return Route.ok(null);
	}

	/** AreaListReq {cityCode, cityCategoryId, couponCateId}: areas with their circles and the counts under that filter. */
	private static JsonObject areaList(Call c) {
		Store store = c.store();
		JsonObject p = c.param();
		String categoryId = Call.str(p, "cityCategoryId");
		String cateId = Call.str(p, "couponCateId");
		JsonArray data = new JsonArray();
		for (JsonObject area : store.where("lifeAreas", "cityCode", Call.str(p, "cityCode"))) {
			JsonObject item = pick(area, "id", "areaName");
			JsonArray circles = new JsonArray();
			for (JsonObject circle : store.where("lifeCircles", "areaId", Call.str(area, "id"))) {
				JsonObject bc = pick(circle, "id", "circleName");
				bc.addProperty("companyNum", countIn(inCircle(store, "lifeCompanies", area, circle), "categoryId", categoryId));
				bc.addProperty("couponNum", countIn(inCircle(store, "lifeCoupons", area, circle), "cateId", cateId));
				circles.add(bc);
			}
			item.add("businessAreas", circles);
			data.add(item);
		}
		if (data.isEmpty()) {
			return Route.fail("000003", "暂无区域信息");
		}
		return Route.ok(data);
	}

	/** CategoryResp.data: [{id, categoryName}] of the city. */
	private static JsonObject categories(Call c) {
		JsonArray data = new JsonArray();
		for (JsonObject row : c.store().where("lifeCategories", "cityCode", Call.str(c.param(), "cityCode"))) {
			data.add(pick(row, "id", "categoryName"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无分类") : Route.ok(data);
	}

	/** CategoryCompanyReq {cityCode, cityCategoryId, areaId, businessId, page, type}: CategoryDetailBean rows, recommended first. */
	private static JsonObject companies(Call c) {
		List<JsonObject> found = filtered(c, "lifeCompanies", "categoryId", Call.str(c.param(), "cityCategoryId"));
		JsonArray data = new JsonArray();
		for (JsonObject row : page(found, c.param())) {
			JsonObject item = pick(row, "id", "companyName", "telNo", "contactPerson", "detailPostion",
					"businessDesc", "isRecommend", "type");
			item.addProperty("areaName", name(c.store(), "lifeAreas", Call.str(row, "areaId"), "areaName"));
			item.addProperty("businessName", name(c.store(), "lifeCircles", Call.str(row, "businessId"), "circleName"));
			item.addProperty("seqence", Call.str(row, "id"));
			data.add(item);
		}
		return data.isEmpty() ? Route.fail("000003", "暂无记录") : Route.ok(data);
	}

	/** CouponResp.data: [{id, cateName}] of the city. */
	private static JsonObject couponCates(Call c) {
		JsonArray data = new JsonArray();
		for (JsonObject row : c.store().where("lifeCouponCates", "cityCode", Call.str(c.param(), "cityCode"))) {
			data.add(pick(row, "id", "cateName"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无优惠券分类") : Route.ok(data);
	}

	/** CouponDetailReq {cityCode, couponCateId, areaId, businessId, page, type}: CouponDetailBean rows, recommended first. */
	private static JsonObject coupons(Call c) {
		List<JsonObject> found = filtered(c, "lifeCoupons", "cateId", Call.str(c.param(), "couponCateId"));
		JsonArray data = new JsonArray();
		for (JsonObject row : page(found, c.param())) {
			data.add(pick(row, "id", "thumbnail", "image", "isRecommend"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无记录") : Route.ok(data);
	}

	/** CouponCountReq {id, type}: one statistic of a coupon (e.g. a view). */
	private static JsonObject couponCount(Call c) {
		String id = Call.str(c.param(), "id");
		if (c.store().find("lifeCoupons", "id", id) == null) {
			return Route.fail("000002", "优惠券不存在");
		}
		JsonObject stat = pick(c.param(), "id", "type");
		stat.addProperty("uid", c.uid());
		stat.addProperty("time", now());
		c.store().add("lifeCouponStats", stat);
		return Route.ok(new JsonPrimitive(true));
	}

	/** RecruitmentResp.data: {employHost, employs:[{itemId, recruitmentName}] that have rows in the city, details of the first}. */
	private static JsonObject employList(Call c) {
		String city = Call.str(c.param(), "cityCode");
		JsonArray employs = new JsonArray();
		JsonArray details = new JsonArray();
		for (JsonObject cate : c.store().rows("lifeEmployCates")) {
			JsonArray rows = employDetails(c.store(), city, Call.str(cate, "itemId"));
			if (!rows.isEmpty()) {
				if (employs.isEmpty()) {
					details = rows;
				}
				employs.add(pick(cate, "itemId", "recruitmentName"));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("employHost", c.server.serviceUrl() + "/employ/");
		data.add("employs", employs);
		data.add("details", details);
		return reply(Route.OK, employs.isEmpty() ? "当前城市暂无招聘信息" : "成功", data);
	}

	/** QueryRecruitMentSingleReq {itemId, cityCode}: the RDetail rows of one category. */
	private static JsonObject employDetail(Call c) {
		String itemId = Call.str(c.param(), "itemId");
		if (c.store().find("lifeEmployCates", "itemId", itemId) == null) {
			return Route.fail("000002", "招聘分类不存在");
		}
		JsonArray data = employDetails(c.store(), Call.str(c.param(), "cityCode"), itemId);
		return data.isEmpty() ? reply("000003", "暂无招聘信息", data) : Route.ok(data);
	}

	/** Category "0": company cards {id, userId, logo, companyName, introduction, boons, jobs, updateTime}; others: job rows. */
	private static JsonArray employDetails(Store store, String city, String itemId) {
		JsonArray rows = new JsonArray();
		for (JsonObject employer : store.where("lifeEmployers", "cityCode", city)) {
			List<JsonObject> jobs = store.where("lifeJobs", "companyId", Call.str(employer, "id"));
			if ("0".equals(itemId)) {
				JsonObject card = pick(employer, "id", "userId", "logo", "companyName", "introduction", "boons", "updateTime");
				JsonArray list = new JsonArray();
				for (JsonObject job : jobs) {
					JsonObject item = pick(job, "recruitId", "education", "salary");
					item.addProperty("recruitmentName", Call.str(job, "title"));
					item.addProperty("linkPhone", Call.str(employer, "linkPhone"));
					item.addProperty("linkMan", Call.str(employer, "linkMan"));
					list.add(item);
				}
				card.add("jobs", list);
				rows.add(card);
				continue;
			}
			for (JsonObject job : jobs) {
				if (itemId.equals(Call.str(job, "itemId"))) {
					JsonObject item = pick(job, "title", "salary", "recruitId", "companyId");
					item.addProperty("telNo", Call.str(employer, "linkPhone"));
					item.addProperty("linkman", Call.str(employer, "linkMan"));
					rows.add(item);
				}
			}
		}
		return rows;
	}

	/** employHost + "detail?id=<recruitId>": the job's web page. */
	private static JsonObject jobPage(Call c) throws IOException {
		JsonObject job = c.store().find("lifeJobs", "recruitId", query(c, "id"));
		if (job == null) {
			return html(c, 404, "职位不存在", "<p>该职位已下线</p>");
		}
		JsonObject employer = c.store().find("lifeEmployers", "id", Call.str(job, "companyId"));
		return html(c, 200, Call.str(job, "title"), "<h2>" + Call.str(job, "title") + "</h2><p>薪资：" + Call.str(job, "salary")
				+ "</p><p>学历：" + Call.str(job, "education") + "</p><p>" + Call.str(job, "content") + "</p><p>公司："
				+ Call.str(employer, "companyName") + "</p><p>地址：" + Call.str(employer, "address") + "</p>");
	}

	/** employHost + "companyInfo?id=<userId>": the company's web page. */
	private static JsonObject companyPage(Call c) throws IOException {
		JsonObject employer = c.store().find("lifeEmployers", "userId", query(c, "id"));
		if (employer == null) {
			return html(c, 404, "公司不存在", "<p>该公司信息不存在</p>");
		}
		StringBuilder jobs = new StringBuilder();
		for (JsonObject job : c.store().where("lifeJobs", "companyId", Call.str(employer, "id"))) {
			jobs.append("<li>").append(Call.str(job, "title")).append(" ").append(Call.str(job, "salary")).append("</li>");
		}
		return html(c, 200, Call.str(employer, "companyName"), "<h2>" + Call.str(employer, "companyName") + "</h2><p>"
				+ Call.str(employer, "introduction") + "</p><p>地址：" + Call.str(employer, "address") + "</p><ul>" + jobs + "</ul>");
	}

	/** ResumeReq {uid}: ResumeBean {myResume, workExperiences}; no data when the user has none. */
	private static JsonObject getResume(Call c) {
		String uid = Call.str(c.param(), "uid").isEmpty() ? c.uid() : Call.str(c.param(), "uid");
		if (uid.isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		JsonObject resume = c.store().find("lifeResumes", "uid", uid);
		if (resume == null) {
			return reply(Route.OK, "暂无简历", null);
		}
		JsonObject data = new JsonObject();
		data.add("myResume", pick(resume, "id", "name", "sex", "birthday", "phone", "eduction"));
		JsonArray experiences = new JsonArray();
		for (JsonObject e : c.store().where("lifeExperiences", "resumeId", Call.str(resume, "id"))) {
			experiences.add(e.deepCopy());
		}
		data.add("workExperiences", experiences);
		return Route.ok(data);
	}

	/**
	 * WriteResumeReq {myResume:{id, uid, name, sex, birthday, phone, eduction}, workExperiences:[{id, entryTime, quitTime,
	 * companyName, post, jobContent}]}: creates or updates the user's resume; the sent experiences become its list
	 * (id "" = new, an unknown id = one deleted meanwhile, left out).
	 */
	private static JsonObject saveResume(Call c) {
		Store store = c.store();
		JsonObject my = Call.obj(c.param(), "myResume");
		String uid = Call.str(my, "uid").isEmpty() ? c.uid() : Call.str(my, "uid");
		if (uid.isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		if (Call.str(my, "name").trim().isEmpty()) {
			return Route.fail("000002", "姓名不能为空");
		}
		if (!Call.str(my, "phone").matches(PHONE)) {
			return Route.fail("000002", "手机号码格式不正确");
		}
		if (Call.str(my, "birthday").isEmpty() || Call.str(my, "eduction").isEmpty()) {
			return Route.fail("000002", "请填写出生年月和学历");
		}
		JsonElement sent = c.param().get("workExperiences");
		JsonArray experiences = sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
		for (JsonElement e : experiences) {
			JsonObject exp = e.getAsJsonObject();
			if (Call.str(exp, "companyName").trim().isEmpty() || Call.str(exp, "post").trim().isEmpty()
					|| Call.str(exp, "entryTime").isEmpty()) {
				return Route.fail("000002", "工作经历信息不完整");
			}
		}
		JsonObject resume = store.find("lifeResumes", "uid", uid);
		String id = Call.str(my, "id");
		if (!id.isEmpty() && (resume == null || !id.equals(Call.str(resume, "id")))) {
			return Route.fail("000002", "简历不存在");
		}
		if (resume == null) {
			resume = new JsonObject();
			resume.addProperty("uid", uid);
			store.add("lifeResumes", resume);
		}
		for (String key : new String[] {"name", "sex", "birthday", "phone", "eduction"}) {
			resume.addProperty(key, Call.str(my, key).trim());
		}
		String resumeId = Call.str(resume, "id");
		List<JsonObject> old = store.where("lifeExperiences", "resumeId", resumeId);
		List<JsonObject> kept = new ArrayList<>();
		for (JsonElement e : experiences) {
			JsonObject exp = e.getAsJsonObject();
			JsonObject row = null;
			if (Call.str(exp, "id").isEmpty()) {
				row = new JsonObject();
				row.addProperty("id", store.nextId());
				row.addProperty("resumeId", resumeId);
				row.addProperty("status", "1");
				row.addProperty("createTime", now());
				row.addProperty("seqence", Call.str(row, "id"));
				store.rows("lifeExperiences").add(row);
			} else {
				for (JsonObject o : old) {
					if (Call.str(o, "id").equals(Call.str(exp, "id"))) {
						row = o;
					}
				}
			}
			if (row != null) {
				for (String key : new String[] {"entryTime", "quitTime", "companyName", "post", "jobContent"}) {
					row.addProperty(key, Call.str(exp, key).trim());
				}
				kept.add(row);
			}
		}
		old.removeAll(kept);
		store.rows("lifeExperiences").removeAll(old);
		return Route.ok(new JsonPrimitive(true));
	}

	/** DeleltResumeReq {id, type}: type 1 the whole resume (id = resume id), 2 one work experience. */
	private static JsonObject deleteResume(Call c) {
		Store store = c.store();
		if (c.uid().isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		String id = Call.str(c.param(), "id");
		JsonObject resume = store.find("lifeResumes", "uid", c.uid());
		int type = c.param().has("type") ? c.param().get("type").getAsInt() : 0;
		if (type == 1 && resume != null && id.equals(Call.str(resume, "id"))) {
			store.rows("lifeExperiences").removeAll(store.where("lifeExperiences", "resumeId", id));
			store.rows("lifeResumes").remove(resume);
			return Route.ok(new JsonPrimitive(true));
		}
		JsonObject exp = store.find("lifeExperiences", "id", id);
		if (type == 2 && resume != null && exp != null && Call.str(exp, "resumeId").equals(Call.str(resume, "id"))) {
			store.rows("lifeExperiences").remove(exp);
			return Route.ok(new JsonPrimitive(true));
		}
		return Route.fail("000002", "简历信息不存在");
	}

	/** SendResumeReq {resumeId, companyId, positionId}: one delivery per resume and position. */
	private static JsonObject delivery(Call c) {
		Store store = c.store();
		JsonObject p = c.param();
		// refusals carry data false: the screens read it before the code
		if (c.uid().isEmpty()) {
			return reply("000001", "请先登录", new JsonPrimitive(false));
		}
		JsonObject resume = store.find("lifeResumes", "id", Call.str(p, "resumeId"));
		JsonObject job = store.find("lifeJobs", "recruitId", Call.str(p, "positionId"));
		if (resume == null || !c.uid().equals(Call.str(resume, "uid")) || job == null
				|| !Call.str(job, "companyId").equals(Call.str(p, "companyId"))) {
			return reply("000002", "参数不正确", new JsonPrimitive(false));
		}
		List<JsonObject> deliveries = store.where("lifeDeliveries", "resumeId", Call.str(resume, "id"));
		Collections.reverse(deliveries);
		for (JsonObject d : deliveries) {
			if (Call.str(d, "positionId").equals(Call.str(job, "recruitId"))) {
				return reply(Route.OK, "您已投递过该职位", new JsonPrimitive(false));
			}
		}
		JsonObject d = pick(p, "resumeId", "companyId", "positionId");
		d.addProperty("uid", c.uid());
		d.addProperty("createTime", now());
		store.add("lifeDeliveries", d);
		return Route.ok(new JsonPrimitive(true));
	}

	/**
	 * SendHistoryReq {resumeId}: SendResumeBean rows {title, companyName, address, createTime, salary}, newest first.
	 * Without a resume id (a resume just written, its id not yet known to the app) the user's own resume is meant.
	 */
	private static JsonObject deliveryRecord(Call c) {
		Store store = c.store();
		String resumeId = Call.str(c.param(), "resumeId");
		if (resumeId.isEmpty() && !c.uid().isEmpty()) {
			JsonObject own = store.find("lifeResumes", "uid", c.uid());
			if (own == null) {
				return reply(Route.OK, "暂无投递记录", null);
			}
			resumeId = Call.str(own, "id");
		}
		JsonObject resume = store.find("lifeResumes", "id", resumeId);
		if (resume == null || !c.uid().isEmpty() && !c.uid().equals(Call.str(resume, "uid"))) {
			return Route.fail("000002", "参数不正确");
		}
		JsonArray data = new JsonArray();
		List<JsonObject> deliveries = store.where("lifeDeliveries", "resumeId", Call.str(resume, "id"));
		Collections.reverse(deliveries);
		for (JsonObject d : deliveries) {
			JsonObject job = store.find("lifeJobs", "recruitId", Call.str(d, "positionId"));
			JsonObject employer = store.find("lifeEmployers", "id", Call.str(d, "companyId"));
			JsonObject item = new JsonObject();
			item.addProperty("title", Call.str(job, "title"));
			item.addProperty("companyName", Call.str(employer, "companyName"));
			item.addProperty("address", Call.str(employer, "address"));
			item.addProperty("createTime", Call.str(d, "createTime"));
			item.addProperty("salary", Call.str(job, "salary"));
			data.add(item);
		}
		return reply(Route.OK, data.isEmpty() ? "暂无投递记录" : "成功", data.isEmpty() ? null : data);
	}

	/** Rows of the request's city matching the category key and the area / circle filter (tag 0 = "其他": no circle too). */
	private static List<JsonObject> filtered(Call c, String table, String cateKey, String cateId) {
		JsonObject p = c.param();
		String areaId = Call.str(p, "areaId");
		String businessId = Call.str(p, "businessId");
		boolean other = p.has("type") && p.get("type").getAsInt() == 0;
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : c.store().where(table, "cityCode", Call.str(p, "cityCode"))) {
			String circle = Call.str(row, "businessId");
			if ((cateId.isEmpty() || cateId.equals(Call.str(row, cateKey)))
					&& (areaId.isEmpty() || areaId.equals(Call.str(row, "areaId")))
					&& (businessId.isEmpty() || businessId.equals(circle) || other && circle.isEmpty())) {
				found.add(row);
			}
		}
		found.sort((a, b) -> (Call.str(b, "isRecommend").equals("1") ? 1 : 0) - (Call.str(a, "isRecommend").equals("1") ? 1 : 0));
		return found;
	}

	private static List<JsonObject> page(List<JsonObject> rows, JsonObject p) {
		int page = p.has("page") ? Math.max(p.get("page").getAsInt(), 1) : 1;
		int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
		return rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
	}

	/** Rows of a circle; the area's "其他" circle also holds the rows of the area without a circle. */
	private static List<JsonObject> inCircle(Store store, String table, JsonObject area, JsonObject circle) {
		List<JsonObject> rows = store.where(table, "businessId", Call.str(circle, "id"));
		if ("其他".equals(Call.str(circle, "circleName"))) {
			for (JsonObject row : store.where(table, "areaId", Call.str(area, "id"))) {
				if (Call.str(row, "businessId").isEmpty()) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	private static int countIn(List<JsonObject> rows, String key, String value) {
		int n = 0;
		for (JsonObject row : rows) {
			if (value.isEmpty() || value.equals(Call.str(row, key))) {
				n++;
			}
		}
		return n;
	}

	private static String name(Store store, String table, String id, String key) {
		return id.isEmpty() ? "" : Call.str(store.find(table, "id", id), key);
	}

	private static String city(Call c) {
		String city = Call.str(c.param(), "cityCode");
		return city.isEmpty() ? Call.str(c.base(), "cityCode") : city;
	}

	static String query(Call c, String key) {
		String q = c.exchange.getRequestURI().getRawQuery();
		for (String part : q == null ? new String[0] : q.split("&")) {
			if (part.startsWith(key + "=")) {
				return URLDecoder.decode(part.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	static JsonObject html(Call c, int status, String title, String body) throws IOException {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
		StubServer.send(c.exchange, status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		return null;
	}

	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject item = new JsonObject();
		for (String key : keys) {
			if (row != null && row.has(key)) {
				item.add(key, row.get(key).deepCopy());
			}
		}
		return item;
	}

	static JsonObject reply(String code, String msg, JsonElement data) {
		JsonObject reply = Route.reply(code, msg);
		if (data != null) {
			reply.add("data", data);
		}
		return reply;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
