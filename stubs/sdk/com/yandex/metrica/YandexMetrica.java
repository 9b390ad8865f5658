// Stand-in for AppMetrica (com.yandex.metrica is not served): records what it is told and sends
// nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the config and events in static fields and sends nothing, unlike AppMetrica, which
 * uploads reported events.
 */
public final class YandexMetrica {
    public static YandexMetricaConfig activatedConfig;
    public static boolean activityAutoTracking;
    public static final List<String[]> reportedEvents = new ArrayList<>();

    public static void activate(Context context, YandexMetricaConfig config) {
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
    }

    public static void reportEvent(String eventName, String jsonValue) {
        reportedEvents.add(new String[]{eventName, jsonValue});
    }
}
