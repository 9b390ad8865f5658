/*
 * Runs as an RxJava mapping step that ignores its Boolean input and depends only on whether the
 * offline map manager has regions. When it does, a fresh AppDatabase is opened and an
 * unparameterised query runs through the AttrCatListDao's underlying database. Each row's id,
 * lang, catid and title go into a WikiCategoryName, with id and catid read as ints and lang and
 * title as strings. The cursor is closed and the query released in a finally block, and only then
 * is the database closed and the list returned.
 */
package app.model;

import android.database.Cursor;

import app.data.AttrCatListDao;
import app.data.DatabaseFactory;
import app.data.WikiCategoryName;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.goa.db.AppDatabase;

import app.util.AppData;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every row of wiki_category_name into a list when offline regions exist; otherwise yields
 * an empty list.
 */
public final class WikiCategoryLoader implements Function<Boolean, List<WikiCategoryName>> {
    public final MainModel model;

    public WikiCategoryLoader(MainModel model) {
        this.model = model;
    }

    @Override
    public List<WikiCategoryName> apply(Boolean b) {
        if (model.offlineMapManager.hasRegions) {
            AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
            AttrCatListDao dao = db.attrCatListDao();
            // With no placeholders, the query is acquired with zero arguments and nothing is
            // bound.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM wiki_category_name", 0);
            dao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            List<WikiCategoryName> categories;
            try {
                int idIndex = AppData.getColumnIndexOrThrow(cursor, "id");
                int langIndex = AppData.getColumnIndexOrThrow(cursor, "lang");
                int catIdIndex = AppData.getColumnIndexOrThrow(cursor, "catid");
                int titleIndex = AppData.getColumnIndexOrThrow(cursor, "title");
                // The list is sized to the row count; an empty table gives an empty list, not
                // null.
                categories = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    WikiCategoryName category = new WikiCategoryName();
                    category.id = cursor.getInt(idIndex);
                    category.lang = cursor.getString(langIndex);
                    category.catid = cursor.getInt(catIdIndex);
                    category.title = cursor.getString(titleIndex);
                    categories.add(category);
                }
            } finally {
                cursor.close();
                query.release();
            }
            db.close();
            return categories;
        }
        // An RxJava Function may not return null, so no regions give an empty list.
        return new ArrayList<>();
    }
}
