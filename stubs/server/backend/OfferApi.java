/* Back-end stand-in: the shop's special offers (its projects marked isspecial) and their status. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class OfferApi {

	static void register(Backend b) {
		b.on("/Merchant/project/getProjectSpecialListInfo", call -> {
			JsonArray rows = new JsonArray();
			for (JsonObject p : ProjectApi.projects(b, b.merchant(call))) {
				if (Backend.str(p, "isspecial").equals("1")) {
					rows.add(ProjectApi.pick(p, "projectid", "shopid", "picurl", "shoptitle", "title", "nprice", "oprice", "status"));
				}
			}
			return Backend.page(rows, call.getInt("page", 1));
		});
		b.on("/Merchant/project/editShopAndProjectStatusInfo", call -> {
			ProjectApi.project(b, b.merchant(call), call.get("projectid")).addProperty("status", call.get("status"));
			return null;
		});
	}
}
