/*
 * Reacts to its custom alarm action and to boot, reboot and package-replaced broadcasts by
 * re-arming the alarm. Then, on one weekday picked from the device language, it starts
 * CheckUpdateService. The alarm is re-armed on every accepted broadcast, so the update check can
 * run once per accepted broadcast on the matching day.
 */
package com.soltato.goa.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.map.overlay.AlarmScheduler;

import com.soltato.goa.services.CheckUpdateService;
import com.facebook.stetho.common.LogUtil;

import java.util.Calendar;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    /**
     * Replaced on each accepted broadcast, so it holds only the latest scheduler.
     */
    public AlarmScheduler scheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "action: " + action);
        if (action == null) return;
        if ("com.soltato.my_alarm_action".equals(action) ||
                action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                action.equals("android.intent.action.QUICKBOOT_POWERON") ||
                action.equals(Intent.ACTION_REBOOT) ||
                action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {

            // Re-arming comes before the weekday test, so the alarm stays set whether or not today
            // is the check day.
            scheduler = new AlarmScheduler(context);
            scheduler.scheduleAlarm();

            Intent checkUpdateServiceIntent = new Intent(context, CheckUpdateService.class);

            Calendar now = Calendar.getInstance();
            int currentWeekDay = now.get(Calendar.DAY_OF_WEEK);

            String deviceLanguageCode = Locale.getDefault().getLanguage();
            int checkWeekday;
            // Example: language "ru" gives Wednesday, so the service starts only when an accepted
            // broadcast arrives on a Wednesday; any language other than en or ru checks on
            // Thursday.
            if (deviceLanguageCode.equals("en")) {
                checkWeekday = Calendar.TUESDAY;
            } else if (deviceLanguageCode.equals("ru")) {
                checkWeekday = Calendar.WEDNESDAY;
            } else {
                checkWeekday = Calendar.THURSDAY;
            }

            if (checkWeekday == currentWeekDay) {
                // From Android O on, the service must be started with startForegroundService;
                // CheckUpdateService then calls startForeground in its onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(checkUpdateServiceIntent);
                } else {
                    context.startService(checkUpdateServiceIntent);
                }
            }
        }
    }
}
