/* Back-end stand-in: the merchant's statements and their orders, the totals of a span, feedback and the help page. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

class StatementApi {
	static final long DAY = 86400000L;

	static void register(Backend b) {
		// type 1: unconfirmed, 2: confirmed; each with the count and sum of its orders
		b.on("/Merchant/user/getUserClearingListInfo", call -> {
			String userid = Backend.str(b.merchant(call), "userid");
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.where("clearings", "userid", userid)) {
				JsonObject c = e.getAsJsonObject();
				if (Backend.str(c, "type").equals(call.get("type"))) {
					JsonArray orders = orders(b, userid, time(c, "clearing_starttime"), time(c, "clearing_endtime"));
					BigDecimal price = BigDecimal.ZERO;
					for (JsonElement o : orders) {
						price = price.add(new BigDecimal(Backend.str(o.getAsJsonObject(), "payablemoney")));
					}
					JsonObject row = c.deepCopy();
					row.addProperty("totalnum", String.valueOf(orders.size()));
					row.addProperty("totalprice", price.toPlainString());
					rows.add(row);
				}
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		b.on("/Merchant/user/getUserClearingOrderListInfo", call -> Backend.page(orders(b,
				Backend.str(b.merchant(call), "userid"), time(call.get("clearing_starttime")),
				time(call.get("clearing_endtime"))), call.getInt("page", 1)));
		// this screen shows the times as they come
		b.on("/Merchant/User/getUserOneOrderInfo", call -> {
			b.merchant(call);
			JsonObject order = b.find("clearing_orders", "trade_sn", call.get("trade_sn")).deepCopy();
			order.addProperty("ctime", Backend.format(time(order, "ctime"), "yyyy-MM-dd HH:mm"));
			order.addProperty("booking_time", Backend.format(time(order, "booking_time"), "yyyy-MM-dd HH:mm"));
			JsonArray list = new JsonArray();
			list.add(order);
			return list;
		});
		// the orders from the start day through the end day
		b.on("/Merchant/user/getUserCountInfo", call -> {
			JsonArray orders = orders(b, Backend.str(b.merchant(call), "userid"), time(call.get("starttime")),
					time(call.get("endtime")) + DAY);
			int used = 0;
			for (JsonElement o : orders) {
				used += Backend.str(o.getAsJsonObject(), "isuse").equals("1") ? 1 : 0;
			}
			JsonObject totals = new JsonObject();
			totals.addProperty("total", String.valueOf(orders.size()));
			totals.addProperty("isuse", String.valueOf(used));
			totals.addProperty("notuse", String.valueOf(orders.size() - used));
			return totals;
		});
		b.onRaw("/Public/index/help.html", (call, headers) -> {
			headers.put("Content-Type", "text/html; charset=utf-8");
			return ("<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body><h3>使用帮助</h3>"
					+ "<p>预约单：在首页查看新的预约，接单后按时为顾客服务。</p>"
					+ "<p>对账单：在个人中心查看未确认和已确认的对账单及其订单。</p>"
					+ "<p>意见反馈：在更多设置里写下您的建议。</p></body></html>").getBytes(StandardCharsets.UTF_8);
		});
	}

	/** FeedbackActivity's text, sent to the log-in path (AccountApi passes it on here). */
	static Object feedback(Backend b, Backend.Call call) {
		b.find("merchants", "userid", call.get("userid")); // refuses a userid that no merchant has
		JsonObject row = new JsonObject();
		row.addProperty("userid", call.get("userid"));
		row.addProperty("type", call.get("type"));
		row.addProperty("content", call.get("content"));
		row.addProperty("ctime", String.valueOf(System.currentTimeMillis()));
		b.table("feedback").add(row);
		return null;
	}

	/** The merchant's orders made in [start, end). */
	static JsonArray orders(Backend b, String userid, long start, long end) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : b.where("clearing_orders", "userid", userid)) {
			long ctime = time(e.getAsJsonObject(), "ctime");
			if (ctime >= start && ctime < end) {
				rows.add(e);
			}
		}
		return rows;
	}

	static long time(JsonObject o, String key) {
		return time(Backend.str(o, key));
	}

	static long time(String ms) {
		try {
			return Long.parseLong(ms.trim());
		} catch (NumberFormatException e) {
			throw new Backend.Refusal("1", "时间格式不正确");
		}
	}
}
