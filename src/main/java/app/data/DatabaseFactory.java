/*
 * Builds the Room database for AppDatabase under the name from AppConfig and registers three
 * schema migrations: version 1 to 2, 2 to 3, and 1 straight to 3.
 */
package app.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.soltato.goa.db.AppDatabase;

import app.map.overlay.AppConfig;

public class DatabaseFactory {

    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    public static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    public static Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    /**
     * Each call makes a fresh builder and returns a new database instance. Passing true lets
     * queries run on the main thread; otherwise Room rejects them there. The order given to
     * addMigrations does not matter, because Room keys migrations by their start and end versions.
     */
    public static AppDatabase buildDatabase(Context context, boolean allowMainThreadQueries) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, AppConfig.getDatabaseName())
                .addMigrations(MIGRATION_2_3, MIGRATION_1_2, MIGRATION_1_3);
        if (allowMainThreadQueries) {
            builder.allowMainThreadQueries();
        }
        return builder.build();
    }

}
