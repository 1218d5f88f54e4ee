/*
 * A self-rescheduling reminder check. Each start reads two values from PrefsFile, may post one
 * notification, arms a one-shot RTC alarm that starts this same service again, and stops. The loop
 * continues only while those alarms keep firing. Each run builds an equal PendingIntent with the
 * same request code, so AlarmManager replaces the pending alarm rather than adding a second one.
 */
package com.soldevik.appcleaner.statussaver.classes;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.soldevik.statussaver.whatsapcleaner.manager.R;

/**
 * Started by TabLayoutActivity: when reminders are enabled ("enabled" in PrefsFile) and the app
 * has not run for REMINDER_AFTER_MILLIS since "lastRun", it posts a reminder notification. Then it
 * schedules its next check REMINDER_AFTER_MILLIS later and stops itself.
 */
public class CheckRecentRun extends Service {
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the L on the first factor makes the whole product
     * a long.
     */
    public static final long REMINDER_AFTER_MILLIS = 3L * 24 * 60 * 60 * 1000;
    static final String CHANNEL_ID = "recent_run";
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // Defaulting to the current time makes a missing lastRun give a gap of zero, so no
        // reminder is posted until something writes lastRun.
        long lastRun = preferences.getLong("lastRun", System.currentTimeMillis());
        // Strictly greater: a gap of exactly REMINDER_AFTER_MILLIS does not yet remind.
        if (preferences.getBoolean("enabled", false) && System.currentTimeMillis() - lastRun > REMINDER_AFTER_MILLIS) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist from API 26 (O); recreating a channel with the same
            // values does nothing, so this runs on every reminder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A fixed NOTIFICATION_ID makes a new reminder replace an earlier one still showing
            // instead of stacking.
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_done_black_24dp)
                    .setContentTitle(getString(R.string.reminder_title))
                    .setContentText(getString(R.string.reminder_text))
                    .setAutoCancel(true)
                    .build());
        }
        // Scheduled on every run, reminder or not; with RTC rather than RTC_WAKEUP, an alarm due
        // while the device sleeps is delivered at its next wake.
        PendingIntent next = PendingIntent.getService(this, 0, new Intent(this, CheckRecentRun.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + REMINDER_AFTER_MILLIS, next);
        // START_NOT_STICKY keeps the system from restarting the service if it is killed; the alarm
        // above is what brings it back.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }
}
