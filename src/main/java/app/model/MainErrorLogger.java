package app.model;

import android.util.Log;

/**
 * Shared error handler that logs the failure message under the MainModel tag.
 */
public final class MainErrorLogger implements io.reactivex.functions.Consumer<Object> {
    public static final MainErrorLogger INSTANCE = new MainErrorLogger();

    @Override
    public final void accept(Object object) {
        Log.e("MainModel", String.valueOf(((Throwable) object).getLocalizedMessage()));
    }
}
