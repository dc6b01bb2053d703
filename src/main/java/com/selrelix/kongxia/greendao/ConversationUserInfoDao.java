/*
 * Maps ConversationUserInfo to the two-column CONVERSATION_USER_INFO table for greenDAO. The
 * Property ordinal gives both the cursor offset and, plus one, the bind index. bindValues writes
 * the id and pair string, readEntity reads them back, and updateKeyAfterInsert stores the
 * generated id on the entity. BOTH_USER_ID has no UNIQUE constraint, so duplicate pairs are
 * prevented only by callers checking before inserting.
 */
package com.selrelix.kongxia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConversationUserInfoDao extends AbstractDao<ConversationUserInfo, Long> {

    public static final String TABLENAME = "CONVERSATION_USER_INFO";

    /**
     * Properties of entity ConversationUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key and ordinal 1 the pair string, matching the column
         * order in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BothUserId = new Property(1, String.class, "bothUserId", false, "BOTH_USER_ID");
    }
    
    public ConversationUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; the same BOTH_USER_ID text can be stored in more than one
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOTH_USER_ID\" TEXT);"); // 1: bothUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationUserInfo entity) {
        // Clearing bindings makes a null id or pair string go in as NULL rather than a value left
        // from an earlier entity; a null id lets AUTOINCREMENT assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bothUserId = entity.getBothUserId();
        if (bothUserId != null) {
            stmt.bindString(2, bothUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationUserInfo entity) {
        // Mirror of the DatabaseStatement overload for Android's statement type; both must keep
        // indexes 1 and 2 in step with the ordinals.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bothUserId = entity.getBothUserId();
        if (bothUserId != null) {
            stmt.bindString(2, bothUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" at the row's offset gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConversationUserInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 and offset+1; NULLs become null fields rather than 0 or
        // empty text.
        ConversationUserInfo entity = new ConversationUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // bothUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConversationUserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBothUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConversationUserInfo entity, long rowId) {
        // Writes the SQLite row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConversationUserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationUserInfo entity) {
        // Requires a non-null entity; getKey is the form that tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
