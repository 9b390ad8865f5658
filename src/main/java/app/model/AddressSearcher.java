/*
 * Runs a free-text address search and appends each hit to the incoming list as a Place. The
 * model's search service splits the query into words, and each word becomes a prefix term of one
 * full-text MATCH against virtual_addr. A fresh database is opened for the query and closed after
 * the rows are read. Each address row then becomes a Place with a random uid, and the caller's
 * list is changed in place and returned.
 */
package app.model;

import android.database.Cursor;

import app.util.AppData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.data.AttrCatDao;
import app.data.DatabaseFactory;
import app.data.Place;
import app.data.VirtualAddr;

import app.map.overlay.MapMarkerController;
import app.map.overlay.SearchService;

import com.soltato.goa.db.AppDatabase;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class AddressSearcher implements Function<List<Place>, List<Place>> {
    public final MainModel model;
    public final String query;

    public AddressSearcher(MainModel model, String query) {
        this.model = model;
        this.query = query;
    }

    @Override
    public List<Place> apply(List<Place> places) {
        SearchService searchService = model.searchService;
        // If the split gives no words, words.get(0) below throws IndexOutOfBoundsException.
        ArrayList<String> words = searchService.splitQuery(query);
        // Full-text search terms with prefix matching
        String[] terms = {words.get(0) + "*"};
        // Each later word is appended to the one MATCH term with a leading space and a prefix
        // star, so ["main","st"] gives "main* st*".
        for (int i = 1; i < words.size(); i++) {
            terms[0] = terms[0] + " " + words.get(i) + "*";
        }
        // This database is opened for this one call and closed further down, after the cursor is
        // closed.
        AppDatabase db = DatabaseFactory.buildDatabase(searchService.context, false);
        AttrCatDao dao = db.attrCatDao();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM virtual_addr WHERE search MATCH ");
        // Only one placeholder is written, because all the words travel in the single MATCH string
        // bound below.
        StringUtil.appendPlaceholders(builder, 1);
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire(builder.toString(), 1);
        int argIndex = 1;
        // The terms array has one entry, so this loop binds only index 1, the slot the one
        // placeholder needs.
        for (String term : terms) {
            if (term == null) {
                roomQuery.bindNull(argIndex);
            } else {
                roomQuery.bindString(argIndex, term);
            }
            argIndex++;
        }
        dao.__db.assertNotSuspendingTransaction();
        // Passing false and null runs the query directly, with no cursor copy and no cancellation
        // signal.
        Cursor cursor = DBUtil.query(dao.__db, roomQuery, false, null);
        List<VirtualAddr> addresses;
        // The finally block closes the cursor and returns the query to Room's pool even when a
        // column lookup or row read throws.
        try {
            int addrIndex = AppData.getColumnIndexOrThrow(cursor, "addr");
            int latIndex = AppData.getColumnIndexOrThrow(cursor, "lat");
            int lngIndex = AppData.getColumnIndexOrThrow(cursor, "lng");
            // The list is sized to the row count up front, so adding rows never has to grow it.
            addresses = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                VirtualAddr addr = new VirtualAddr();
                addr.addr = cursor.getString(addrIndex);
                addr.lat = cursor.getDouble(latIndex);
                addr.lng = cursor.getDouble(lngIndex);
                addresses.add(addr);
            }
        } finally {
            cursor.close();
            roomQuery.release();
        }
        db.close();
        List<Place> list = new ArrayList<>();
        for (VirtualAddr addr : addresses) {
            Place place = new Place();
            place.name = addr.addr;
            place.lat = addr.lat;
            place.lng = addr.lng;
            // A new random uid is drawn on every search, so the same address gets a different uid
            // each time it is found.
            place.uid = MapMarkerController.randomId();
            list.add(place);
        }
        // Results go after whatever earlier steps already put in the list, and the caller's own
        // list object is returned.
        places.addAll(list);
        return places;
    }
}
