package app.map.overlay;

import app.util.AppData;

import com.soltato.goa.MyApplication;

import java.util.Locale;

/**
 * The language of the app's data and screens, and the folder of the region databases.
 */
public final class DatabaseInitializer {
    /** The language chosen in the settings, else the device's. */
    public static String getLanguageCode() {
        return AppData.getStringPref("saved_lang", Locale.getDefault().getLanguage());
    }

    /** Saves the folder of the region databases when none is saved yet. */
    public static void initialize() {
        if (AppData.getDbFolder() == null) {
            AppData.savePref("db_folder", MyApplication.instance.getDatabasePath("empty.db").getParent() + "/");
        }
    }
}
