/*
 * Logs a failed load of all attractions under the MainModel tag, with the error's localized
 * message.
 */
package app.model;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class AllAttractionsErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("MainModel", "Load all attractions: " + throwable.getLocalizedMessage());
    }
}
