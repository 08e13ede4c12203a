/* Back-end stand-in: the home screen's calls, and the newest version of the app with its file. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HomeApi {

	static void register(Backend b) {
		b.on("/Merchant/index/getIndexPicListInfo", call -> {
			JsonObject data = new JsonObject();
			data.add("bannerList", b.table("banners"));
			return data;
		});
		// each banner's page, at the address its row links to
		for (JsonElement e : b.table("banners")) {
			JsonObject banner = e.getAsJsonObject();
			b.onRaw(URI.create(Backend.str(banner, "url")).getPath(), (call, headers) -> Backend.rowPage(banner, headers));
		}
		b.on("/Merchant/user/getUserUntreatedBookingCount", call -> {
			int count = 0;
			for (JsonElement e : b.where("bookings", "userid", Backend.str(b.merchant(call), "userid"))) {
				count += Backend.str(e.getAsJsonObject(), "status").equals("1") ? 1 : 0;
			}
			return String.valueOf(count);
		});
		b.on("/api/index/getNewsVersion", call -> {
			JsonObject version = b.data.getAsJsonObject("version").deepCopy();
			version.addProperty("sfilemd5", md5(file(Backend.normalize(URI.create(Backend.str(version, "sfileurl")).getPath()))));
			return version;
		});
		b.onRaw("/download/salon.apk", (call, headers) -> {
			headers.put("Content-Type", "application/vnd.android.package-archive");
			return file(call.path);
		});
	}

	/** The update file: its bytes follow from its name. */
	static byte[] file(String name) {
		byte[] bytes = new byte[64 * 1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (name.length() + i * 31);
		}
		return bytes;
	}

	static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
