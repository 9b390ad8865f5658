package app.model;

import app.util.AppData;

import app.map.overlay.AppConfig;
import app.map.overlay.OfflineMapManager;

import java.io.File;

public final class MapDownloader implements io.reactivex.functions.Function<Object, Object> {
    public final MainModel model;

    @Override
    public final Object apply(Object object) {
        OfflineMapManager manager = model.offlineMapManager;
        // The remote path comes from the map key for the current h() value, e.g.
        // "map/<key>.sqlite".
        String path = "map/" + AppConfig.mapKey(AppData.getCurrentMapHash()) + ".sqlite";
        File file = new File(AppData.getDbFolder(), AppConfig.mapFileName());
        file.getAbsolutePath();
        // Returns true whether or not the download succeeded.
        manager.download(path, file);
        return Boolean.TRUE;
    }

    public MapDownloader(MainModel model) {
        this.model = model;
    }
}
