package app.data;

import androidx.room.RoomDatabase;

public class PoiVirtualDao extends RoomDao {
    public PoiVirtualDao(RoomDatabase __db) {
        super(__db);
    }
}
