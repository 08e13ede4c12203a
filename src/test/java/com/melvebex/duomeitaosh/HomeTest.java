/*
 * Drives the home screen against the test backend: each test logs in, starts MainActivity and then
 * steps the main looper until the screen's replies have landed. waitFrames wraps waitFor so that
 * each check first idles the main looper for one 16 ms frame, which lets timed work such as banner
 * animations and dialogs run. nextScreen builds on waitFrames to catch the intent the screen
 * starts next. The tests cover the banner carousel and the bookings badge, the tile-to-screen
 * mapping, the version-update download, a push broadcast and a rejected ticket.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonElement;
import com.melvebex.duomeitaosh.activity.ActionCenterActivivty;
import com.melvebex.duomeitaosh.activity.EvaluateListActivity;
import com.melvebex.duomeitaosh.activity.JishiActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.MyOrderActivity;
import com.melvebex.duomeitaosh.activity.MyProjectClassifyActivity;
import com.melvebex.duomeitaosh.activity.PlayViewDetailActivity;
import com.melvebex.duomeitaosh.activity.SpecialprojectActivity;
import com.melvebex.duomeitaosh.activity.ValidActivity;
import com.melvebex.duomeitaosh.ui.ShowDialog;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

/** The home screen: banners, the bookings badge, the tiles, the update, a push, and a lost ticket. */
public class HomeTest extends BackendTest {

	/** waitFor, with the clock moving a frame each round (animations run on it). */
	private static void waitFrames(BooleanSupplier condition) {
		// Idling before each check moves the main looper's clock by one 16 ms frame, so posts and
		// animation steps that wait on the clock can become due between checks.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return condition.getAsBoolean();
		});
	}

	/** The class of the screen that this one starts next (waitForNext, with frames). */
	private static String nextScreen(Activity activity) {
		// A one-element array lets the lambda keep the intent it found, because a lambda can
		// capture only effectively final locals; the condition fetches and tests the intent in one
		// step.
		Intent[] next = new Intent[1];
		waitFrames(() -> (next[0] = next(activity)) != null);
		// Returns only the class name, so callers compare it with Class.getName().
		return next[0].getComponent().getClassName();
	}

	/**
	 * Logs in first so MainActivity starts with a session; staleTicketReturnsToLogin calls login
	 * and start itself so it can change the ticket in between.
	 */
	private MainActivity home() {
		login();
		return start(MainActivity.class);
	}

	@Test
	public void bannersBadgeRefreshAndBackTwice() {
		MainActivity main = home();
		TextView badge = (TextView) main.findViewById(R.id.tv_num);
		// The carousel's ViewPager is the first child of the sliding play view, not the view that
		// carries the id.
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.abSlidingPlayView1)).getChildAt(0);
		// Waits for three conditions together: the badge shown, the adapter holding 3 banners, and
		// the pager having at least one page view, since getChildAt(0) below needs one.
		waitFrames(() -> badge.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3
				&& pager.getChildCount() > 0);
		assertEquals("12", badge.getText().toString());
		View first = pager.getChildAt(0);
		assertEquals("新店开业 全场八折", ((TextView) first.findViewById(R.id.mPlayText)).getText().toString());
		assertTrue(first.performClick());
		Intent detail = next(main);
		assertEquals(PlayViewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("https://api.salonhub.example/Public/index/banner1.html", detail.getStringExtra("detailUrl"));
		Activity detailScreen = start(PlayViewDetailActivity.class, detail);

		// Setting every booking's status to 3 leaves nothing for the badge to count, so the
		// refresh below is expected to hide it.
		for (JsonElement e : backend.table("bookings")) {
			e.getAsJsonObject().addProperty("status", "3");
		}
		// Calls the refresh listener directly rather than simulating a drag on the pull view.
		main.onHeaderRefresh((AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView));
		waitFrames(() -> badge.getVisibility() == View.GONE);

		// The same ACTION_DOWN event is sent twice: the first only shows the press-again toast and
		// keeps home open, the second finishes both home and the detail screen opened from the
		// banner.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing() && detailScreen.isFinishing());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity main = home();
		// tiles and screens are parallel arrays, so tile i must open screens[i]; edit both
		// together.
		int[] tiles = {R.id.ll_project, R.id.ll_order, R.id.ll_pay, R.id.ll_sale_project, R.id.ll_assessment,
				R.id.ll_action_center, R.id.ll_JISHI};
		Class<?>[] screens = {MyOrderActivity.class, MyProjectClassifyActivity.class, EvaluateListActivity.class,
				SpecialprojectActivity.class, ValidActivity.class, ActionCenterActivivty.class, JishiActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			// Every click goes to the same MainActivity; no screen started by an earlier round is
			// opened in between.
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), nextScreen(main));
		}
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws InterruptedException {
		// External storage is reported as mounted because the test expects the apk in the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home();
		// The update dialog can appear only after the version reply arrives, so the test waits for
		// it instead of checking right after start.
		waitFrames(() -> ShadowDialog.getLatestDialog() instanceof ShowDialog);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("检测到新版本：1.1", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		TextView update = (TextView) dialog.findViewById(R.id.positiveButton);
		assertEquals("立即更新", update.getText().toString());
		assertTrue(update.performClick());

		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String progress = null;
		Intent install;
		// A 10-second wall-clock limit bounds the loop, because it also sleeps in real time and
		// would otherwise spin without end if no install intent were started.
		long end = System.currentTimeMillis() + 10000;
		while ((install = next(main)) == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// When nothing is due, the clock moves one frame and the thread sleeps 10 ms so work
			// on other threads can post more; otherwise exactly one task runs, so each
			// notification update can be read before the next one replaces it.
			if (looper.isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(16));
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			// Notification 0 is read after every step and its text kept, so after the loop
			// progress holds the last text it showed.
			Notification shown = shadowOf(manager).getNotification(0);
			if (shown != null) {
				View views = shown.contentView.apply(main, new FrameLayout(main));
				progress = ((TextView) views.findViewById(R.id.text)).getText().toString();
			}
		}
		// The last progress seen must be 100%, and the notification must be gone by the time the
		// install intent starts.
		assertEquals("100%", progress);
		assertNull(shadowOf(manager).getNotification(0));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "duomeitaouser.apk"), apk);
		// The written file must hold 64 * 1024 = 65536 bytes.
		assertEquals(64 * 1024, apk.length());
	}

	@Test
	public void sameVersionShowsNoDialog() {
		// With the server reporting version 1.0, no update dialog is expected.
		backend.data.getAsJsonObject("version").addProperty("sversion", "1.0");
		MainActivity main = home();
		TextView badge = (TextView) main.findViewById(R.id.tv_num);
		// Because of the short-circuit, rounds counts polls only after the badge is visible; the
		// 26th such poll passes, which gives at least 26 frames of 16 ms (416 ms) for a dialog to
		// appear.
		int[] rounds = {0}; // the other replies, then some frames more for the version's
		waitFrames(() -> badge.getVisibility() == View.VISIBLE && ++rounds[0] > 25);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShowDialog);
	}

	@Test
	public void pushOpensHome() {
		Context app = RuntimeEnvironment.getApplication();
		// The broadcast carries the app's package name both as a category and as the target
		// package, so the app's own receiver gets it.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
		// idle() runs the receiver; its started activity is read from the application because no
		// screen is open.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void staleTicketReturnsToLogin() {
		login();
		// login stores a working ticket first; overwriting it with "stale" before the start means
		// the screen's first request carries a ticket the backend does not hold.
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "ticket", "stale");
		MainActivity main = start(MainActivity.class);
		// MainActivity is expected to start the login screen and finish itself.
		assertEquals(LoginActivity.class.getName(), nextScreen(main));
		assertTrue(main.isFinishing());
	}
}
