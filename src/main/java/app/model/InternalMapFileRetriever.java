package app.model;

import java.io.File;

import app.map.overlay.AppConfig;
import io.reactivex.functions.Function;

/**
 * Copies the bundled map asset into internal storage under the same name; the flag is ignored and
 * the result is always true.
 */
public final class InternalMapFileRetriever implements Function<Boolean, Boolean> {
    public final MainModel model;

    public InternalMapFileRetriever(MainModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Boolean b) {
        model.offlineMapManager.copyAsset("map/" + AppConfig.mapFileName(),
                new File(model.offlineMapManager.context.getFilesDir(), AppConfig.mapFileName()));
        return true;
    }
}
