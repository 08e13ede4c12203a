/* Back-end stand-in: log-in, the start's advert picture and market record, and the pictures it serves. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountApi {

	static void register(Backend b) {
		b.on("/Api/Index/getOneAdPic", call -> {
			JsonArray ads = b.where("ads", "actkey", call.get("actkey"));
			if (ads.size() == 0) {
				throw new Backend.Refusal("1", "没有广告");
			}
			return ads.get(0).getAsJsonObject().get("picurl");
		});
		// FeedbackActivity sends its text to this path too
		b.on("/merchant/user/login", call -> call.params.containsKey("content") ? StatementApi.feedback(b, call)
				: login(b, findByMobile(b, call.get("mobile")), call.get("password")));
		b.on("/api/index/addMarketInfo", call -> {
			JsonObject market = new JsonObject();
			market.addProperty("type", call.get("type"));
			market.addProperty("pingyin", call.get("pingyin"));
			market.addProperty("device", call.get("device"));
			b.table("markets").add(market);
			return null;
		});
		b.onRaw("/pic", (call, headers) -> {
			headers.put("Content-Type", "image/png");
			byte[] upload = b.uploads.get(call.path);
			return upload != null ? upload : placeholder(call.path.hashCode());
		});
	}

	static JsonObject findByMobile(Backend b, String mobile) {
		for (JsonElement e : b.table("merchants")) {
			if (Backend.str(e.getAsJsonObject(), "mobile").equals(mobile)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Checks the password and gives the merchant a new ticket; answers the merchant's info. */
	static JsonObject login(Backend b, JsonObject merchant, String password) {
		if (merchant == null || !Backend.str(merchant, "password").equals(password)) {
			throw new Backend.Refusal("1", "用户名或密码错误");
		}
		merchant.addProperty("ticket", UUID.randomUUID().toString());
		return info(merchant);
	}

	/** What the app reads of a merchant (BusinessInfoBean.data): all but the password. */
	static JsonObject info(JsonObject merchant) {
		JsonObject info = merchant.deepCopy();
		info.remove("password");
		return info;
	}

	/** A small one-coloured PNG, a different colour for each picture. */
	static byte[] placeholder(int seed) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(0x808080 | (seed & 0x7f7f7f));
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
