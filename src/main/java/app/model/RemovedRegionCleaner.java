package app.model;

import app.client.core.util.MapFetcher;
import app.map.overlay.OfflineMapManager;

import com.soltato.goa.myobjects.RegionItem;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the map, region and data of every region marked as removed.
 */
public final class RemovedRegionCleaner implements c.a.j.c_2 {
    public final ConnectionPresenter presenter;

    // Deletes the stored data of every region marked as removed.
    @Override
    public final Object apply(Object object) {
        MapFetcher fetcher = new MapFetcher(presenter.context);
        OfflineMapManager manager = new OfflineMapManager(presenter.context, fetcher, null);
        for (RegionItem item : a.s.a_2.w()) {
            if (item.isRemoved) {
                String id = item.id;
                manager.removeMap(id);
                manager.removeRegion(id);
                manager.removeData(id);
                File directory = new File(manager.context.getFilesDir(), id);
                try {
                    f.a.a.b.d_2.b(directory);
                } catch (IOException e) {}
            }
        }
        // Always returns true, even if some deletions failed.
        return Boolean.TRUE;
    }

    public RemovedRegionCleaner(ConnectionPresenter presenter) {
        this.presenter = presenter;
    }
}
