package app.data;

import androidx.room.RoomDatabase;

public class ListMenuDao2 extends RoomDao {
    public ListMenuDao2(RoomDatabase __db) {
        super(__db);
    }
}
