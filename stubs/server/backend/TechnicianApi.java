/* Back-end stand-in: technicians (filtered, sorted, paged), areas and circles, bookable times, and the merchant's bookings of technicians. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

class TechnicianApi {

	static void register(Backend b) {
		b.on("/Merchant/Technician/technicianList", call -> {
			String key = call.get("key");
			JsonPrimitive areaid = new JsonPrimitive(call.get("areaid"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : b.table("technicians")) {
				JsonObject t = e.getAsJsonObject();
				if ((call.get("areaid").isEmpty() || t.getAsJsonArray("circleids").contains(areaid))
						&& (Backend.str(t, "tname").contains(key) || Backend.str(t, "jobname").contains(key)
								|| Backend.str(t, "intro").contains(key))) {
					rows.add(t);
				}
			}
			String order = call.get("order");
			String field = order.equals("1") ? "level" : order.equals("4") ? "ordernum" : "price";
			Comparator<JsonObject> by = Comparator.comparingDouble(t -> Double.parseDouble(Backend.str(t, field)));
			if (order.matches("[124]")) {
				rows.sort(by.reversed());
			} else if (order.equals("3")) {
				rows.sort(by);
			}
			JsonArray out = new JsonArray();
			rows.forEach(out::add);
			return Backend.page(out, call.getInt("page", 1));
		});
		b.on("/Api/index/getAreaListInfo", call -> b.where("areas", "cityid", call.get("cityid")));
		b.on("/Api/index/getCircleidListInfo", call -> b.where("circles", "countryid", call.get("countryid")));
		b.on("/Merchant/Technician/getTechnicianInfo", call -> {
			JsonObject merchant = b.merchant(call);
			JsonObject t = b.find("technicians", "id", call.get("techid"));
			JsonObject out = t.deepCopy();
			JsonArray items = new JsonArray();
			for (JsonElement name : t.getAsJsonArray("items")) {
				JsonObject item = new JsonObject();
				item.add("itemname", name);
				items.add(item);
			}
			out.add("item", items);
			JsonArray areas = new JsonArray();
			for (JsonElement id : t.getAsJsonArray("circleids")) {
				areas.add(b.find("circles", "circleid", id.getAsString()));
			}
			out.add("area", areas);
			// full ("0") when the three days the time screen offers, three slots a day, are all booked
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			long from = day.getTimeInMillis();
			int booked = 0;
			for (JsonElement e : b.where("techbookings", "techid", Backend.str(t, "id"))) {
				long start = Long.parseLong(Backend.str(e.getAsJsonObject(), "bookingstarttime"));
				booked += start >= from && start < from + 3 * 86400000L ? 1 : 0;
			}
			out.addProperty("status", booked >= 9 ? "0" : "1");
			if (!call.get("bookingid").isEmpty()) {
				JsonObject booking = b.find("techbookings", "bookingid", call.get("bookingid"));
				if (!Backend.str(booking, "userid").equals(Backend.str(merchant, "userid"))) {
					throw new Backend.Refusal("1", "没有找到该记录");
				}
				JsonObject data = new JsonObject();
				data.addProperty("bookingstarttime", time(Backend.str(booking, "bookingstarttime")));
				data.addProperty("bookingendtime", time(Backend.str(booking, "bookingendtime")));
				data.add("remark", booking.get("remark"));
				out.add("bookingdata", data);
			}
			return out;
		});
		b.on("/Merchant/Technician/getBookingTime", call -> {
			b.merchant(call);
			JsonObject t = b.find("technicians", "id", call.get("techid"));
			JsonObject out = new JsonObject();
			for (String slot : new String[] {"am", "pm", "ni"}) {
				out.add(slot, t.get(slot));
			}
			return out;
		});
		b.on("/Merchant/Technician/getBookingTechnicianData", call -> {
			JsonObject merchant = b.merchant(call);
			String techid = Backend.str(b.find("technicians", "id", call.get("techid")), "id");
			long start = Long.parseLong(call.get("bookingstarttime"));
			long end = Long.parseLong(call.get("bookingendtime"));
			for (JsonElement e : b.where("techbookings", "techid", techid)) {
				JsonObject o = e.getAsJsonObject();
				if (start < Long.parseLong(Backend.str(o, "bookingendtime"))
						&& Long.parseLong(Backend.str(o, "bookingstarttime")) < end) {
					throw new Backend.Refusal("1", "预约已满");
				}
			}
			JsonObject booking = new JsonObject();
			booking.addProperty("bookingid", b.newId());
			booking.add("userid", merchant.get("userid"));
			booking.addProperty("techid", techid);
			booking.addProperty("bookingstarttime", String.valueOf(start));
			booking.addProperty("bookingendtime", String.valueOf(end));
			booking.addProperty("remark", call.get("remark"));
			b.table("techbookings").add(booking);
			return null;
		});
		b.on("/Merchant/Technician/getMyBookingTechnicianList", call -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.where("techbookings", "userid", Backend.str(b.merchant(call), "userid"))) {
				JsonObject booking = e.getAsJsonObject();
				JsonObject row = b.find("technicians", "id", Backend.str(booking, "techid")).deepCopy();
				for (String f : new String[] {"bookingid", "bookingstarttime", "bookingendtime", "remark"}) {
					row.add(f, booking.get(f));
				}
				rows.add(row);
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
	}

	static String time(String ms) {
		return Backend.format(Long.parseLong(ms), "yyyy-MM-dd HH:mm");
	}
}
