/*
 * Drives MainActivity through Robolectric to check its initial page load and service start, the
 * WebView client's finish, error and link callbacks, back-key handling, the file chooser, the
 * bridge method appdrm that rewrites notification 102, and the lifecycle steps that repost or
 * clear that notification. Each test starts from a fresh activity built in launch and reads
 * results through shadows of the WebView, application, activity and NotificationManager.
 * notificationView and notificationText inflate the posted notification so its text and button can
 * be checked like an ordinary layout.
 */
package com.weltanex.batakclub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow named here replaces FileChooserParams.parseResult for every test in the class, so it
 * returns a Uri array in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowFileChooserParams.class)
public class MainActivityTest {
	static final String GAME_URL = "https://cardgame.example/wp-content/themes/yenitema/oyun.php?device=Android";

	/** The device's WebView provider's part: RESULT_OK with data gives that file's Uri. */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static class ShadowFileChooserParams {
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			return resultCode == Activity.RESULT_OK && data != null ? new Uri[] { data.getData() } : null;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Kept so tests can drive later lifecycle steps such as pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView web;

	@Before
	public void launch() {
		// setup() runs create, start, post-create, resume and visible, so the page load, service
		// start and permission request have all happened before each test body.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.web);
	}

	private WebViewClient client() {
		return shadowOf(web).getWebViewClient();
	}

	private View notificationView() {
		// Inflates notification 102's RemoteViews into a real View; if that notification is not
		// posted, getNotification gives null and this throws.
		return shadowOf(notifications).getNotification(102).contentView.apply(app, null);
	}

	private String notificationText() {
		return ((TextView) notificationView().findViewById(R.id.BildirimBaslik2)).getText().toString();
	}

	@Test
	public void launchLoadsTheGameAndStartsTheService() {
		// The same WebView is published through the static field that DataSourceTest also reads.
		assertSame(web, MainActivity.mwebview);
		assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The activity object itself is registered as the page's mtrapservice interface.
		assertSame(activity, shadowOf(web).getJavascriptInterface("mtrapservice"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.IslemYazi).getVisibility());
		// getNextStartedService consumes the first queued service start.
		assertEquals(DataSource.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void pageFinishedHidesTheSpinnerAndCallsThePage() {
		// Calls the client's callback directly, as the WebView would once the load ends.
		client().onPageFinished(web, GAME_URL);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.IslemYazi).getVisibility());
		assertEquals("metandroidservice(96);", shadowOf(web).getLastEvaluatedJavascript());
	}

	@Test
	public void loadErrorShowsErrorPageNotificationAndDialogThatEndsTheApp() throws Exception {
		client().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", GAME_URL);
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
		// Opening and closing the asset shows error.html is packaged; open throws IOException
		// otherwise.
		activity.getAssets().open("error.html").close();
		assertEquals("Bağlantı Kesildi", notificationText());

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hata", shadowOf(dialog).getTitle());
		assertEquals("Tamam", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog delivers the button click through a main-thread message, so the looper is
		// idled before its effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertEquals(DataSource.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// ShadowProcess records killProcess instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void facebookLinksGoToAnotherAppOrShowAToast() {
		// Drops activities started during launch, so getNextStartedActivity sees only what these
		// calls start.
		shadowOf(app).clearNextStartedActivities();
		// A link on the game's own host stays in the WebView and starts no activity.
		assertFalse(client().shouldOverrideUrlLoading(web, "https://cardgame.example/lobby"));
		assertNull(shadowOf(app).getNextStartedActivity());

		String link = "https://www.facebook.com/batak";
		// This link is still not overridden, yet it is also sent to the system as ACTION_VIEW with
		// the same Uri.
		assertFalse(client().shouldOverrideUrlLoading(web, link));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(Uri.parse(link), sent.getData());

		// With checkActivities on, an Intent that nothing resolves throws
		// ActivityNotFoundException; the expected outcome is then a toast instead of a crash.
		shadowOf(app).checkActivities(true);
		assertFalse(client().shouldOverrideUrlLoading(web, link));
		assertEquals("Uygulama yüklü değil", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backGoesBackInThePageFirst() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		// With no page history the key is still consumed and tracking starts, so Activity.onKeyUp
		// can then run onBackPressed.
		assertTrue((back.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0);

		shadowOf(web).setCanGoBack(true);
		back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// With history, goBack runs once and tracking is not started, so key up does not also
		// leave the activity.
		assertEquals(0, back.getFlags() & KeyEvent.FLAG_START_TRACKING);
	}

	@Test
	public void fileChooserHandsTheChosenFileToThePageOnce() {
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		List<Uri[]> first = new ArrayList<>();
		List<Uri[]> second = new ArrayList<>();
		// A second request while one is pending answers the first callback with null, so the
		// page's first request is not left waiting.
		assertTrue(chrome.onShowFileChooser(web, first::add, new Params()));
		assertTrue(chrome.onShowFileChooser(web, second::add, new Params()));
		assertEquals(1, first.size());
		assertNull(first.get(0));

		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		Uri file = Uri.parse("content://files/card.png");
		// The same result arrives twice, but the second callback gets exactly one answer, so the
		// activity drops it after use.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(1, second.size());
		assertArrayEquals(new Uri[] { file }, second.get(0));

		// Now no activity can take the chooser Intent, so onShowFileChooser returns false and must
		// keep no callback; the late result below would otherwise hit the throwing lambda.
		shadowOf(app).checkActivities(true);
		ValueCallback<Uri[]> unanswered = uris -> { throw new AssertionError("answered"); };
		assertFalse(chrome.onShowFileChooser(web, unanswered, new Params()));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
	}

	@Test
	public void bridgeUpdatesTheNotificationAndItsRadioButton() throws Exception {
		// Index matches the appdrm state, 0 to 3.
		String[] texts = { "Hoş Geldiniz", "Radyo Çalmıyor", "Radyo Çalıyor", "Bağlantı Kesildi" };
		for (int state = 0; state < texts.length; state++) {
			activity.appdrm(state);
			assertEquals(texts[state], notificationText());
		}
		// Clears the service start from launch so only the button's starts are read.
		shadowOf(app).clearStartedServices();
		// Index 0 is never read: state 1's button sends play, state 2's sends stop.
		String[] actions = { null, "play", "stop" };
		for (int state = 1; state <= 2; state++) {
			activity.appdrm(state);
			// Clicking the inflated button fires its PendingIntent, which starts DataSource with
			// that state's action.
			notificationView().findViewById(R.id.BildirimBaslaDur).performClick();
			assertEquals(actions[state], shadowOf(app).getNextStartedService().getAction());
		}

		shadowOf(app).clearNextStartedActivities();
		// Sending the notification's content intent opens MainActivity.
		shadowOf(notifications).getNotification(102).contentIntent.send();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingRepostsTheStateThenEndsTheService() {
		activity.appdrm(2);
		// Cancelled by hand so only pause and stop can bring the notification back, with state 2's
		// text.
		notifications.cancelAll();
		controller.pause().stop();
		assertEquals("Radyo Çalıyor", notificationText());

		// destroy clears every notification and stops DataSource.
		controller.destroy();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertEquals(DataSource.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** What WebView hands onShowFileChooser: the page's file input. */
	private static class Params extends WebChromeClient.FileChooserParams {
		/**
		 * Mode and accept type mirror the page's image file input.
		 */
		@Override public int getMode() { return MODE_OPEN; }
		@Override public String[] getAcceptTypes() { return new String[] { "image/*" }; }
		@Override public boolean isCaptureEnabled() { return false; }
		@Override public CharSequence getTitle() { return null; }
		@Override public String getFilenameHint() { return null; }
		/**
		 * The chooser test expects an Intent with this GET_CONTENT action to be started for a
		 * result.
		 */
		@Override public Intent createIntent() {
			return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
	}
}
