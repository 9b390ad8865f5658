package app.map.overlay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.AppData;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The offline data of the regions on the device: the region's points database, its map file, its
 * route graph (loaded again into the router, when one is given, after a new graph) and the merged
 * offline map database that the map reads.
 */
public class OfflineMapManager {
    public final Context context;
    public final DownloadTracker tracker;
    public final Router router;
    public boolean hasRegions;
    public boolean graphValid;
    public boolean initialized;

    public OfflineMapManager(Context context, DownloadTracker tracker, Router router) {
        this.context = context;
        this.tracker = tracker;
        this.router = router;
        this.hasRegions = databaseFile(AppData.getActiveAppId()).exists();
    }

    public File databaseFile(String id) {
        return new File(AppData.getDbFolder(), AppConfig.dbFileName(id));
    }

    public File mapFile(String id) {
        return new File(context.getFilesDir(), AppConfig.mapFileName(id));
    }

    /** Copies a bundled asset to the file unless the file is there already; false without it. */
    public boolean copyAsset(String assetPath, File file) {
        if (file.exists()) {
            return true;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            file.getParentFile().mkdirs();
            FileUtils.copyInputStreamToFile(in, file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Fetches the path from the map data server into the file; false when that fails. */
    public boolean download(String path, File file) {
        Request request = new Request.Builder().url(AppConfig.serverUrl() + "/" + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The active region's database and map are on the device. */
    public boolean isOfflineReady() {
        String id = AppData.getActiveAppId();
        hasRegions = databaseFile(id).exists();
        return hasRegions && mapFile(id).exists();
    }

    /** The active region's graph is unpacked, and loads into the router when there is one. */
    public boolean isGraphValid() {
        boolean valid = new File(new File(context.getFilesDir(), AppConfig.graphFolder()), "properties").exists();
        return router != null ? router.load() : valid;
    }

    /** The downloaded map file is a sound SQLite database. */
    public boolean isHashValid() {
        File file = mapFile(AppData.getActiveAppId());
        if (!file.exists()) {
            return false;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("PRAGMA quick_check", null)) {
            return cursor.moveToFirst() && "ok".equals(cursor.getString(0));
        } catch (SQLiteException e) {
            return false;
        }
    }

    /** Adds the downloaded map's region to the merged offline map database. */
    public void mergeRegions() {
        String id = AppData.getActiveAppId();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "mbgl-offline.db"), null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS regions (id TEXT, name TEXT, value TEXT)");
            db.execSQL("ATTACH DATABASE ? AS region", new Object[]{mapFile(id).getPath()});
            db.execSQL("DELETE FROM regions WHERE id = ?", new Object[]{id});
            db.execSQL("INSERT INTO regions SELECT ?, name, value FROM region.metadata", new Object[]{id});
            db.execSQL("DETACH DATABASE region");
        }
    }

    public Boolean removeMap(String id) {
        return mapFile(id).delete();
    }

    public Boolean removeRegion(String id) {
        return databaseFile(id).delete();
    }

    public Boolean removeData(String id) {
        return FileUtils.deleteQuietly(new File(context.getFilesDir(), AppConfig.graphFolder(id)));
    }
}
