/*
 * Deletes the held file when the incoming flag is true; false leaves the file in place, and the
 * result of delete is ignored.
 */
package app.model;

import java.io.File;

import io.reactivex.functions.Consumer;

public final class FileDeleter implements Consumer<Boolean> {
    public final File file;

    public FileDeleter(File file) {
        this.file = file;
    }

    @Override
    public void accept(Boolean b) {
        if (b) {
            file.delete();
        }
    }
}
