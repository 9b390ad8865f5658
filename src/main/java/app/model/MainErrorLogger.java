package app.model;

import android.util.Log;

/**
 * Shared error handler that logs the failure message under the MainModel tag.
 */
public final class MainErrorLogger implements c.a.j.b_2 {
    public static final MainErrorLogger INSTANCE = new MainErrorLogger();

    @Override
    public final void a(Object object) {
        Log.e("MainModel", String.valueOf(((Throwable) object).getLocalizedMessage()));
    }
}
