package app.data;

import androidx.room.RoomDatabase;

public class AddressDao extends RoomDao {
    public AddressDao(RoomDatabase __db) {
        super(__db);
    }
}
