/*
 * Drives the registration, agreement, shop-details and password-reset screens under Robolectric
 * against a backend whose JSON tables the tests read and check. Helpers type into fields by id,
 * request an SMS code and read it back from the backend's smscodes table. register() fills the
 * whole form up to the ShowDialog prompt, so two tests can each press one of its buttons. Tests
 * check each refusal by its toast, then assert rows in the backend tables and the class named by
 * the next intent.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.ForgetActivity;
import com.melvebex.duomeitaosh.activity.ImproveuserActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.RegisterActivity;
import com.melvebex.duomeitaosh.activity.RegisterAgreementActivity;
import com.melvebex.duomeitaosh.ui.ShowDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Register, the agreement page, completing the shop's details, resetting a password. */
public class RegisterTest extends BackendTest {
	/**
	 * Number used for new registrations; registerChecksEachField ends by asserting that no
	 * merchant row holds it.
	 */
	private static final String MOBILE = "13900000009";

	/**
	 * Throws ClassCastException if the view with that id is not an EditText, and
	 * NullPointerException if the layout has no such id.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the fully qualified class name, comparable with Class.getName(); a null intent or
	 * one without a component throws NullPointerException.
	 */
	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Asks for a code for the number on the screen and reads it from the stand-in's data. */
	private String askCode(Activity activity, String mobile, String toast) {
		// The toast must appear, the button label must end in the seconds suffix and the button
		// must stop taking clicks, which shows the countdown started before the code is read.
		click(activity, R.id.bt_code);
		waitForToast(toast);
		waitFor(() -> text(activity, R.id.bt_code).endsWith("秒"));
		assertFalse(activity.findViewById(R.id.bt_code).isClickable());
		// Reads the code from the smscodes object keyed by mobile; if no code was issued for that
		// number, get returns null and getAsString throws.
		return backend.data.getAsJsonObject("smscodes").get(mobile).getAsString();
	}

	/** Registers MOBILE from the screen the log-in link opens, up to the dialog "是否去完善信息". */
	private RegisterActivity register() {
		// Leaves the agreement box at its default, which registerChecksEachField shows is accepted
		// until im_regist_regist is clicked, so the press gets past every check and ends at the
		// dialog.
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_number, MOBILE);
		String code = askCode(reg, MOBILE, "请注意短信查收");
		type(reg, R.id.et_name, "花间美甲");
		type(reg, R.id.et_code, code);
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_password2, "abc123");
		click(reg, R.id.rippleView);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowDialog);
		return reg;
	}

	@Test
	public void registerChecksEachField() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_regist);
		// Starts the register screen from the intent that the log-in link produced.
		RegisterActivity reg = start(RegisterActivity.class, next(login));
		// An empty form is refused before any field-by-field check.
		click(reg, R.id.rippleView);
		waitForToast("请将信息输入完全");
		// A five-digit number fails the phone format check before any code is sent.
		type(reg, R.id.et_number, "12345");
		click(reg, R.id.bt_code);
		waitForToast("请填写正确的手机号");
		// This number already has an account, so the code request is refused.
		type(reg, R.id.et_number, "13800000001");
		click(reg, R.id.bt_code);
		waitForToast("该手机号已注册");
		type(reg, R.id.et_number, MOBILE);
		String code = askCode(reg, MOBILE, "请注意短信查收");
		type(reg, R.id.et_name, "花间美甲");
		type(reg, R.id.et_code, code);
		type(reg, R.id.et_password, "abc123");
		// A mismatched confirmation is refused even with a valid code.
		type(reg, R.id.et_password2, "abc124");
		click(reg, R.id.rippleView);
		waitForToast("二次密码输入不一致，请重新输入");
		type(reg, R.id.et_password2, "abc123");
		// Clicking im_regist_regist clears the agreement, so the next press is refused; clicking
		// im_regist1 accepts it again.
		click(reg, R.id.im_regist_regist);
		click(reg, R.id.rippleView);
		waitForToast("请同意注册协议");
		click(reg, R.id.im_regist1);
		// With every other field valid, only the wrong code is left to be refused.
		type(reg, R.id.et_code, "000000");
		click(reg, R.id.rippleView);
		waitForToast("验证码错误");
		// None of the refused attempts may have created a merchant row.
		assertEquals(0, backend.where("merchants", "mobile", MOBILE).size());
	}

	@Test
	public void registerThenCompleteDetailsAndLogIn() {
		RegisterActivity reg = register();
		// The shop name typed into et_name is stored as the merchant's fullname.
		JsonObject merchant = backend.find("merchants", "mobile", MOBILE);
		assertEquals("花间美甲", merchant.get("fullname").getAsString());
		// The positive button opens ImproveuserActivity with the new merchant's ticket and
		// finishes the register screen.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick());
		Intent improve = next(reg);
		assertEquals(ImproveuserActivity.class.getName(), className(improve));
		assertEquals(merchant.get("ticket").getAsString(), improve.getStringExtra("ticket"));
		assertTrue(reg.isFinishing());

		// The new account logs in with the password chosen at registration.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_name, MOBILE);
		type(login, R.id.et_password, "abc123");
		click(login, R.id.rippleView);
		assertEquals(MainActivity.class.getName(), className(waitForNext(login)));
	}

	@Test
	public void registerCancelOpensHome() {
		RegisterActivity reg = register();
		// The negative button skips the details screen and opens MainActivity, and the screen's
		// user id must equal the userid stored for the merchant.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick());
		assertEquals(MainActivity.class.getName(), className(next(reg)));
		assertEquals(backend.find("merchants", "mobile", MOBILE).get("userid").getAsString(), reg.getUserID());
	}

	@Test
	public void agreementLinkOpensThePage() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.tv_regist_next_auto_login);
		Intent intent = next(reg);
		assertEquals(RegisterAgreementActivity.class.getName(), className(intent));
		RegisterAgreementActivity page = start(RegisterAgreementActivity.class, intent);
		// The WebView's URL is fetched with URL.openStream, so the page must be reachable and not
		// only named.
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("注册协议"));
		}
	}

	@Test
	public void improveuserSendsTwoPictures() {
		JsonObject merchant = login();
		// tv_shortname must echo the shortname extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImproveuserActivity.class);
		intent.putExtra("shortname", "丽人美发沙龙");
		intent.putExtra("userid", "1001");
		intent.putExtra("ticket", "ticket-1001");
		ImproveuserActivity screen = start(ImproveuserActivity.class, intent);
		assertEquals("丽人美发沙龙", text(screen, R.id.tv_shortname));
		// Submitting before both pictures are set is refused.
		click(screen, R.id.rippleView);
		waitForToast("请上传两张图片");
		// For each slot, the popup's camera item starts an intent, and a RESULT_OK reply carrying
		// an 8x8 bitmap in the data extra supplies the photo.
		for (int id : new int[] { R.id.iv_photo1, R.id.iv_photo2 }) {
			click(screen, id);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.item_popupwindows_camera).performClick();
			Intent camera = next(screen);
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, photo);
		}
		click(screen, R.id.rippleView);
		assertEquals(MainActivity.class.getName(), className(waitForNext(screen)));
		// Each stored picture URL must match an upload the backend received, keyed by the path
		// from /pic/ on; if a URL lacks /pic/, indexOf gives -1 and substring throws.
		for (String name : new String[] { "picurl1", "picurl2" }) {
			String url = merchant.get(name).getAsString();
			assertNotNull(backend.uploads.get(url.substring(url.indexOf("/pic/"))));
		}
	}

	@Test
	public void resetPasswordThenLogIn() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_forget);
		ForgetActivity forget = start(ForgetActivity.class, next(login));
		// MOBILE has no account in this test, so the reset screen refuses to send a code.
		type(forget, R.id.et_phone, MOBILE);
		click(forget, R.id.bt_code);
		waitForToast("该手机号未注册");
		type(forget, R.id.et_phone, "13800000001");
		// The reset screen uses its own toast wording when a code is sent.
		type(forget, R.id.et_code, askCode(forget, "13800000001", "请注意查收短信"));
		type(forget, R.id.et_pwd, "newpass1");
		type(forget, R.id.et_pwd2, "newpass1");
		click(forget, R.id.rippleView);
		waitForToast("修改成功");
		Intent back = next(forget);
		assertEquals(LoginActivity.class.getName(), className(back));
		login = start(LoginActivity.class, back);
		// The old password is refused and the new one reaches MainActivity.
		type(login, R.id.et_name, "13800000001");
		type(login, R.id.et_password, "123456");
		click(login, R.id.rippleView);
		waitForToast("用户名或密码错误");
		type(login, R.id.et_password, "newpass1");
		click(login, R.id.rippleView);
		assertEquals(MainActivity.class.getName(), className(waitForNext(login)));
	}
}
