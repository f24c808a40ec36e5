// Stand-in for android.arch.persistence.room.Room (Room runtime 1.1, not served by the registry):
// databaseBuilder(context, DbClass, name) builds the generated DbClass_Impl (same package) over SQLite.
package android.arch.persistence.room;

import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
