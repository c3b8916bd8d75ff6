/*
 * Schedules, cancels and shows local notifications through AlarmManager. The static methods need
 * UnityPlayerActivity.mUnityActivity set; they build a broadcast PendingIntent for this receiver,
 * keyed by tag, and hand it to the alarm service. onReceive then turns the delivered extras into a
 * system notification. A tag names one alarm and one shown notification, and repeating alarms stay
 * until cancelled.
 */
package com.zenvovo.fistoftruth;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class LocalNotificationReceiver extends WakefulBroadcastReceiver {

    private static String TAG = "Unity";

    /**
     * Rebuilds an intent equal to the scheduled one by component, action and request code 0, which
     * is enough to find its PendingIntent since extras don't count in matching; then both the
     * alarm and the PendingIntent are cancelled.
     */
    private void cancelLocalNotification(Context context, String tag) {
        Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
        notificationIntent.setAction(tag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        pendingIntent.cancel();
    }

    public static void cancelLocalNotification(String tag) {
        // Message and title don't affect matching; FLAG_UPDATE_CURRENT returns this tag's existing
        // PendingIntent, or a new one if none was scheduled.
        PendingIntent sender = getPendingIntent(null, tag, "", 0);
        Log.v(TAG, "cancelLocalNotification with tag: " + tag + " sender: " + sender.toString());

        AlarmManager alarmManager = (AlarmManager) UnityPlayerActivity.mUnityActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        sender.cancel();
    }

    private static PendingIntent getPendingIntent(String message, String tag, String title, int loop) {
        Context context = UnityPlayerActivity.mUnityActivity.getApplicationContext();
        Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
        // The action is the tag because extras are ignored when PendingIntents are matched, so
        // with request code 0 this keeps one alarm per tag; a new schedule updates its extras.
        notificationIntent.setAction(tag);
        notificationIntent.putExtra("notification_id", tag);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("type", loop);
        return PendingIntent.getBroadcast(UnityPlayerActivity.mUnityActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * fireAt is wall-clock milliseconds since the epoch, so System.currentTimeMillis() + 60000
     * fires in a minute; loopTime is the repeat interval in milliseconds. isLoop values other than
     * 0 and 1 schedule nothing, though the PendingIntent is still created or updated.
     */
    public static void sendLocalNotification(int isLoop, Long fireAt, String message, String tag, String title, int loopTime) {
        PendingIntent sender = getPendingIntent(message, tag, title, isLoop);
        Log.v(TAG, "showLocalNotification with delay: tag: " + tag + " fireAt: " + fireAt + " message: " + message.toString());

        AlarmManager alarmManager = (AlarmManager) UnityPlayerActivity.mUnityActivity.getSystemService(Context.ALARM_SERVICE);
        Log.d(TAG, "sendLocalNotification at: " + fireAt);
        if (isLoop == 0) {
            // From KITKAT plain set is inexact, so setExact keeps the time; from M,
            // setExactAndAllowWhileIdle also fires during Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, fireAt, sender);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, fireAt, sender);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, sender);
            }
        } else if (isLoop == 1) {
            // Repeats every loopTime ms from fireAt; onReceive leaves this alarm in place.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fireAt, loopTime, sender);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("notification_id");
        Log.d(TAG, "LocalNotificationReceiver: will show notification");


        String message = intent.getStringExtra("message");
        String title = intent.getStringExtra("title");
        // A missing type extra reads as 0 and is handled as one-shot.
        int loopFlag = intent.getIntExtra("type", 0);

        Intent backIntent = new Intent(context, UnityPlayerActivity.class);
        // REORDER_TO_FRONT brings an existing UnityPlayerActivity forward rather than starting
        // another; every notification shares this request-code-0 content intent.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message).setSmallIcon(R.drawable.app_icon)
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag plus id 0 identify the notification, so a later one with the same tag replaces it.
        manager.notify(tag, 0, builder.build());
        Log.e(TAG, "---NotificationManager  显示消息 -----" + message + "   builder  ");
        // one-shot alarms are cleared once shown
        if (loopFlag==0) {
            cancelLocalNotification(context, tag);
        }
    }
}
