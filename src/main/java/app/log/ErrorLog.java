package app.log;

import android.util.Log;

/**
 * Writes the app's errors to the system log.
 */
public final class ErrorLog {
    public static void record(String message) {
        Log.e("ErrorLog", String.valueOf(message));
    }

    public static void log(Throwable e) {
        Log.e("ErrorLog", String.valueOf(e.getLocalizedMessage()), e);
    }
}
