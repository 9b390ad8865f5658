package app.map.overlay;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import app.util.AppData;

import com.soltato.goa.services.DownloadService;

/**
 * The app's side of Android's DownloadManager: queues downloads, reads their state and hands the
 * saved download on to DownloadService when it is done.
 */
public class DownloadTracker {
    public final Context context;
    public final DownloadManager downloadManager;

    public DownloadTracker(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(DownloadManager.Request request) {
        return downloadManager.enqueue(request);
    }

    /** The download's DownloadManager.STATUS_*, or 0 when DownloadManager doesn't know it. */
    public int getStatus(long id) {
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : 0;
        }
    }

    /** Starts DownloadService for the saved download, with isWithError when it failed. */
    public void onDownloadComplete(long id) {
        if (id != AppData.getDownloadId()) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class)
                .putExtra("isWithError", getStatus(id) != DownloadManager.STATUS_SUCCESSFUL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Told by DownloadManager (ACTION_DOWNLOAD_COMPLETE) that a download has finished. */
    public static class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new DownloadTracker(context).onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        }
    }
}
