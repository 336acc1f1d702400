/*
 * Shows the game page in a WebView and keeps an ongoing notification in step with a state code
 * reported by the page. onCreate asks for notification permission, starts DataSource, configures
 * the WebView and exposes this activity to page script as "mtrapservice", whose appdrm method
 * passes the code to bildirim. bildirim stores the code in the static durums, so onStop can post
 * the same state again, and posts notification 102 over the service's own. Codes 1 and 2 add play
 * or stop buttons that DataSource turns back into script calls on the static mwebview.
 * Browser_home shows an error page and state 3 on load errors, and onDestroy cancels
 * notifications, stops the service and ends the process.
 */
package com.weltanex.batakclub;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {
	/**
	 * Pending callback from onShowFileChooser; onActivityResult answers it once and then clears
	 * it.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Callback kept by the single-URI openFileChooser overloads.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Static so DataSource can run scripts in the page; it is null until onCreate assigns it.
	 */
	static WebView mwebview;
	/**
	 * Last code given to bildirim, starting at 0; onStop posts it again.
	 */
	static int durums=0;
	private ProgressBar mProgressBar;
	private TextView islemyazi;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_SELECT_FILE) {
			if (uploadMessage == null)
				return;
			// parseResult gives null when the picker is cancelled, which tells the page that no
			// file was chosen.
			uploadMessage
					.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(
							resultCode, intent));
			uploadMessage = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; on the first page it falls through to the default
		// back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mwebview.canGoBack()) {
			mwebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		 if (ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
			 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
		}
		Context context = getApplicationContext();
		Intent service = new Intent(context,DataSource.class);
		// From API 26 a background start must use startForegroundService, and the service then has
		// to call startForeground, which DataSource.onCreate does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(service);
		} else {
			startService(service);
		}
		setContentView(R.layout.activity_main);
		mwebview = findViewById(R.id.web);
		mProgressBar = findViewById(R.id.progressBar);
        islemyazi = findViewById(R.id.IslemYazi);
        mProgressBar.setVisibility(View.VISIBLE);
		islemyazi.setVisibility(View.VISIBLE);
		mwebview.getSettings().setJavaScriptEnabled(true);
		mwebview.getSettings().setDomStorageEnabled(true);
		// Only methods marked @JavascriptInterface, here appdrm, are callable by page script
		// through the name "mtrapservice".
		mwebview.addJavascriptInterface(this, "mtrapservice");
		mwebview.getSettings().setAllowFileAccess(true);
		// This plain client is replaced by Browser_home at the end of onCreate.
		mwebview.setWebViewClient(new WebViewClient());
		mwebview.setWebChromeClient(new WebChromeClient() {
			// None of these overloads overrides a public WebChromeClient method; each keeps the
			// callback and opens an image-only picker under FILECHOOSER_RESULTCODE.
			protected void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}
			protected void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}
			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A callback still waiting from an earlier request is answered with null first so
				// the page is not left waiting on it.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				uploadMessage = filePathCallback;
				// createIntent builds the picker intent from the file input's accept types.
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					// Returning false tells the WebView that no chooser opened, and the callback
					// is dropped so a later result cannot reach it.
					uploadMessage = null;
					return false;
				}
				return true;
			}
		});

		mwebview.loadUrl("https://cardgame.example/wp-content/themes/yenitema/oyun.php?device=Android");

		mwebview.setWebViewClient(new Browser_home());
	}
	@JavascriptInterface
	public void appdrm(int  durum) {
		// bildirim handles codes 0 to 3; any other value posts the layout with none of its views
		// changed.
		Log.i("webview","sss "+durum);
		bildirim(durum);

	}
	private class xWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads every requested URL in the same WebView and reports the navigation as handled.
			view.loadUrl(url);
			return true;
		}
	}
	private class Browser_home extends WebViewClient {
		@Override
		public void onReceivedError(WebView webView, int errorCode, String description,
				String failingUrl) {
			// The bundled error page replaces the failed one and bildirim(3) switches the
			// notification to the disconnected state.
			mwebview.loadUrl("file:///android_asset/error.html");
			bildirim(3);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			alertDialogBuilder.setTitle("Hata");
			alertDialogBuilder.setMessage("Oyuna Bağlanılamadı");
			alertDialogBuilder.setPositiveButton("Tamam",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The OK button clears every notification of the app, stops DataSource
							// and ends the process.
							Context context = getApplicationContext();
							Intent service = new Intent(context, DataSource.class);
							NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						    notificationManager.cancelAll();
							stopService(service);
							android.os.Process.killProcess(android.os.Process.myPid());
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("Url",url);
			// URLs containing "facebook" are handed to whichever app handles ACTION_VIEW; if none
			// exists a toast is shown and the default handling below runs.
			if(url.contains("facebook")) {
				try {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return false;
				}catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(),"Uygulama yüklü değil",Toast.LENGTH_LONG).show();
				}
			}
				// The default result is false, so the WebView loads the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Loading indicators are hidden once a page finishes, then the page function
			// metandroidservice is called with 96.
			mProgressBar.setVisibility(View.GONE);
			islemyazi.setVisibility(View.GONE);
			mwebview.evaluateJavascript("metandroidservice(96);",null );
			super.onPageFinished(view, url);
		}
	}
	@Override
	public void onDestroy(){
		// Cancelling notifications and stopping the service before ending the process keeps the
		// foreground notification from outliving the page.
		super.onDestroy();		
        Context context = getApplicationContext();
        Intent service = new Intent(context, DataSource.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
		stopService(service);
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public void onStop() {
		// Posts the last state again so the notification shows it while the activity is hidden.
		bildirim(durums);
		super.onStop();
	}
	public void bildirim(int durum) {
	// Stored first so onStop can post the same state again.
	durums = durum;
	Context context = getApplicationContext();
	RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.notification_small);
		if(durum==0){
			contentView.setTextViewText(R.id.BildirimBaslik2,"Hoş Geldiniz");
			contentView.setImageViewResource(R.id.BildirimBaslaDur,R.drawable.notification_icon);
			}
		if(durum==1){
			// Both buttons use request code 0 on DataSource, but the actions "play" and "stop"
			// keep their PendingIntents distinct, so a tap delivers the action shown.
			Intent playIntent = new Intent(context, DataSource.class);
	        playIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        playIntent.setAction("play");
	        PendingIntent playPendingIntent = PendingIntent.getService(context, 0,playIntent, PendingIntent.FLAG_IMMUTABLE);
			contentView.setTextViewText(R.id.BildirimBaslik2,"Radyo Çalmıyor");
			contentView.setImageViewResource(R.id.BildirimBaslaDur,R.drawable.ic_play_arrow_black_36dp);
			contentView.setOnClickPendingIntent(R.id.BildirimBaslaDur, playPendingIntent);
			}
		if(durum==2) {
		 	Intent stopIntent = new Intent(context, DataSource.class);
		 	stopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    stopIntent.setAction("stop");
			PendingIntent stopPendingIntent = PendingIntent.getService(context, 0,stopIntent, PendingIntent.FLAG_IMMUTABLE);
			contentView.setTextViewText(R.id.BildirimBaslik2,"Radyo Çalıyor");
			contentView.setImageViewResource(R.id.BildirimBaslaDur,R.drawable.ic_pause_black_36dp);
			contentView.setOnClickPendingIntent(R.id.BildirimBaslaDur, stopPendingIntent);
			}
		if(durum==3) {
			contentView.setTextViewText(R.id.BildirimBaslik2,"Bağlantı Kesildi");
			contentView.setImageViewResource(R.id.BildirimBaslaDur,R.drawable.notification_icon);
			}
		Log.d("myTag", "Bağlandı");
		Intent notificationIntent = new Intent(context, MainActivity.class );
		notificationIntent.putExtra("Title", "Message");
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Tapping the notification body returns to the running MainActivity instead of stacking a
		// new one.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	 	PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent,PendingIntent.FLAG_MUTABLE);
	 	NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"channelId")
            .setSmallIcon(R.mipmap.icon)
            .setOngoing(true)
			.setAutoCancel(false)
            .setContent(contentView)
            .setSilent(true)
            .setNumber(0)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(contentIntent);
        // Reposts of id 102 then update the notification without alerting again.
        builder.setOnlyAlertOnce(true);
	 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	 	      builder.setChannelId("1001");
	 	  }
 	 	 	NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 	 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			      NotificationChannel notificationChannel = new NotificationChannel( "1001","Title",NotificationManager.IMPORTANCE_HIGH);
			      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			      notificationChannel.setLightColor(Color.WHITE);
			      notificationChannel.enableLights(true);
			      mNotificationManager.createNotificationChannel(notificationChannel);
			  }
	 	Notification notification = builder.build();
	 	notification.number = 0;
	 	// Id 102 is the id DataSource passed to startForeground, so this replaces the service's
	 	// notification instead of adding a second one.
	 	mNotificationManager.notify(102, notification);
	}
}
