package app.data;

import androidx.room.RoomDatabase;

public class PoiDao extends RoomDao {
    public PoiDao(RoomDatabase __db) {
        super(__db);
    }
}
