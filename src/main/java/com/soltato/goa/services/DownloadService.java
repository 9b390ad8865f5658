/*
 * Runs one step of a chained download sequence each time it is started, with the step read from
 * the download_type preference. Step 0 finishes the map, 1 the SQLite database, 2 the graph, 3 the
 * pictures and 4 the big pictures. Steps 1 to 4 each start the next download through
 * DownloadStarter, and step 4 starts the map download, which ends the chain. Every step logs a
 * funnel event and sends a broadcast that DownloadManagerReceiver turns into UI updates. An
 * isWithError extra instead clears the stored id and type and broadcasts my_download_error.
 */
package com.soltato.goa.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import app.log.ErrorLog;
import app.map.overlay.AppConfig;
import app.map.overlay.AppLog;
import app.map.overlay.DownloadStarter;
import app.map.overlay.DownloadTracker;
import app.map.overlay.NotificationHelper;
import app.map.overlay.OfflineMapManager;
import app.util.AppData;

import com.google.gson.Gson;

import com.soltato.goa.MainActivity;
import com.soltato.goa.R;
import com.google.gson.JsonObject;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Calendar;

public class DownloadService extends IntentService {
    public NotificationHelper notificationHelper;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationHelper = new NotificationHelper(this);
        // Same foreground setup as CheckUpdateService, but the notice opens MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            Notification notification = notificationHelper.buildNotification(
                    getString(R.string.app_name), "", notificationIntent,
                    "channel", "Info", NotificationManager.IMPORTANCE_MIN);
            startForeground(2, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        boolean withError = false;
        if (intent != null) {
            withError = intent.getBooleanExtra("isWithError", false);
        }
        if (withError) {
            // The error path returns before any file is touched or any funnel event is logged.
            AppData.saveDownloadId(0L);
            AppData.saveDownloadType(0);
            sendBroadcast(new Intent().setAction("my_download_error"));
            return;
        }

        DownloadTracker downloadTracker = new DownloadTracker(this);

        // The manager gets a null third argument; here it is used only for its context and to hand
        // to DownloadStarter.
        OfflineMapManager offlineMapManager = new OfflineMapManager(this, downloadTracker, null);
        DownloadStarter downloadStarter = new DownloadStarter(this, offlineMapManager, downloadTracker);
        // Reset to 0 right after reading; steps 1 to 4 pass their next step number to
        // startDownload. Types outside 0 to 4 match no case and do nothing.
        int downloadSequenceType = AppData.getIntPref("download_type", 0);
        AppData.saveDownloadType(0);
        switch (downloadSequenceType) {
            case 0:
                JsonObject mapEvent = new JsonObject();
                mapEvent.addProperty(AppData.getActiveAppId(), "Map End");
                AppLog.logEvent("Funnel", new Gson().toJson(mapEvent));

                try {
                    // The old map in internal storage is deleted before the downloaded file is
                    // moved over it from external files; if the move fails, the error broadcast is
                    // sent and the notice and map_downloaded broadcast below are skipped.
                    File mapFile = new File(offlineMapManager.context.getFilesDir(), AppConfig.mapFileName());
                    mapFile.delete();
                    File downloadedMapFile = new File(offlineMapManager.context.getExternalFilesDir(null), AppConfig.mapFileName());
                    FileUtils.moveFile(downloadedMapFile, mapFile);
                } catch (Exception e) {
                    ErrorLog.log(e);
                    sendBroadcast(new Intent().setAction("my_download_error"));
                    return;
                }
                String text = getString(R.string.download_success);
                long nowTimeStamp = Calendar.getInstance().getTimeInMillis();
                // Records the current time in milliseconds as the copy date.
                AppData.saveCopiedDate(nowTimeStamp);
                // The success notice is posted only when an active app id exists.
                if (!AppData.getActiveAppId().isEmpty()) {
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    int importance = NotificationManager.IMPORTANCE_NONE;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                    }
                    Notification notification = notificationHelper.buildNotification(text, "", notificationIntent,
                            "channel_id_new", "channel_name_new", importance);
                    notificationHelper.notificationManager.notify(0, notification);
                }

                // Sent only after the move succeeded; the receiver then checks the hash and merges
                // regions.
                sendBroadcast(new Intent().setAction("map_downloaded"));

                // No further download is started here, so the map step ends the sequence.
                break;
            case 1:
                JsonObject funnelEvent = new JsonObject();
                funnelEvent.addProperty(AppData.getActiveAppId(), "Sqlite End");
                AppLog.logEvent("Funnel", new Gson().toJson(funnelEvent));

                try {
                    // Same replace-by-move as the map, but into the database folder, with the same
                    // error handling.
                    File dbFile = new File(AppData.getDbFolder(), AppConfig.dbFileName());
                    dbFile.delete();
                    File downloadedDbFile = new File(offlineMapManager.context.getExternalFilesDir(null), AppConfig.dbFileName());
                    FileUtils.moveFile(downloadedDbFile, dbFile);
                } catch (Exception e) {
                    ErrorLog.log(e);
                    sendBroadcast(new Intent().setAction("my_download_error"));
                    return;
                }

                // The receiver's database handling runs while the graph download proceeds.
                sendBroadcast(new Intent().setAction("sqlite_downloaded"));
                downloadSequenceType = 2;
                downloadStarter.startDownload(AppConfig.graphUrl(), AppConfig.graphFileName(), downloadSequenceType);


                break;
            case 2:

                funnelEvent = new JsonObject();
                funnelEvent.addProperty(AppData.getActiveAppId(), "Graph End");
                AppLog.logEvent("Funnel", new Gson().toJson(funnelEvent));

                File graphZipFile = new File(getExternalFilesDir(null), AppConfig.graphFileName());
                // Unzip failures are only logged; the zip is still deleted and graph_downloaded
                // still sent, leaving the receiver's isGraphValid check to report a bad graph.
                try {
                    AppLog.unzip(graphZipFile, getFilesDir().getCanonicalPath());
                } catch (Exception e) {
                    ErrorLog.log(e);
                }
                graphZipFile.delete();

                sendBroadcast(new Intent().setAction("graph_downloaded"));
                downloadSequenceType = 3;
                downloadStarter.startDownload(AppConfig.picsUrl(), AppConfig.picsFileName(), downloadSequenceType);

                break;
            case 3:
                funnelEvent = new JsonObject();
                funnelEvent.addProperty(AppData.getActiveAppId(), "Pics End");
                AppLog.logEvent("Funnel", new Gson().toJson(funnelEvent));


                // Small pictures unpack into a folder named after the active app id inside
                // internal files.
                unpackDownload(false);
                sendBroadcast(new Intent().setAction("pics_downloaded"));

                downloadSequenceType = 4;
                downloadStarter.startDownload(AppConfig.bigPicsUrl(), AppConfig.bigPicsFileName(), downloadSequenceType);
                break;
            case 4:

                funnelEvent = new JsonObject();
                funnelEvent.addProperty(AppData.getActiveAppId(), "Big Pics End");
                AppLog.logEvent("Funnel", new Gson().toJson(funnelEvent));

                unpackDownload(true);
                // The receiver has no branch for this action, so it causes no UI change.
                sendBroadcast(new Intent().setAction("big_pics_downloaded"));


                downloadSequenceType = 0;
                // Passes type 0, so when this download completes it is handled by the map step.
                downloadStarter.startDownload(AppConfig.mapUrl(), AppConfig.mapFileName(), downloadSequenceType);
                break;
        }
    }

    /**
     * Unzips the chosen archive from external files into the app-id folder in internal storage,
     * logs any failure, and deletes the archive whether or not the unzip succeeded.
     */
    public final void unpackDownload(boolean isBigPics) {
        File zipFile;
        if (isBigPics) {
            zipFile = new File(getExternalFilesDir(null), AppConfig.bigPicsFileName());
        } else {
            zipFile = new File(getExternalFilesDir(null), AppConfig.picsFileName());
        }
        try {
            AppLog.unzip(zipFile, new File(getFilesDir(), AppData.getActiveAppId()).getCanonicalPath());
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        zipFile.delete();
    }
}
