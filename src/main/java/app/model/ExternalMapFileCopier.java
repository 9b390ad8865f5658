/*
 * Copies the bundled map asset named by AppConfig.getExternalMapFileName from the map/ asset
 * folder into the app's external files directory, under the same name, through the offline map
 * manager. The Boolean input is ignored, and true is returned for the next step.
 */
package app.model;

import java.io.File;

import app.map.overlay.AppConfig;
import io.reactivex.functions.Function;

public final class ExternalMapFileCopier implements Function<Boolean, Boolean> {
    public final MainModel model;

    public ExternalMapFileCopier(MainModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Boolean b) {
        String assetPath = "map/" + AppConfig.getExternalMapFileName();
        File external = new File(model.offlineMapManager.context.getExternalFilesDir(null),
                AppConfig.getExternalMapFileName());
        model.offlineMapManager.copyAsset(assetPath, external);
        return true;
    }
}
