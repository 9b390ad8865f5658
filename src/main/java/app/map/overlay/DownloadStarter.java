package app.map.overlay;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import app.util.AppData;

import java.io.File;

/**
 * Starts one step of the region's download into the app's external files folder and saves its
 * id and type, which DownloadService reads when it is done.
 */
public class DownloadStarter {
    public final Context context;
    public final OfflineMapManager offlineMapManager;
    public final DownloadTracker tracker;

    public DownloadStarter(Context context, OfflineMapManager offlineMapManager, DownloadTracker tracker) {
        this.context = context;
        this.offlineMapManager = offlineMapManager;
        this.tracker = tracker;
    }

    public void startDownload(String url, String fileName, int type) {
        new File(offlineMapManager.context.getExternalFilesDir(null), fileName).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDestinationInExternalFilesDir(context, null, fileName);
        AppData.saveDownloadType(type);
        AppData.saveDownloadId(tracker.enqueue(request));
    }
}
