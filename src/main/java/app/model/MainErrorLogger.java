/*
 * Logs any error's localized message under the MainModel tag; String.valueOf turns a null message
 * into "null".
 */
package app.model;

import android.util.Log;

public final class MainErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final MainErrorLogger INSTANCE = new MainErrorLogger();

    @Override
    public final void accept(Throwable e) {
        Log.e("MainModel", String.valueOf(e.getLocalizedMessage()));
    }
}
