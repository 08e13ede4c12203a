/* Back-end stand-in: the event centre: the merchant's own events, the platform's, and joining one. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class EventApi {

	static void register(Backend b) {
		// type 1: the merchant's own events; else the platform's
		b.on("/Merchant/project/getActivityListInfo", call -> {
			String userid = Backend.str(b.merchant(call), "userid");
			boolean mine = call.get("type").equals("1");
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.table("events")) {
				JsonObject event = e.getAsJsonObject();
				if (mine ? Backend.str(event, "userid").equals(userid) : Backend.str(event, "issystem").equals("1")) {
					JsonObject row = details(event);
					row.remove("picArr");
					row.remove("shops");
					rows.add(row);
				}
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		b.on("/Merchant/project/getMyActivityOneInfo", call -> {
			JsonObject event = event(b, call.get("activityid"), "0");
			if (!Backend.str(event, "userid").equals(Backend.str(b.merchant(call), "userid"))) {
				throw new Backend.Refusal("1", "没有找到该活动");
			}
			JsonObject out = details(event);
			out.add("shoList", out.remove("shops"));
			return out;
		});
		// the shops taking part, then the merchant's shops that may still join (status_ischeck empty)
		b.on("/Merchant/project/getPlatformActivityOneInfo", call -> {
			JsonObject event = event(b, call.get("activityid"), "1");
			JsonObject out = details(event);
			JsonArray shops = out.remove("shops").getAsJsonArray();
			for (JsonObject shop : shops(b, b.merchant(call))) {
				if (shop(event, Backend.str(shop, "shopid")) == null) {
					shop.addProperty("status_ischeck", "");
					shops.add(shop);
				}
			}
			out.addProperty("id", Backend.str(event, "activityid"));
			out.add("shopList", shops);
			return out;
		});
		b.on("/Merchant/project/addActivityAndShopInfo", call -> {
			JsonObject event = event(b, call.get("activityid"), "1");
			for (JsonObject shop : shops(b, b.merchant(call))) {
				if (Backend.str(shop, "shopid").equals(call.get("shopid"))) {
					shop.addProperty("status_ischeck", "0");
					event.getAsJsonArray("shops").add(shop);
					return null;
				}
			}
			throw new Backend.Refusal("1", "没有找到该店铺");
		});
		b.onRaw("/Public/activity/page", (call, headers) -> {
			JsonObject event = b.find("events", "activityid", call.get("activityid"));
			return Backend.rowPage(event, headers);
		});
	}

	static JsonObject event(Backend b, String activityid, String issystem) {
		for (JsonElement e : b.where("events", "activityid", activityid)) {
			if (Backend.str(e.getAsJsonObject(), "issystem").equals(issystem)) {
				return e.getAsJsonObject();
			}
		}
		throw new Backend.Refusal("1", "没有找到该活动");
	}

	/** A copy of the event as the app reads it: its days as dates, and its page. */
	static JsonObject details(JsonObject event) {
		JsonObject out = event.deepCopy();
		for (String key : new String[] { "atime", "btime" }) {
			out.addProperty(key, Backend.format(Long.parseLong(Backend.str(event, key)), "yyyy-MM-dd"));
		}
		out.addProperty("webviewurl", "https://api.salonhub.example/Public/activity/page?activityid="
				+ Backend.str(event, "activityid"));
		return out;
	}

	static JsonObject shop(JsonObject event, String shopid) {
		for (JsonElement s : event.getAsJsonArray("shops")) {
			if (Backend.str(s.getAsJsonObject(), "shopid").equals(shopid)) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	/** The merchant's shops, as the events list them (copies, without a status). */
	static Iterable<JsonObject> shops(Backend b, JsonObject merchant) {
		Map<String, JsonObject> shops = new LinkedHashMap<>();
		for (JsonElement e : b.table("events")) {
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("shops")) {
				JsonObject shop = s.getAsJsonObject().deepCopy();
				if (Backend.str(shop, "userid").equals(Backend.str(merchant, "userid"))) {
					shop.remove("status_ischeck");
					shops.putIfAbsent(Backend.str(shop, "shopid"), shop);
				}
			}
		}
		return shops.values();
	}
}
