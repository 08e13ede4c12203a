/* Back-end stand-in: the merchant's profile and shop details. */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class PersonApi {

	static void register(Backend b) {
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
