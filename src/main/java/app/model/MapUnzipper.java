/*
 * Ignores its input and returns AppLog.unzip's result for the given file, targeting the canonical
 * path of the model context's files directory.
 */
package app.model;

import app.map.overlay.AppLog;

import java.io.File;
import java.io.IOException;

public final class MapUnzipper implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final MainModel model;
    public final File file;

    @Override
    public final Boolean apply(Boolean b) throws IOException {
        // Resolving the canonical path can throw IOException, which is passed on to the stream.
        return AppLog.unzip(file, model.context.getFilesDir().getCanonicalPath());
    }

    public MapUnzipper(MainModel model, File file) {
        this.model = model;
        this.file = file;
    }
}
