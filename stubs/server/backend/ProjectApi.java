/* Back-end stand-in: the shop's projects and their categories, its consumer cards, and the customers' reviews with the merchant's replies. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ProjectApi {

	static void register(Backend b) {
		b.on("/Merchant/index/getCategoryListInfo", call -> b.table("categories"));
		b.on("/Merchant/project/getProjectListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonObject p : projects(b, b.merchant(call))) {
				if (Backend.str(p, "categoryid").equals(call.get("categoryid"))) {
					rows.add(pick(p, "shopid", "projectid", "picurl", "title", "shoptitle", "description"));
				}
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		// One project (or offer) with its pictures, scores and a page of its reviews.
		b.on("/Merchant/project/getProjectOnenfo", call -> {
			JsonObject p = project(b, b.merchant(call), call.get("projectid"));
			List<JsonObject> comments = comments(b, p);
			JsonObject out = new JsonObject();
			JsonArray pics = new JsonArray();
			for (JsonElement url : p.getAsJsonArray("pics")) {
				JsonObject pic = new JsonObject();
				pic.add("picurl", url);
				pics.add(pic);
			}
			out.add("picArr", pics);
			out.addProperty("title", Backend.str(p, "shoptitle"));
			out.addProperty("projecttitle", Backend.str(p, "title"));
			out.addProperty("projectnprice", Backend.str(p, "nprice"));
			out.addProperty("projectoprice", Backend.str(p, "oprice"));
			out.addProperty("projectnum", Backend.str(p, "num"));
			for (int i = 1; i <= 4; i++) {
				out.addProperty("star" + i + "total", average(comments, "star" + i));
			}
			out.addProperty("address", Backend.str(p, "address"));
			out.addProperty("tel", Backend.str(p, "tel"));
			out.addProperty("webviewurl", "https://api.salonhub.example/Public/project/info?projectid=" + Backend.str(p, "projectid"));
			out.addProperty("shareurl", "https://api.salonhub.example/Public/project/info?projectid=" + Backend.str(p, "projectid"));
			JsonArray list = new JsonArray();
			for (JsonObject c : comments) {
				JsonObject row = pick(c, "name", "content");
				row.add("picurl", c.get("headimg"));
				row.add("star1total", c.get("star1"));
				row.addProperty("ctime", time(c));
				JsonArray replies = new JsonArray();
				for (JsonElement r : c.getAsJsonArray("replies")) {
					replies.add(pick(r.getAsJsonObject(), "replycontent"));
				}
				row.add("repltList", replies);
				list.add(row);
			}
			out.add("commentList", Backend.page(list, call.getInt("page", 1)));
			return out;
		});
		// The project's page that the detail screens show and the share links to.
		b.onRaw("/Public/project/info", (call, headers) -> {
			JsonObject p = b.find("projects", "projectid", call.get("projectid"));
			return Backend.rowPage(p, headers);
		});
		b.on("/Merchant/project/getCardListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.where("cards", "userid", Backend.str(b.merchant(call), "userid"))) {
				rows.add(pick(e.getAsJsonObject(), "cardid", "cardtitle", "carddescription", "picurl", "cardoprice", "cardnprice"));
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		b.on("/Merchant/project/getCardOneInfo", call -> {
			JsonObject card = b.find("cards", "cardid", call.get("cardid"));
			mine(b.merchant(call), card);
			return pick(card, "cardtitle", "carddescription", "cardoprice", "cardnprice", "picurl", "shopList");
		});
		// The projects that have reviews.
		b.on("/Merchant/user/getCommentListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonObject p : projects(b, b.merchant(call))) {
				List<JsonObject> comments = comments(b, p);
				if (!comments.isEmpty()) {
					JsonObject row = pick(p, "projectid", "picurl", "title");
					row.addProperty("ctime", time(comments.get(0)));
					row.addProperty("commentcount", String.valueOf(comments.size()));
					row.addProperty("starttotal", average(comments, "star1"));
					row.addProperty("noread", String.valueOf(comments.stream().filter(c -> !Backend.str(c, "isread").equals("1")).count()));
					rows.add(row);
				}
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		b.on("/Merchant/user/getCommentReplyListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonObject c : comments(b, project(b, b.merchant(call), call.get("projectid")))) {
				JsonObject row = pick(c, "commentid", "headimg", "name", "content");
				row.addProperty("ctime", time(c));
				row.addProperty("isoperatio", c.getAsJsonArray("replies").size() > 0 ? "2" : "1");
				rows.add(row);
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		// One review with its replies, a row for each reply (one row without a reply if there is none).
		b.on("/Merchant/user/getCommentOneInfo", call -> {
			JsonObject c = comment(b, call);
			JsonArray rows = new JsonArray();
			JsonArray replies = c.getAsJsonArray("replies");
			for (int i = 0; i < Math.max(1, replies.size()); i++) {
				JsonObject row = pick(c, "name", "content");
				row.addProperty("ctime", time(c));
				row.addProperty("replycontent", i < replies.size() ? Backend.str(replies.get(i).getAsJsonObject(), "replycontent") : "");
				rows.add(row);
			}
			return rows;
		});
		b.on("/Merchant/user/addCommentOneInfo", call -> {
			JsonObject c = comment(b, call);
			String content = call.get("content").trim();
			if (content.isEmpty()) {
				throw new Backend.Refusal("1", "请输入回复内容");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("replycontent", content);
			reply.addProperty("ctime", String.valueOf(System.currentTimeMillis()));
			c.getAsJsonArray("replies").add(reply);
			c.addProperty("isread", "1");
			return null;
		});
	}

	/** The merchant's projects. */
	static List<JsonObject> projects(Backend b, JsonObject merchant) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : b.where("projects", "userid", Backend.str(merchant, "userid"))) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	/** One of the merchant's projects. */
	static JsonObject project(Backend b, JsonObject merchant, String projectid) {
		return mine(merchant, b.find("projects", "projectid", projectid));
	}

	static JsonObject mine(JsonObject merchant, JsonObject row) {
		if (!Backend.str(row, "userid").equals(Backend.str(merchant, "userid"))) {
			throw new Backend.Refusal("1", "没有找到该记录");
		}
		return row;
	}

	/** The reviews of a project, newest first. */
	static List<JsonObject> comments(Backend b, JsonObject project) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : b.where("comments", "projectid", Backend.str(project, "projectid"))) {
			rows.add(e.getAsJsonObject());
		}
		rows.sort((x, y) -> Long.compare(y.get("ctime").getAsLong(), x.get("ctime").getAsLong()));
		return rows;
	}

	/** The review the call names, of one of the merchant's projects. */
	static JsonObject comment(Backend b, Backend.Call call) {
		JsonObject merchant = b.merchant(call);
		JsonObject c = b.find("comments", "commentid", call.get("commentid"));
		project(b, merchant, Backend.str(c, "projectid"));
		return c;
	}

	static String average(List<JsonObject> rows, String field) {
		double sum = 0;
		for (JsonObject row : rows) {
			sum += row.get(field).getAsDouble();
		}
		return rows.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / rows.size());
	}

	/** A review's time as the screens show it. */
	static String time(JsonObject row) {
		return Backend.format(row.get("ctime").getAsLong(), "yyyy-MM-dd HH:mm");
	}

	static JsonObject pick(JsonObject row, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			out.add(f, row.get(f));
		}
		return out;
	}
}
