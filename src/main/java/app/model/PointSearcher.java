/*
 * Runs a full-text search over the virtual_points table for the stored query and returns the
 * matches as places. It opens its own database, splits the query into words with the search
 * service, and builds one MATCH argument whose form depends on the current language code. The
 * query runs against the list-menu DAO's database; each cursor row is copied into a PlaceRow, the
 * database is closed, and the rows are mapped to Place objects.
 */
package app.model;

import app.util.AppData;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.data.DatabaseFactory;
import app.data.ListMenuDao;
import app.data.Place;
import app.data.PlaceRow;
import app.map.overlay.DatabaseInitializer;
import app.map.overlay.SearchService;

import com.soltato.goa.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PointSearcher implements io.reactivex.functions.Function<Boolean, List<Place>> {
    public final MainModel model;
    public final String query;

    @Override
    public final List<Place> apply(Boolean b) {
        SearchService searchService = model.searchService;
        String language = DatabaseInitializer.getLanguageCode();
        // A new database is opened on every call and closed only after the cursor has been closed.
        AppDatabase database = DatabaseFactory.buildDatabase(searchService.context, false);
        // Later steps read words.get(0), so the query must split into at least one word; the case
        // variants also call substring(0, 1), which needs each word to be non-empty.
        ArrayList<String> words = searchService.splitQuery(query);
        // SQLite bind indexes start at 1.
        int index = 1;
        String[] args;
        // Builds the full-text MATCH argument
        if (!language.equals("en") && !language.equals("de") && !language.equals("es") && !language.equals("fr")
                && !language.equals("pt") && !language.equals("it")) {
            int count;
            // With one word, variant 3 (every word capitalized) would equal variant 1, so only
            // three variants are built; "paris" gives "paris*" OR "Paris*" OR "PARIS*".
            if (words.size() == 1) {
                count = 3;
            } else {
                count = 4;
            }
            // Letter case variants of the phrase
            String[] variants = new String[count];
            for (int variant = 0; variant < count; variant++) {
                String phrase = "";
                if (variant == 0) {
                    phrase = words.get(0).toLowerCase();
                    for (int w = 1; w < words.size(); w++) {
                        phrase = phrase + " " + words.get(w).toLowerCase();
                    }
                }
                if (variant == 1) {
                    phrase = words.get(0).substring(0, 1).toUpperCase()
                            + words.get(0).substring(1).toLowerCase();
                    for (int w = 1; w < words.size(); w++) {
                        phrase = phrase + " " + words.get(w).toLowerCase();
                    }
                }
                if (variant == 2) {
                    phrase = words.get(0).toUpperCase();
                    for (int w = 1; w < words.size(); w++) {
                        phrase = phrase + " " + words.get(w).toUpperCase();
                    }
                }
                if (variant == 3) {
                    phrase = words.get(0).substring(0, 1).toUpperCase()
                            + words.get(0).substring(1).toLowerCase();
                    for (int w = 1; w < words.size(); w++) {
                        phrase = phrase + " " + words.get(w).substring(0, 1).toUpperCase()
                                + words.get(w).substring(1).toLowerCase();
                    }
                }
                variants[variant] = "\"" + phrase + "*\"";
            }
            args = new String[]{""};
            args[0] = variants[0];
            for (int v = 1; v < count; v++) {
                args[0] = args[0] + " OR " + variants[v];
            }
        } else {
            // For the six listed languages each word becomes an unquoted prefix term, so "paris"
            // alone gives paris*.
            args = new String[]{words.get(0) + "*"};
            for (int w = 1; w < words.size(); w++) {
                // The space goes before each later word, so "a" and "b" give "a* b*".
                args[0] = args[0] + " " + words.get(w) + "*";
            }
        }
        ListMenuDao dao = database.listMenuDao();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM virtual_points WHERE title MATCH ");
        int length = args.length;
        // args always holds one element here, so a single placeholder is appended and the
        // statement expects one binding.
        StringUtil.appendPlaceholders(builder, length);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), length);
        for (String arg : args) {
            if (arg == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, arg);
            }
            index++;
        }
        dao.__db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, so it stays open until
        // the finally block closes it.
        Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
        ArrayList<PlaceRow> rows;
        try {
            // A missing column throws here, and the finally block still closes the cursor and
            // releases the statement.
            int titleColumn = AppData.getColumnIndexOrThrow(cursor, "title");
            int latColumn = AppData.getColumnIndexOrThrow(cursor, "lat");
            int lngColumn = AppData.getColumnIndexOrThrow(cursor, "lng");
            int uidColumn = AppData.getColumnIndexOrThrow(cursor, "uid");
            rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PlaceRow row = new PlaceRow();
                row.title = cursor.getString(titleColumn);
                // Nullable coordinates keep NULL as null instead of relying on getDouble for a
                // NULL value.
                if (cursor.isNull(latColumn)) {
                    row.lat = null;
                } else {
                    row.lat = cursor.getDouble(latColumn);
                }
                if (cursor.isNull(lngColumn)) {
                    row.lng = null;
                } else {
                    row.lng = cursor.getDouble(lngColumn);
                }
                row.uid = cursor.getInt(uidColumn);
                rows.add(row);
            }
        } finally {
            // The cursor is closed and the acquired statement released even when reading fails.
            cursor.close();
            statement.release();
        }
        database.close();
        ArrayList<Place> places = new ArrayList<>();
        // Each row's title becomes the place's name; coordinates and uid are copied unchanged.
        for (PlaceRow row : rows) {
            Place place = new Place();
            place.name = row.title;
            place.lat = row.lat;
            place.lng = row.lng;
            place.uid = row.uid;
            places.add(place);
        }
        return places;
    }

    public PointSearcher(MainModel model, String query) {
        this.model = model;
        this.query = query;
    }
}
