package app.data;

import androidx.room.RoomDatabase;

public class AttrCatDao extends RoomDao {
    public AttrCatDao(RoomDatabase __db) {
        super(__db);
    }
}
