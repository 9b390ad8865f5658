/*
 * Runs two Robolectric checks on analytics consent: whether MyApplication.onCreate activates
 * YandexMetrica with activity auto tracking, and whether the settings switch shows and writes the
 * "send_analytics" preference while turning Firebase collection on and off. The first test clears
 * YandexMetrica's static activatedConfig and activityAutoTracking before each onCreate call, so a
 * value left by an earlier call can't satisfy the assertions.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import app.ui.fragments.SettingsFragment;
import app.util.AppData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void appMetricaStartsOnlyWhenBothSettingsAllowIt() {
        YandexMetrica.activatedConfig = null;
        YandexMetrica.activityAutoTracking = false;
        // Neither preference has been saved at this point, so this call checks the defaults, which
        // must allow activation.
        MyApplication.instance.onCreate();
        assertEquals("YOUR_APPMETRICA_API_KEY", YandexMetrica.activatedConfig.apiKey);
        assertTrue(YandexMetrica.activityAutoTracking);

        // Each pass sets both preferences to true and then turns only the current key off, so the
        // loop shows that either setting alone blocks activation.
        for (String key : new String[]{"send_analytics", "is_ad_tracking_enabled"}) {
            YandexMetrica.activatedConfig = null;
            YandexMetrica.activityAutoTracking = false;
            AppData.saveBoolean("send_analytics", true);
            AppData.saveBoolean("is_ad_tracking_enabled", true);
            AppData.saveBoolean(key, false);
            MyApplication.instance.onCreate();
            assertNull(YandexMetrica.activatedConfig);
            assertFalse(YandexMetrica.activityAutoTracking);
        }
    }

    @Test
    public void theSettingsSwitchShowsItsSettingAndTurnsCollectionOffAndOn() throws Exception {
        Sample.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openSettings();
        SettingsFragment settings = activity.controller.findSettings();
        Switch analytics = settings.getView().findViewById(R.id.preferences_send_analytics);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        // The switch starts checked while the next line shows no value is stored, so an unset
        // "send_analytics" reads as on.
        assertTrue(analytics.isChecked());
        assertFalse(AppData.getPrefs().contains("send_analytics"));
        analytics.setChecked(false);
        // The fallback passed here is true, so a false result can only come from a value the
        // switch wrote.
        assertFalse(AppData.getBooleanPref("send_analytics", true));
        assertFalse(firebase.collectionEnabled);
        // Closing and reopening the settings builds a new view, which has to read the stored false
        // back; the old switch belongs to the discarded view, so it is looked up again.
        activity.onCloseSettings();
        activity.openSettings();
        analytics = activity.controller.findSettings().getView().findViewById(R.id.preferences_send_analytics);
        assertFalse(analytics.isChecked());
        analytics.setChecked(true);
        // The fallback is now false, so true proves the switch wrote the preference again.
        assertTrue(AppData.getBooleanPref("send_analytics", false));
        assertTrue(firebase.collectionEnabled);
    }
}
