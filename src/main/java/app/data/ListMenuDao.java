package app.data;

import androidx.room.RoomDatabase;

public class ListMenuDao extends RoomDao {
    public ListMenuDao(RoomDatabase __db) {
        super(__db);
    }
}
