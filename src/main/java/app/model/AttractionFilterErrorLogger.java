/*
 * Logs a failed attraction filter under the MainModel tag, with the error's localized message.
 */
package app.model;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class AttractionFilterErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("MainModel", "Filter Attractions: " + throwable.getLocalizedMessage());
    }
}
