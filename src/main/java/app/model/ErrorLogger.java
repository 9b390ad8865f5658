/*
 * Logs any error's localized message under the MainModel tag; String.valueOf prints a null message
 * as "null".
 */
package app.model;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("MainModel", String.valueOf(throwable.getLocalizedMessage()));
    }
}
