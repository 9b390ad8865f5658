/*
 * Logs a failed load of attraction categories under the MainModel tag, with the error's localized
 * message.
 */
package app.model;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class AttractionCategoryErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("MainModel", "Load attractions cat: " + throwable.getLocalizedMessage());
    }
}
