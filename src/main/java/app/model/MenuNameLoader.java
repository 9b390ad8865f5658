/*
 * Maps a menu id to a Single of a pair holding that id and the mid of the first list_menu row
 * whose tid matches. Every path returns a pair keyed by the incoming id. The string is empty when
 * there are no offline regions or no row matches, so callers can always pair a name with the id
 * they asked for. When regions exist, the method opens a database, runs a one-parameter query,
 * reads all matching rows into ListMenuItem objects and closes everything.
 */
package app.model;

import android.database.Cursor;
import android.util.Pair;

import app.util.AppData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.DatabaseFactory;
import app.data.ListMenuItem;
import app.data.PoiDao;

import com.soltato.goa.db.AppDatabase;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class MenuNameLoader implements Function<Integer, Single<Pair<Integer, String>>> {
    public final MainModel model;

    public MenuNameLoader(MainModel model) {
        this.model = model;
    }

    @Override
    public Single<Pair<Integer, String>> apply(Integer menuId) {
        if (model.offlineMapManager.hasRegions) {
            // A fresh database is opened for each id and closed after its cursor is closed.
            AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
            PoiDao dao = db.poiDao();
            // The id is bound as a long into the single placeholder; the unboxing throws if menuId
            // is null.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid=?", 1);
            query.bindLong(1, menuId);
            dao.__db.assertNotSuspendingTransaction();
            // The query runs directly, with no cursor copy and no cancellation signal.
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            List<ListMenuItem> items;
            // The finally block closes the cursor and releases the query even if reading throws.
            try {
                int midIndex = AppData.getColumnIndexOrThrow(cursor, "mid");
                int mruIndex = AppData.getColumnIndexOrThrow(cursor, "mru");
                int menIndex = AppData.getColumnIndexOrThrow(cursor, "men");
                int mdeIndex = AppData.getColumnIndexOrThrow(cursor, "mde");
                int mfrIndex = AppData.getColumnIndexOrThrow(cursor, "mfr");
                int mitIndex = AppData.getColumnIndexOrThrow(cursor, "mit");
                int mptIndex = AppData.getColumnIndexOrThrow(cursor, "mpt");
                int mesIndex = AppData.getColumnIndexOrThrow(cursor, "mes");
                items = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ListMenuItem item = new ListMenuItem();
                    item.mid = cursor.getString(midIndex);
                    item.mru = cursor.getString(mruIndex);
                    item.men = cursor.getString(menIndex);
                    item.mde = cursor.getString(mdeIndex);
                    item.mfr = cursor.getString(mfrIndex);
                    item.mit = cursor.getString(mitIndex);
                    item.mpt = cursor.getString(mptIndex);
                    item.mes = cursor.getString(mesIndex);
                    items.add(item);
                }
            } finally {
                cursor.close();
                query.release();
            }
            db.close();
            // Only the first row's mid is used. The SQL has no ORDER BY, so when several rows
            // share a tid, SQLite does not fix which one comes first.
            if (items.size() > 0) {
                return Single.just(new Pair<>(menuId, items.get(0).mid));
            } else {
                // A match with no rows gives the same empty-name pair as the no-regions branch
                // below.
                return Single.just(new Pair<>(menuId, ""));
            }
        } else {
            return Single.just(new Pair<>(menuId, ""));
        }
    }
}
