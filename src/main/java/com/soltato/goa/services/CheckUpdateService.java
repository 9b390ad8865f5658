/*
 * Asks the server for the current build dates of the active app's maps and, when the server's map
 * timestamp is newer than the locally stored copy or download time, posts a notification that
 * opens MainActivity. onCreate prepares the notification helper and, on Android O and later,
 * enters the foreground. onHandleIntent then fetches the reply text and passes it to
 * notifyIfNewerMap. Network and parsing failures are swallowed, so a failed check posts nothing.
 */
package com.soltato.goa.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import app.map.overlay.AppConfig;
import app.map.overlay.NotificationHelper;
import app.util.AppData;

import com.google.gson.JsonParser;

import com.soltato.goa.MainActivity;
import com.soltato.goa.R;
import com.soltato.goa.activities.StartActivity;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.StringReader;

public class CheckUpdateService extends IntentService {
    public NotificationHelper notificationHelper;

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationHelper = new NotificationHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(this, StartActivity.class);
            Notification notification = notificationHelper.buildNotification(
                    getString(R.string.app_name), "", notificationIntent,
                    "channel_info", "Info",
                    NotificationManager.IMPORTANCE_MIN);
            // Needed because AlarmReceiver starts this service with startForegroundService on O
            // and later; id 2 keeps this minimal notice apart from the update notice posted with
            // id 0.
            startForeground(2, notification);
        }

    }

    @Override
    public void onHandleIntent(Intent intent) {
        String generalMapsVersionsAddress = AppConfig.serverUrl() + "/calls/getdatesbuild?id="
                + AppConfig.encodeId(AppData.getActiveAppId());
        final String offlineMapsVersionInfoFormattedString = requestText(generalMapsVersionsAddress);
        // Parse errors, such as a reply without a mapbox key or one that is not a JSON object, are
        // swallowed here.
        try {
            notifyIfNewerMap(offlineMapsVersionInfoFormattedString);
        } catch (Exception e) {
        }
    }
    /**
     * Blocking GET that returns the body text, or an empty string when there is no body or any
     * exception occurs.
     */
    private String requestText(String address) {
        String result = "";

        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(address)
                    .build();
            ResponseBody body = client.newCall(request).execute().body();
            if (body == null) return result;
            result = body.string();

        } catch (Exception e) {
        }
        return result;
    }
    public final void notifyIfNewerMap(String offlineMapsVersionInfoFormattedString) {
        // An empty reply, which requestText returns on any failure, ends the check.
        if (offlineMapsVersionInfoFormattedString.isEmpty()) return;
        StringReader stringReader = new StringReader(offlineMapsVersionInfoFormattedString);
        JsonObject versionsJson = JsonParser.parseReader(stringReader).getAsJsonObject();
        // The server value is multiplied by 1000, treating it as seconds; for example 5 becomes
        // 5000, matching the millisecond value kept in preferences.
        long mapboxTimestamp = 1000 * versionsJson.get("mapbox").getAsLong();

        // The key carries the active app id, so each app keeps its own time; 0 means no time
        // stored, and then no notification is posted.
        String copiedDateKey = "mapbox_copied_or_downloaded_date_" + AppData.getActiveAppId();
        long mapCopiedDownloadedTime = AppData.getPrefs().getLong(copiedDateKey, 0L);
        if (mapCopiedDownloadedTime == 0) return;
        if (mapboxTimestamp > mapCopiedDownloadedTime) {
            String notificationTitle = getString(R.string.new_offline_map_available);

            // With no active app id the notification is skipped even though the map is newer.
            if (AppData.getActiveAppId().isEmpty()) return;
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("is_from_notification", true);
            // Clears the existing task so tapping starts MainActivity afresh; the extra tells it
            // that it was opened from this notice.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Below Android N the importance passed to the helper stays IMPORTANCE_NONE.
            int importance = NotificationManager.IMPORTANCE_NONE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            Notification notification = notificationHelper.buildNotification(
                    notificationTitle, getString(R.string.click_to_update), notificationIntent,
                    "channel_id_new", "channel_name_new", importance);
            // Id 0 is also used for DownloadService's success notice, so a later notice with that
            // id replaces an earlier one.
            notificationHelper.notificationManager.notify(0, notification);

        }
    }
}
