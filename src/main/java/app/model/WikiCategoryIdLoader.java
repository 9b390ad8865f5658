/*
 * Turns the model's selected category ids into the set of uid values from wiki_category rows whose
 * catid is one of them. It gives an empty set when there are no offline regions or nothing is
 * selected. That check also keeps the query from being built with an empty IN() list. Otherwise it
 * opens a database, binds one placeholder per id, reads only the uid column and closes everything
 * before building the set.
 */
package app.model;

import android.database.Cursor;

import app.util.AppData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.data.AddressDao;
import app.data.DatabaseFactory;
import app.data.WikiCategoryRow;

import com.soltato.goa.db.AppDatabase;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WikiCategoryIdLoader implements Function<Boolean, Set<Integer>> {
    public final MainModel model;

    public WikiCategoryIdLoader(MainModel model) {
        this.model = model;
    }

    @Override
    public Set<Integer> apply(Boolean b) {
        if (model.offlineMapManager.hasRegions && (model.selectedCatIds.size() > 0)) {
            AppDatabase db = DatabaseFactory.buildDatabase(model.context, false);
            AddressDao dao = db.addressDao();
            HashSet<Integer> selectedCatIds = model.selectedCatIds;
            // The selection is copied to an array so that the placeholder count and the bound
            // values come from the same snapshot.
            Integer[] catIds = selectedCatIds.toArray(new Integer[selectedCatIds.size()]);
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT ");
            builder.append("*");
            builder.append(" FROM wiki_category WHERE catid IN(");
            int count = catIds.length;
            // One "?" is written per id, comma-separated: three ids give "IN(?,?,?)" once the
            // closing parenthesis is added below.
            StringUtil.appendPlaceholders(builder, count);
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count);
            int argIndex = 1;
            // Room binds from index 1, so the first id goes to index 1 and the counter moves up by
            // one per id.
            for (Integer catId : catIds) {
                if (catId == null) {
                    // A bound NULL never compares equal in SQL's IN, so a null id matches no row.
                    query.bindNull(argIndex);
                } else {
                    query.bindLong(argIndex, catId.intValue());
                }
                argIndex++;
            }
            dao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            List<WikiCategoryRow> wikiCategoryList;
            try {
                int uidIndex = AppData.getColumnIndexOrThrow(cursor, "uid");
                wikiCategoryList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    WikiCategoryRow row = new WikiCategoryRow();
                    row.uid = cursor.getInt(uidIndex);
                    wikiCategoryList.add(row);
                }
            } finally {
                cursor.close();
                query.release();
            }
            db.close();
            List<Integer> catUidList = new ArrayList<>();
            for (WikiCategoryRow r : wikiCategoryList) {
                catUidList.add(r.uid);
            }
            // The set removes repeated uids: two rows with uid 7 give one entry.
            return new HashSet<>(catUidList);
        } else {
            return new HashSet<>();
        }
    }
}
