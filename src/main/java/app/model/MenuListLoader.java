/*
 * Serves as an RxJava mapping step that ignores its Boolean input and checks only whether the
 * offline map manager has regions. When regions exist, it opens a fresh AppDatabase and runs an
 * unparameterised query through the PoiDao's underlying database. It copies eight string columns
 * of each row into a ListMenuItem, then closes the cursor, releases the query and closes the
 * database before returning the list.
 */
package app.model;

import android.database.Cursor;

import app.util.AppData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.DatabaseFactory;
import app.data.ListMenuItem;
import app.data.PoiDao;

import com.soltato.goa.db.AppDatabase;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the whole list_menu table when offline regions exist; otherwise returns an empty list.
 */
public final class MenuListLoader implements Function<Boolean, List<ListMenuItem>> {
    public final MainModel model;

    public MenuListLoader(MainModel model) {
        this.model = model;
    }

    @Override
    public List<ListMenuItem> apply(Boolean b) {
        if (model.offlineMapManager.hasRegions) {
            // The database is opened for each call and closed only after the cursor has been
            // closed.
            AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
            PoiDao dao = db.poiDao();
            // The query has no placeholders, so it is acquired with zero arguments and nothing is
            // bound.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu", 0);
            dao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            List<ListMenuItem> categories;
            // The finally block closes the cursor and returns the query to Room's pool even if a
            // column lookup or read throws.
            try {
                int midIndex = AppData.getColumnIndexOrThrow(cursor, "mid");
                int mruIndex = AppData.getColumnIndexOrThrow(cursor, "mru");
                int menIndex = AppData.getColumnIndexOrThrow(cursor, "men");
                int mdeIndex = AppData.getColumnIndexOrThrow(cursor, "mde");
                int mfrIndex = AppData.getColumnIndexOrThrow(cursor, "mfr");
                int mitIndex = AppData.getColumnIndexOrThrow(cursor, "mit");
                int mptIndex = AppData.getColumnIndexOrThrow(cursor, "mpt");
                int mesIndex = AppData.getColumnIndexOrThrow(cursor, "mes");
                // The list is sized to the row count up front; it is empty when the table has no
                // rows.
                categories = new ArrayList<>(cursor.getCount());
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
                    categories.add(item);
                }
            } finally {
                cursor.close();
                query.release();
            }
            db.close();
            return categories;
        }
        // Without regions a new empty list is returned rather than null, so the stream still gets
        // a value.
        return new ArrayList<>();
    }
}
