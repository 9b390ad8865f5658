/*
 * Walks the saved regions and, for each marked as removed, clears its map, region and data through
 * a freshly built OfflineMapManager, then deletes the folder named by its id under the app's files
 * directory. It ignores its input and returns true.
 */
package app.model;

import app.util.AppData;

import app.map.overlay.DownloadTracker;
import app.map.overlay.OfflineMapManager;

import com.soltato.goa.myobjects.RegionItem;

import java.io.File;
import java.io.IOException;

public final class RemovedRegionCleaner implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final RegionPresenter presenter;

    // Deletes the stored data of every region marked as removed.
    @Override
    public final Boolean apply(Boolean b) {
        DownloadTracker fetcher = new DownloadTracker(presenter.context);
        OfflineMapManager manager = new OfflineMapManager(presenter.context, fetcher, null);
        for (RegionItem item : AppData.getSavedCities()) {
            if (item.isRemoved) {
                String id = item.id;
                manager.removeMap(id);
                manager.removeRegion(id);
                manager.removeData(id);
                File directory = new File(manager.context.getFilesDir(), id);
                // A failed folder deletion is swallowed so the loop still cleans the remaining
                // regions.
                try {
                    org.apache.commons.io.FileUtils.deleteDirectory(directory);
                } catch (IOException e) {}
            }
        }
        return Boolean.TRUE;
    }

    public RemovedRegionCleaner(RegionPresenter presenter) {
        this.presenter = presenter;
    }
}
