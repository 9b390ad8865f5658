/*
 * Application subclass that publishes itself through a static field as soon as it is constructed,
 * schedules an alarm through AlarmScheduler on each process start, and activates AppMetrica with
 * activity auto-tracking when the analytics preferences allow it.
 */
package com.soltato.goa;

import app.map.overlay.AlarmScheduler;
import app.util.AppData;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApplication extends Application {
    /**
     * Assigned in the constructor, so it is already set before onCreate runs and before any
     * activity starts.
     */
    public static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyApplication", "onCreate");
        // Runs on every process start, before the analytics check and regardless of its result.
        new AlarmScheduler(this).scheduleAlarm();

        // AppMetrica starts only when both AppData.getBooleanPref calls return true; otherwise no
        // analytics is activated for this process.
        if (AppData.getBooleanPref("send_analytics", true)
                && AppData.getBooleanPref("is_ad_tracking_enabled", true)) {
            // Инициализация AppMetrica SDK
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
            YandexMetrica.activate(getApplicationContext(), config);
            // Автоматическое отслеживание переходов между Activity
            YandexMetrica.enableActivityAutoTracking(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
