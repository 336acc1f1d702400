/*
 * Keeps a foreground service alive alongside the game page and relays notification button taps
 * back into that page. onCreate posts a bare notification on channel 1001 and calls
 * startForeground with id 102; MainActivity.bildirim later reposts id 102 with its own layout,
 * replacing it. onStartCommand matches the intent action against "play" and "stop" and runs a
 * script function in MainActivity.mwebview, a static field that MainActivity.onCreate must already
 * have set.
 */
package com.weltanex.batakclub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class DataSource extends Service {

	// Forwards the play/stop taps from the notification to the page's radio controls.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("play".equals(intent.getAction())){
			MainActivity.mwebview.loadUrl("javascript:window.RadyoCal();");
		}
		if ("stop".equals(intent.getAction())){
			MainActivity.mwebview.loadUrl("javascript:window.RadyoDur();");
		}
	super.onStartCommand(intent, flags, startId);
	// START_NOT_STICKY means the system does not recreate this service after killing it unless new
	// start intents are pending.
	return START_NOT_STICKY;
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channelId");
        builder.setContentIntent(contentIntent);
		 NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
			// On API 26 and later a notification must name an existing channel, so channel 1001 is
			// created and the builder's placeholder id is replaced.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	            manager.createNotificationChannel(new NotificationChannel("1001", "Title", NotificationManager.IMPORTANCE_LOW));
	            builder.setChannelId("1001");
	        }	
		
        Notification  notification = builder.build();
	  	notification.number = 0;
	  try {
				// From API 34 a foreground service type has to be passed to startForeground.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					startForeground(102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
				} else {
					startForeground(102, notification);
				}
			} catch (Exception e) {
				// Any exception from startForeground is only logged, so onCreate still returns
				// normally.
				Log.i("hataa", "" + e);
			}
		
	}

	@Override
	public IBinder onBind(Intent intent){
		// Binding is not supported; the service is reached only through start intents.
		return null;

	}

}
