/*
 * Copies the bundled region file from the map/ asset folder into the app's internal files
 * directory through the offline map manager. The incoming flag is ignored, and true is always
 * returned.
 */
package app.model;

import java.io.File;

import app.map.overlay.AppConfig;
import io.reactivex.functions.Function;

public final class InternalMapFileLoader implements Function<Boolean, Boolean> {
    public final MainModel model;

    public InternalMapFileLoader(MainModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Boolean b) {
        model.offlineMapManager.copyAsset("map/" + AppConfig.getRegionFileName(),
                new File(model.offlineMapManager.context.getFilesDir(), AppConfig.getRegionFileName()));
        return true;
    }
}
