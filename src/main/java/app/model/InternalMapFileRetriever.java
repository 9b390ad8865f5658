/*
 * Copies the bundled map file from assets into internal storage and, on the first copy, records
 * the time it was copied. The incoming flag is ignored, and true is always returned so the chain
 * goes on.
 */
package app.model;

import java.io.File;
import java.util.Calendar;

import app.map.overlay.AppConfig;
import app.util.AppData;
import io.reactivex.functions.Function;

public final class InternalMapFileRetriever implements Function<Boolean, Boolean> {
    public final MainModel model;

    public InternalMapFileRetriever(MainModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Boolean b) {
        File map = new File(model.offlineMapManager.context.getFilesDir(), AppConfig.mapFileName());
        // Existence is checked before the copy, so the date is saved only when this call created
        // the file, not when the file was already there.
        boolean isCopy = !map.exists();
        model.offlineMapManager.copyAsset("map/" + AppConfig.mapFileName(),
                new File(model.offlineMapManager.context.getFilesDir(), AppConfig.mapFileName()));
        // the bundled map's date, which the update check compares with the server's
        if (isCopy && map.exists()) {
            AppData.saveCopiedDate(Calendar.getInstance().getTimeInMillis());
        }
        return true;
    }
}
