package app.data;

import androidx.room.RoomDatabase;

/**
 * A data access object: the loaders run their queries on its database.
 */
public class RoomDao {
    public final RoomDatabase __db;

    public RoomDao(RoomDatabase __db) {
        this.__db = __db;
    }
}
