// Stand-in for android.arch.persistence.room.EntityInsertionAdapter (Room runtime 1.1, not served by the
// registry): the generated DAO code gives the INSERT statement (createQuery) and binds an entity into it.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> {

    private final RoomDatabase database;
    private SupportSQLiteStatement statement;

    public EntityInsertionAdapter(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    /** Inserts the entity and returns its row id. */
    public final long insertAndReturnId(T entity) {
        if (statement == null) {
            statement = database.compileStatement(createQuery());
        }
        bind(statement, entity);
        return statement.executeInsert();
    }
}
