/* Back-end stand-in: SMS codes (the log line stands in for the SMS), registering, resetting a password, the agreement page. */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class RegisterApi {

	static void register(Backend b) {
		// type 1 = register (the number must be new), 2 = reset (the number must be known)
		b.on("/merchant/index/sms", call -> {
			String mobile = call.get("mobile");
			boolean known = AccountApi.findByMobile(b, mobile) != null;
			if (call.get("type").equals("1") && known) {
				throw new Backend.Refusal("1", "该手机号已注册");
			}
			if (call.get("type").equals("2") && !known) {
				throw new Backend.Refusal("1", "该手机号未注册");
			}
			String code = String.valueOf(100000 + b.random.nextInt(900000));
			b.data.getAsJsonObject("smscodes").addProperty(mobile, code);
			Backend.LOG.info("SMS to " + mobile + ": code " + code);
			return null;
		});
		b.on("/Merchant/user/reg", call -> {
			String mobile = call.get("mobile");
			if (AccountApi.findByMobile(b, mobile) != null) {
				throw new Backend.Refusal("1", "该手机号已注册");
			}
			useCode(b, call);
			JsonObject merchant = new JsonObject();
			String userid;
			do {
				userid = b.newId();
			} while (b.where("merchants", "userid", userid).size() > 0);
			merchant.addProperty("userid", userid);
			merchant.addProperty("mobile", mobile);
			merchant.addProperty("password", call.get("password"));
			merchant.addProperty("fullname", call.get("fullname"));
			merchant.addProperty("shortname", call.get("fullname"));
			merchant.addProperty("uname", mobile);
			b.table("merchants").add(merchant);
			return AccountApi.login(b, merchant, call.get("password"));
		});
		b.on("/Merchant/user/updateUserInfoPassword", call -> {
			JsonObject merchant = AccountApi.findByMobile(b, call.get("mobile"));
			if (merchant == null) {
				throw new Backend.Refusal("1", "该手机号未注册");
			}
			useCode(b, call);
			merchant.addProperty("password", call.get("password"));
			return null;
		});
		b.onRaw("/Public/index/companyagreement.html", (call, headers) -> {
			headers.put("Content-Type", "text/html; charset=utf-8");
			return "<html><body><h3>商家注册协议</h3><p>商家入驻平台须提供真实的店铺信息，遵守平台的预约与结算规则。</p></body></html>"
					.getBytes(StandardCharsets.UTF_8);
		});
	}

	/** Checks the code sent to the call's mobile; a code serves once. */
	private static void useCode(Backend b, Backend.Call call) {
		JsonObject codes = b.data.getAsJsonObject("smscodes");
		String mobile = call.get("mobile");
		if (call.get("code").isEmpty() || !codes.has(mobile) || !Backend.str(codes, mobile).equals(call.get("code"))) {
			throw new Backend.Refusal("1", "验证码错误");
		}
		codes.remove(mobile);
	}
}
