package com.melvebex.duomeitaosh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvebex.duomeitaosh.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): boots the app from its launcher against the back-end stand-in,
 * lets the splash run, and prints the screen it reaches and the texts it shows.
 */
public class StartApp extends BackendTest {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() takes the splash through create, start and resume, as the launcher would.
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		print(screen);
		// Moves the main looper's clock on four seconds so the splash's delayed steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = next(screen);
		// The splash may not have moved on, in which case only its own screen is printed.
		if (next != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			print(Robolectric.buildActivity(type, next).setup().get());
		}
	}

	private static void print(Activity screen) {
		System.out.println("screen: " + screen.getClass().getSimpleName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
	}
}
