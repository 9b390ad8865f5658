package app.model;

import android.util.Log;

/**
 * Error handler like MainErrorLogger, but adds an "L: " prefix to the message.
 */
public final class PrefixedErrorLogger implements c.a.j.b_2 {
    public static final PrefixedErrorLogger INSTANCE = new PrefixedErrorLogger();

    @Override
    public final void a(Object object) {
        Throwable e = (Throwable) object;
        Log.e("MainModel", "L: " + e.getLocalizedMessage());
    }
}
