package app.data;

import androidx.room.RoomDatabase;

public class AttrCatListDao extends RoomDao {
    public AttrCatListDao(RoomDatabase __db) {
        super(__db);
    }
}
