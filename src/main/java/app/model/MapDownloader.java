/*
 * Ignores its input, asks the model's offline map manager to download the active region's map into
 * the local database folder, and returns true once that call returns.
 */
package app.model;

import app.util.AppData;

import app.map.overlay.AppConfig;
import app.map.overlay.OfflineMapManager;

import java.io.File;

public final class MapDownloader implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final MainModel model;

    @Override
    public final Boolean apply(Boolean b) {
        OfflineMapManager manager = model.offlineMapManager;
        // The remote path comes from the map key of the active region, e.g.
        // "map/<key>.sqlite".
        String path = "map/" + AppConfig.mapKey(AppData.getActiveAppId()) + ".sqlite";
        // The local file name comes from AppConfig.mapFileName(), independent of the region key
        // used in the remote path.
        File file = new File(AppData.getDbFolder(), AppConfig.mapFileName());
        manager.download(path, file);
        return Boolean.TRUE;
    }

    public MapDownloader(MainModel model) {
        this.model = model;
    }
}
