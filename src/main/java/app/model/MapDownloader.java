package app.model;

import app.map.overlay.AppConfig;
import app.map.overlay.OfflineMapManager;

import java.io.File;

public final class MapDownloader implements c.a.j.c_2 {
    public final MainModel model;

    @Override
    public final Object apply(Object object) {
        OfflineMapManager manager = model.mapManager;
        // The remote path comes from the map key for the current h() value, e.g.
        // "map/<key>.sqlite".
        String path = "map/" + AppConfig.mapKey(a.s.a_2.h()) + ".sqlite";
        File file = new File(a.s.a_2.k(), AppConfig.mapFileName());
        file.getAbsolutePath();
        // Returns true whether or not the download succeeded.
        manager.download(path, file);
        return Boolean.TRUE;
    }

    public MapDownloader(MainModel model) {
        this.model = model;
    }
}
