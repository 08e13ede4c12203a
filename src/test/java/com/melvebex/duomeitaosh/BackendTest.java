package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;

/**
 * Runs the app in Robolectric against the back-end stand-in, started for each test on a free
 * port and reached over HTTPS through the JVM's proxy setting, trusting its certificate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
		// Port 0 lets the back end pick a free port, which is returned.
		int port = backend.start(0);
		// App HTTPS requests go through this proxy setting, so they reach the test back end
		// whatever host they name.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		// This factory trusts the test back end's certificate for every HttpsURLConnection in the
		// JVM.
		HttpsURLConnection.setDefaultSSLSocketFactory(Backend.tls().getSocketFactory());
	}

	/** Starts the stopped stand-in again on its port. */
	protected void restartBackend() throws IOException {
		// The port is read back from the proxy property, so the app's requests still reach the
		// restarted back end.
		backend.start(Integer.getInteger("https.proxyPort"));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Lets the main looper run until the condition holds (replies come on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// There is a 10-second limit. The main looper runs on each pass, so replies posted from
		// other threads get handled.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails only after the condition has been checked once more past the limit.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		// Calling equals on the expected text lets a missing toast (null) simply not match.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs merchant 1001 in at the stand-in and saves userid and ticket as LoginActivity does. */
	protected JsonObject login() {
		// The back end's data must hold merchant 1001. The ticket on its record and the saved one
		// must match. Changing the record afterwards makes the saved ticket stale.
		JsonObject merchant = backend.find("merchants", "userid", "1001");
		merchant.addProperty("ticket", "ticket-1001");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "userid", "1001");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "ticket", "ticket-1001");
		return merchant;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start, resume and visible.
		return controller.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The activity that this one started last (consumed), or null. */
	protected static Intent next(Activity activity) {
		// getNextStartedActivity consumes the intent, so a second call returns the next one or
		// null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity has started another screen, and returns its intent. */
	protected static Intent waitForNext(Activity activity) {
		Intent[] next = new Intent[1];
		// An array holds the result because a lambda cannot assign a local variable.
		waitFor(() -> (next[0] = next(activity)) != null);
		return next[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		// performClick returns true only when a click listener is set, so this also checks that
		// one is.
		assertTrue(activity.findViewById(id).performClick());
	}

	/**
	 * Opens a screen, clicks its tabs and closes it while the stand-in holds its replies back (it
	 * answers under its lock, taken here), then lets the replies come.
	 */
	protected void leaveBeforeReplies(Supplier<ActivityController<?>> open, int... tabs) throws InterruptedException {
		// The back end answers while holding its own monitor. Holding it here keeps every reply
		// back until the screen has been destroyed.
		synchronized (backend) {
			ActivityController<?> screen = open.get();
			for (int id : tabs) {
				screen.get().findViewById(id).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			screen.pause().stop().destroy();
		}
		// Then the held replies are let through and delivered to the destroyed screen. The test
		// only needs nothing to throw.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * On a pulled list showing its first page (10 rows): a refresh and a load-more fail (the
	 * stand-in stopped), then a load-more with the stand-in back shows all the rows.
	 */
	protected void failedPullsLoseNoRows(FragmentActivity screen, int container, int list, String failure, int rows)
			throws IOException {
		// Waits for exactly the first page of 10 rows.
		waitFor(() -> ((ListView) screen.findViewById(list)).getAdapter() != null
				&& ((ListView) screen.findViewById(list)).getAdapter().getCount() == 10);
		Fragment pulls = screen.getSupportFragmentManager().findFragmentById(container);
		AbPullToRefreshView pull = (AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView);
		// With the back end stopped, both pulls must fail with the given toast.
		backend.stop();
		// The toast is reset before each pull, so the wait sees a new toast rather than the last
		// one.
		ShadowToast.reset();
		((AbPullToRefreshView.OnHeaderRefreshListener) pulls).onHeaderRefresh(pull);
		waitForToast(failure);
		ShadowToast.reset();
		((AbPullToRefreshView.OnFooterLoadListener) pulls).onFooterLoad(pull);
		waitForToast(failure);
		restartBackend();
		((AbPullToRefreshView.OnFooterLoadListener) pulls).onFooterLoad(pull);
		// rows is the full total. For example, 12 means the first page of 10 plus 2 more.
		waitFor(() -> ((ListView) screen.findViewById(list)).getAdapter().getCount() == rows);
	}

	/** All texts a view tree shows, in order, for a look at a screen. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Only visible, non-empty texts are kept, each followed by " | ".
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
