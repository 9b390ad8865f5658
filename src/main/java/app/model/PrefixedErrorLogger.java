/*
 * Logs an error's localized message under the MainModel tag with an "L: " prefix; concatenation
 * shows a null message as "null".
 */
package app.model;

import android.util.Log;

public final class PrefixedErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final PrefixedErrorLogger INSTANCE = new PrefixedErrorLogger();

    @Override
    public final void accept(Throwable e) {
        Log.e("MainModel", "L: " + e.getLocalizedMessage());
    }
}
