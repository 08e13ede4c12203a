/* Back-end stand-in: the merchant's profile and shop details, messages, booking reminders and their settings. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class PersonApi {

	static void register(Backend b) {
		b.on("/merchant/user/getUserinfo", call -> AccountApi.info(b.merchant(call)));
		// Messages: the merchant's, with ctime shown as a date (the app shows it as it comes).
		b.on("/Merchant/user/getUserMessageListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Backend.page(b.where("messages", "userid", Backend.str(b.merchant(call), "userid")),
					call.getInt("page", 1))) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				row.addProperty("ctime", Backend.format(Long.parseLong(Backend.str(row, "ctime")), "yyyy-MM-dd HH:mm"));
				rows.add(row);
			}
			return rows;
		});
		b.on("/Merchant/user/delmessageOne", call -> {
			String userid = Backend.str(b.merchant(call), "userid");
			JsonObject message = b.find("messages", "messageid", call.get("messageid"));
			if (!Backend.str(message, "userid").equals(userid)) {
				throw new Backend.Refusal("1", "没有找到该记录");
			}
			b.table("messages").remove(message);
			return null;
		});
		// Reminders: the merchant's bookings due from now within call_hour hours, when is_call is "1".
		b.on("/Merchant/user/getUserCrontabListInfo", call -> {
			JsonObject merchant = b.merchant(call);
			long now = System.currentTimeMillis();
			long until = now + Long.parseLong(Backend.str(merchant, "call_hour")) * 3600000L;
			List<JsonObject> due = new ArrayList<>();
			for (JsonElement e : b.where("bookings", "userid", Backend.str(merchant, "userid"))) {
				long time = Long.parseLong(Backend.str(e.getAsJsonObject(), "booking_time"));
				if ("1".equals(Backend.str(merchant, "is_call")) && time >= now && time <= until) {
					due.add(e.getAsJsonObject());
				}
			}
			due.sort(Comparator.comparing(o -> Long.valueOf(Backend.str(o, "booking_time"))));
			JsonArray rows = new JsonArray();
			for (JsonObject booking : due) {
				JsonObject warn = new JsonObject();
				for (String name : new String[] {"trade_sn", "booking_name", "booking_time", "booking_tel"}) {
					warn.addProperty(name, Backend.str(booking, name));
				}
				warn.addProperty("booking_project", Backend.str(booking, "title"));
				warn.addProperty("trade_time", Backend.str(booking, "ctime"));
				rows.add(warn);
			}
			return rows;
		});
		// The merchant's settings: the fields given (not empty) are kept.
		b.on("/Merchant/user/updateUserInfo", call -> {
			JsonObject merchant = b.merchant(call);
			for (String name : new String[] {"is_call", "call_hour", "is_message"}) {
				if (!call.get(name).isEmpty()) {
					merchant.addProperty(name, call.get(name));
				}
			}
			return AccountApi.info(merchant);
		});
		// The shop's details: text fields are kept as they come, pictures are kept and served.
		b.on("/Merchant/user/updateCompanyInfo", call -> {
			JsonObject merchant = b.merchant(call);
			call.params.forEach((name, value) -> {
				if (!name.equals("userid") && !name.equals("ticket")) {
					merchant.addProperty(name, value);
				}
			});
			for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
				String name = "upload" + b.newId();
				b.uploads.put("/pic/" + name + ".png", file.getValue());
				merchant.addProperty(file.getKey(), Backend.picture(name));
			}
			return AccountApi.info(merchant);
		});
	}
}
