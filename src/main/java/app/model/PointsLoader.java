/*
 * Loads the rows of the points table whose chosen column equals the given value and turns each row
 * into a Place, as an RxJava Function whose Boolean argument is never read. The database is built
 * and queried only when the model's offline map manager has regions; otherwise the empty list
 * comes back. Column positions are looked up once before the row loop, and the cursor and query
 * are released in a finally block even if a row fails to read.
 */
package app.model;

import android.database.Cursor;

import app.util.AppData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.DatabaseFactory;
import app.data.PoiDao;
import app.data.Place;

import com.soltato.goa.db.AppDatabase;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rows of points whose column (lang or uid) holds the value; an empty list when no
 * offline region exists.
 */
public final class PointsLoader implements Function<Boolean, List<Place>> {
    public final MainModel model;
    /**
     * This name is placed into the SQL text itself, while value is bound as the query's only
     * argument.
     */
    public final String column;
    public final String value;

    public PointsLoader(MainModel model, String column, String value) {
        this.model = model;
        this.column = column;
        this.value = value;
    }

    @Override
    public List<Place> apply(Boolean b) {
        // The list starts empty and is returned unchanged when there is no offline region or the
        // query finds no row.
        List<Place> places = new ArrayList<>();
        if (model.offlineMapManager.hasRegions) {
            // A database instance is built on every call and closed at the end of this branch.
            AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
            PoiDao dao = db.poiDao();
            // The argument count of 1 matches the single "?" placeholder that bindString fills
            // next.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM points WHERE " + column + " = ?", 1);
            query.bindString(1, value);
            // This is Room's check that this blocking query is not run inside a suspending
            // transaction.
            dao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            try {
                // Each index is resolved by column name once, so every row below reads its fields
                // by position.
                int idIndex = AppData.getColumnIndexOrThrow(cursor, "id");
                int titleIndex = AppData.getColumnIndexOrThrow(cursor, "title");
                int iconIndex = AppData.getColumnIndexOrThrow(cursor, "icon");
                int latIndex = AppData.getColumnIndexOrThrow(cursor, "lat");
                int lngIndex = AppData.getColumnIndexOrThrow(cursor, "lng");
                int uidIndex = AppData.getColumnIndexOrThrow(cursor, "uid");
                int langIndex = AppData.getColumnIndexOrThrow(cursor, "lang");
                int rpIndex = AppData.getColumnIndexOrThrow(cursor, "rp");
                int catIdIndex = AppData.getColumnIndexOrThrow(cursor, "cat_id");
                int descIndex = AppData.getColumnIndexOrThrow(cursor, "desc");
                int favIndex = AppData.getColumnIndexOrThrow(cursor, "fav");
                while (cursor.moveToNext()) {
                    Place place = new Place();
                    place.id = cursor.getInt(idIndex);
                    place.name = cursor.getString(titleIndex);
                    place.icon = cursor.getString(iconIndex);
                    place.lat = cursor.getDouble(latIndex);
                    place.lng = cursor.getDouble(lngIndex);
                    place.uid = cursor.getInt(uidIndex);
                    place.lang = cursor.getString(langIndex);
                    // A NULL rating stays null, so unrated places sort last.
                    place.rating = cursor.isNull(rpIndex) ? null : cursor.getInt(rpIndex);
                    place.tid = cursor.getInt(catIdIndex);
                    place.desc = cursor.getString(descIndex);
                    // Only a stored 1 counts as a favorite; 0 or any other number reads as false.
                    place.isFavorite = cursor.getInt(favIndex) == 1;
                    places.add(place);
                }
            } finally {
                cursor.close();
                query.release();
            }
            db.close();
        }
        return places;
    }
}
