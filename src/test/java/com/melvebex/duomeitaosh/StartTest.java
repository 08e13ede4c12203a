/*
 * Boots the splash, guide, advert and log-in screens under Robolectric and checks which activity
 * each one opens next. idleFor advances main-looper time so the splash's delayed step runs. Saved
 * preferences (Login, name, password, ticket) choose between the guide, the advert, auto log-in
 * and the log-in screen. The log-in tests check each refusal toast, that the backend recorded a
 * TLS protocol, that a remembered log-in stores a ticket which a later splash replaces, and that a
 * stopped backend sends the splash back to log-in.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;

import com.melvebex.duomeitaosh.activity.GuideActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.SplashActivity;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, guide, advert, log-in (over TLS), and a lost ticket. */
public class StartTest extends BackendTest {

	/**
	 * Full class name of the intent's component; a null intent or one without a component throws
	 * NullPointerException.
	 */
	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void firstStartShowsGuideThenLogin() {
		SplashActivity splash = start(SplashActivity.class);
		// Three seconds of looper time let the splash's delayed hand-off run; with nothing saved,
		// it opens the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent guide = next(splash);
		assertEquals(GuideActivity.class.getName(), className(guide));
		GuideActivity guideScreen = start(GuideActivity.class, guide);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guideScreen.findViewById(R.id.viewPager_guide);
		// After moving to page 2 and idling, the pager's last child is read to reach the enter
		// button.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.textView_guide_enter);
		assertTrue(enter.performClick());
		assertEquals(LoginActivity.class.getName(), className(next(guideScreen)));
	}

	@Test
	public void laterStartShowsAdvertAndSkipOpensLogin() {
		// With Login saved as false, the splash shows the advert instead of the guide; the test
		// polls until the skip label is visible.
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "Login", false);
		SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> splash.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
		click(splash, R.id.tv_next);
		assertEquals(LoginActivity.class.getName(), className(next(splash)));
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.rippleView);
		waitForToast("请把信息填写完全");
		((EditText) login.findViewById(R.id.et_name)).setText("12345");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.rippleView);
		// A five-digit name fails the phone check before any request is made.
		waitForToast("请输入正确的手机号");
		((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		click(login, R.id.rippleView);
		waitForToast("用户名或密码错误");
		// A wrong password empties the password field and starts no activity.
		assertEquals("", text(login, R.id.et_password));
		assertNull(next(login));
	}

	@Test
	public void loginTravelsOverTls() {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.rippleView);
		assertEquals(MainActivity.class.getName(), className(waitForNext(login)));
		// The protocol the backend recorded for the request must begin with TLS.
		assertTrue(backend.lastProtocol.startsWith("TLS"));
	}

	@Test
	public void rememberedLoginStartsStraightToHome() {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.cb_login_check)).setChecked(true);
		// Ticking the remember box makes log-in save the ticket from the merchant row in
		// preferences.
		click(login, R.id.rippleView);
		assertEquals(MainActivity.class.getName(), className(waitForNext(login)));
		String ticket = backend.find("merchants", "userid", "1001").get("ticket").getAsString();
		assertEquals(ticket, SharedPreferencesUtils.getString(login, "ticket", ""));
		// With Login saved as false, the splash uses the remembered log-in to reach MainActivity
		// and must save a ticket different from the earlier one.
		SharedPreferencesUtils.saveBoolean(login, "Login", false);
		SplashActivity splash = start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), className(waitForNext(splash)));
		assertTrue(!ticket.equals(SharedPreferencesUtils.getString(login, "ticket", "")));
	}

	@Test
	public void failedAutoLoginOpensLogin() {
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "Login", false);
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "name", "13800000001");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "password", "123456");
		// Credentials are saved but the backend is stopped, so the auto log-in fails; the splash
		// must open LoginActivity and finish.
		backend.stop();
		SplashActivity splash = start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivity.class.getName(), className(waitForNext(splash)));
		assertTrue(splash.isFinishing());
	}
}
