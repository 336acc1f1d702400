/*
 * Checks that DataSource posts foreground notification 102 on channel "1001" when created, and
 * that its play and stop actions become JavaScript calls on the WebView that MainActivity keeps in
 * a static field.
 */
package com.weltanex.batakclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {
	@Test
	public void runsInForegroundAndForwardsRadioTapsToThePage() {
		// The activity is set up first so MainActivity.mwebview holds a WebView whose last loaded
		// URL the assertions read.
		Robolectric.buildActivity(MainActivity.class).setup();
		ServiceController<DataSource> service = Robolectric.buildService(DataSource.class).create();
		assertEquals(102, shadowOf(service.get()).getLastForegroundNotificationId());
		assertEquals("1001", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

		Intent play = new Intent(RuntimeEnvironment.getApplication(), DataSource.class).setAction("play");
		service.withIntent(play).startCommand(0, 1);
		assertEquals("javascript:window.RadyoCal();", shadowOf(MainActivity.mwebview).getLastLoadedUrl());
		// A copy of the play Intent with only the action changed; start ids 1 and 2 differ, as
		// they would for separate starts.
		service.withIntent(new Intent(play).setAction("stop")).startCommand(0, 2);
		assertEquals("javascript:window.RadyoDur();", shadowOf(MainActivity.mwebview).getLastLoadedUrl());
	}
}
