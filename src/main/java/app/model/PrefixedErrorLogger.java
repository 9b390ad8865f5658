package app.model;

import android.util.Log;

/**
 * Error handler like MainErrorLogger, but adds an "L: " prefix to the message.
 */
public final class PrefixedErrorLogger implements io.reactivex.functions.Consumer<Object> {
    public static final PrefixedErrorLogger INSTANCE = new PrefixedErrorLogger();

    @Override
    public final void accept(Object object) {
        Throwable e = (Throwable) object;
        Log.e("MainModel", "L: " + e.getLocalizedMessage());
    }
}
