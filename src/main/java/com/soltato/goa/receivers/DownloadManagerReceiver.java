/*
 * Receives the step broadcasts sent by DownloadService and applies each finished step to the host
 * activity: database, graph, pictures, map, or an error. The host is cast to MainActivity for
 * every action, so it must be a MainActivity. With a null host or a null action nothing happens.
 * Unmatched actions, such as big_pics_downloaded, are ignored.
 */
package com.soltato.goa.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.log.ErrorLog;
import app.map.overlay.AppLog;
import app.model.ImportPicsFunction;
import app.model.MainModel;
import app.model.NoOpConsumer2;
import app.util.AppData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.soltato.goa.MainActivity;

public class DownloadManagerReceiver extends BroadcastReceiver {
    public DownloadHost host;

    /**
     * Marker interface with no methods; it lets the receiver hold its host without naming
     * MainActivity in the field type.
     */
    public interface DownloadHost {

    }

    public DownloadManagerReceiver(DownloadHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final MainActivity activity;
        String action = intent.getAction();
        if (action != null && (host != null)) {
            if (action.equals("sqlite_downloaded")) {
                activity = (MainActivity) host;
                activity.onDbDownloadResult();
            } else if (action.equals("graph_downloaded")) {
                activity = (MainActivity) host;
                // Re-checks the unpacked graph and stores the result on the manager before warning
                // when it is invalid.
                activity.offlineMapManager.graphValid = activity.offlineMapManager.isGraphValid();
                if (!activity.offlineMapManager.graphValid) {
                    Toast.makeText(activity, "Graph download error", Toast.LENGTH_LONG).show();
                }
            } else if (action.equals("pics_downloaded")) {
                activity = (MainActivity) host;
                MainModel mainModel = activity.mainModel;
                // Picture import runs on an io thread and delivers back on the main thread; the
                // Boolean result is dropped and errors go to ErrorLog.
                Observable<Boolean> observable = Observable.just(Boolean.TRUE)
                        .subscribeOn(Schedulers.io())
                        .map(new ImportPicsFunction(mainModel))
                        .observeOn(AndroidSchedulers.mainThread());
                // The subscription is kept in the model's disposable set rather than discarded.
                mainModel.disposables.add(observable.subscribe(NoOpConsumer2.INSTANCE, ErrorLog::log));
            } else if (action.equals("map_downloaded")) {
                activity = (MainActivity) host;
                // Regions are merged only when the hash check passes, but mapDownloaded is set
                // either way.
                if (activity.offlineMapManager.isHashValid()) {
                    activity.offlineMapManager.mergeRegions();
                } else {
                    Toast.makeText(activity, "Map download error", Toast.LENGTH_LONG).show();
                }
                activity.mainModel.mapDownloaded = true;

                if (activity.offlineMapManager.isOfflineReady()) {
                    // The end event is logged only when the manager reports offline data ready,
                    // not merely on a valid hash.
                    AppLog.logEvent("Download", "{\"End\":\"" + AppData.getActiveAppId() + "\"}");
                }
                // Resetting initialized and hiding the download toolbar happen on success and
                // failure alike.
                activity.offlineMapManager.initialized = false;
                activity.downloadToolbar.setVisibility(View.GONE);
            } else if (action.equals("my_download_error")) {
                activity = (MainActivity) host;
                // Sent by DownloadService when it was started with an error or a file move failed.
                activity.cancelDownloadState();
            }
        }
    }
}
