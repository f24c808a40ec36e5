/*
 * Turns each received broadcast into a system notification. onReceive logs the extras and passes
 * the intent to showPushNotification. That method builds a notification titled with the app name,
 * takes its text and ticker from the "message" extra, and makes a tap open SplashScreenActivity in
 * a fresh task. NOTIFICATION_ID is fixed, so a new message replaces the one still shown instead of
 * stacking.
 */
package com.quarovan.rorbibleipadadhoc;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    
    public static final int NOTIFICATION_ID = 1;
    
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName(); 

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.e("GcmNotification", intent.getExtras().toString());
            showPushNotification(context, intent);
        }
    }

    @SuppressLint("InlinedApi")
	private void showPushNotification(Context mContext, Intent intent) {
        try {
            String title = mContext.getString(R.string.app_name);
            long when = System.currentTimeMillis();

            // Stops before any notification work when there is no application context.
            if (mContext.getApplicationContext() == null) return;

            Intent splashScreenIntent = new Intent(mContext, SplashScreenActivity.class);
            Bundle bundle = intent.getExtras();
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            Log.e("GcmNotification", bundle.toString());
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code 0,
            // so only the newest tap target stays valid.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, splashScreenIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Default sound, vibration and lights are combined with bitwise OR. Auto-cancel
            // removes the notification once it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setWhen(when).setContentTitle(title).setAutoCancel(true).setSmallIcon(getNotificationIcon()).setColor(Color.BLACK).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent);
            builder.setContentText(bundle.getString("message"));
            builder.setTicker(bundle.getString("message"));
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Both branches return the launcher mipmap.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.mipmap.ic_launcher;
        } else {
            return R.mipmap.ic_launcher;
        }
    }
}
