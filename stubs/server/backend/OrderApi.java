/* Back-end stand-in: the merchant's bookings, goods orders and their payment codes. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class OrderApi {
	static final String[] SEARCHED = {"trade_sn", "title", "booking_name", "booking_tel", "user_name", "user_tel"};
	/** The times that these screens show as they come. */
	static final String[] SHOWN_TIMES = {"ctime", "booking_time", "paytime"};

	static void register(Backend b) {
		// type 1 untreated, 2 in progress, 3 done (else all); q a word in the booking
		b.on("/Merchant/user/getUserBookingListInfo", call -> {
			String type = call.get("type"), q = call.get("q");
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.where("bookings", "userid", Backend.str(b.merchant(call), "userid"))) {
				JsonObject o = e.getAsJsonObject();
				if ((!type.matches("[123]") || Backend.str(o, "status").equals(type)) && holds(o, q)) {
					rows.add(o);
				}
			}
			return shown(call.params.containsKey("page") ? Backend.page(rows, call.getInt("page", 1)) : rows);
		});
		// type 1 accepts (in progress), 2 refuses (done)
		b.on("/Merchant/user/editBookIngOneStatusInfo", call -> {
			JsonObject o = own(b, call, "bookings");
			if (!Backend.str(o, "status").equals("1")) {
				throw new Backend.Refusal("1", "该预约已处理");
			}
			o.addProperty("status", call.get("type").equals("1") ? "2" : "3");
			return null;
		});
		// type 1 marks the no-show, 2 clears it
		b.on("/Merchant/user/editBookIngOneMissInfo", call -> {
			own(b, call, "bookings").addProperty("ismiss", call.get("type").equals("1") ? "1" : "0");
			return null;
		});
		b.on("/Merchant/User/getAllBrandOrderInfo", call -> shown(
				Backend.page(b.where("brand_orders", "userid", Backend.str(b.merchant(call), "userid")), call.getInt("page", 1))));
		b.on("/Merchant/User/getOneBrandOrderInfo", call -> {
			JsonObject o = shown(own(b, call, "brand_orders"));
			JsonArray codes = b.where("verify_codes", "trade_sn", Backend.str(o, "trade_sn"));
			o.addProperty("codenum", String.valueOf(codes.size()));
			int used = 0;
			for (JsonElement c : codes) {
				used += Backend.str(c.getAsJsonObject(), "used").equals("1") ? 1 : 0;
			}
			o.addProperty("codevnum", String.valueOf(used));
			return o;
		});
		b.on("/Merchant/user/getVerifyCodeOneInfo", call -> shown(order(b, call, code(b, call))));
		b.on("/Merchant/user/editVerifyCodeOneInfo", call -> {
			JsonObject code = code(b, call);
			order(b, call, code).addProperty("verifytime", String.valueOf(System.currentTimeMillis()));
			code.addProperty("used", "1");
			return null;
		});
	}

	static boolean holds(JsonObject o, String q) {
		for (String field : SEARCHED) {
			if (Backend.str(o, field).contains(q)) {
				return true;
			}
		}
		return false;
	}

	static JsonArray shown(JsonArray rows) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			out.add(shown(e.getAsJsonObject()));
		}
		return out;
	}

	/** A copy of the row with its times formatted as these screens show them. */
	static JsonObject shown(JsonObject row) {
		JsonObject out = row.deepCopy();
		for (String key : SHOWN_TIMES) {
			if (!Backend.str(row, key).isEmpty()) {
				out.addProperty(key, Backend.format(Long.parseLong(Backend.str(row, key)), "yyyy-MM-dd HH:mm"));
			}
		}
		return out;
	}

	/** The row of the table whose trade_sn the call names, if it is the merchant's. */
	static JsonObject own(Backend b, Backend.Call call, String table) {
		JsonObject o = b.find(table, "trade_sn", call.get("trade_sn"));
		if (!Backend.str(o, "userid").equals(Backend.str(b.merchant(call), "userid"))) {
			throw new Backend.Refusal("1", "没有找到该记录");
		}
		return o;
	}

	/** An unused payment code of one of the merchant's goods orders. */
	static JsonObject code(Backend b, Backend.Call call) {
		b.merchant(call);
		JsonArray codes = b.where("verify_codes", "verifycode", call.get("verifycode"));
		if (codes.size() == 0) {
			throw new Backend.Refusal("1", "验证码不存在");
		}
		if (Backend.str(codes.get(0).getAsJsonObject(), "used").equals("1")) {
			throw new Backend.Refusal("1", "该验证码已使用");
		}
		return codes.get(0).getAsJsonObject();
	}

	/** The goods order of a code, if it is the merchant's. */
	static JsonObject order(Backend b, Backend.Call call, JsonObject code) {
		JsonObject o = b.find("brand_orders", "trade_sn", Backend.str(code, "trade_sn"));
		if (!Backend.str(o, "userid").equals(Backend.str(b.merchant(call), "userid"))) {
			throw new Backend.Refusal("1", "验证码不存在");
		}
		return o;
	}
}
