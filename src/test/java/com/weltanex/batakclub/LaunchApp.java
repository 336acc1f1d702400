package com.weltanex.batakclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host: Robolectric plays the Android system. It launches MainActivity,
 * starts DataSource with the Intent that MainActivity asked the system for, and prints what a
 * user would see. Its name keeps it out of the plain test run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Application application = RuntimeEnvironment.getApplication();
		Intent service = shadowOf(application).getNextStartedService();
		DataSource dataSource = Robolectric.buildService(DataSource.class, service).create()
				.startCommand(0, 1).get();

		System.out.println("page: " + shadowOf(MainActivity.mwebview).getLastLoadedUrl());
		System.out.println("spinner shown: "
				+ (activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE));
		System.out.println("loading text shown: "
				+ (activity.findViewById(R.id.IslemYazi).getVisibility() == View.VISIBLE));
		System.out.println("foreground notification: "
				+ shadowOf(dataSource).getLastForegroundNotificationId());
	}
}
