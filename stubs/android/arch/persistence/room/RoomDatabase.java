// Stand-in for android.arch.persistence.room.RoomDatabase (Room runtime 1.1, not served by the registry).
// Base of the app's @Database classes. Room.databaseBuilder(...).build() instantiates the generated
// <DbClass>_Impl (same package, no-arg constructor), which supplies the SupportSQLiteOpenHelper
// (createOpenHelper: schema creation) and the DAOs; the DAOs run their SQL through this class.
// Without allowMainThreadQueries(), database access on the main thread fails as in Room.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

public abstract class RoomDatabase {

    private SupportSQLiteOpenHelper openHelper;
    private boolean allowMainThreadQueries;

    public void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
        allowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract void clearAllTables();

    public Cursor query(SupportSQLiteQuery query) {
        return database().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return database().compileStatement(sql);
    }

    public void beginTransaction() {
        database().beginTransaction();
    }

    public void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public void endTransaction() {
        database().endTransaction();
    }

    private SupportSQLiteDatabase database() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
        return openHelper.getWritableDatabase();
    }

    public static class Builder<T extends RoomDatabase> {

        private final Context context;
        private final Class<T> databaseClass;
        private final String name;
        private boolean allowMainThreadQueries;

        Builder(Context context, Class<T> databaseClass, String name) {
            this.context = context;
            this.databaseClass = databaseClass;
            this.name = name;
        }

        public Builder<T> allowMainThreadQueries() {
            allowMainThreadQueries = true;
            return this;
        }

        public T build() {
            String implName = databaseClass.getName() + "_Impl";
            T database;
            try {
                database = databaseClass.cast(Class.forName(implName).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + databaseClass.getCanonicalName() + ". " + implName + " does not exist", e);
            }
            database.init(new DatabaseConfiguration(context.getApplicationContext(), name, new FrameworkSQLiteOpenHelperFactory(), allowMainThreadQueries));
            return database;
        }
    }
}
