package app.model;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.DatabaseFactory;
import app.util.AppData;

import com.soltato.goa.db.AppDatabase;

import java.io.File;

/**
 * Imports the downloaded pictures into the region's database: each place whose picture is in
 * files/region/690 gets its path in pic_a.
 */
public final class ImportPicsFunction implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final MainModel model;

    public ImportPicsFunction(MainModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Boolean b) {
        File[] pictures = new File(new File(model.context.getFilesDir(), AppData.getActiveAppId()), "690").listFiles();
        if (pictures == null || !model.offlineMapManager.hasRegions) {
            return Boolean.FALSE;
        }
        AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
        SupportSQLiteDatabase sqlite = db.getOpenHelper().getWritableDatabase();
        for (File picture : pictures) {
            String uid = picture.getName().replace(".jpg", "");
            sqlite.execSQL("UPDATE points SET pic_a = ? WHERE uid = ?", new Object[]{"690/" + picture.getName(), uid});
        }
        db.close();
        return Boolean.TRUE;
    }
}
