package com.selrelix.kongxia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAID_MESSAGE_STATUS": expiry of received paid chat messages, by IM message id.
 */
public class PaidMessageStatusDao extends AbstractDao<PaidMessageStatus, Long> {

    public static final String TABLENAME = "PAID_MESSAGE_STATUS";

    /**
     * Properties of entity PaidMessageStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property ReceivedTime = new Property(2, long.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property ExpireTime = new Property(3, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property ExpireState = new Property(4, int.class, "expireState", false, "EXPIRE_STATE");
    }

    public PaidMessageStatusDao(DaoConfig config) {
        super(config);
    }

    public PaidMessageStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAID_MESSAGE_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: messageId
                "\"RECEIVED_TIME\" INTEGER NOT NULL ," + // 2: receivedTime
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 3: expireTime
                "\"EXPIRE_STATE\" INTEGER NOT NULL );"); // 4: expireState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAID_MESSAGE_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaidMessageStatus entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());
        stmt.bindLong(3, entity.getReceivedTime());
        stmt.bindLong(4, entity.getExpireTime());
        stmt.bindLong(5, entity.getExpireState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaidMessageStatus entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());
        stmt.bindLong(3, entity.getReceivedTime());
        stmt.bindLong(4, entity.getExpireTime());
        stmt.bindLong(5, entity.getExpireState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PaidMessageStatus readEntity(Cursor cursor, int offset) {
        PaidMessageStatus entity = new PaidMessageStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // messageId
            cursor.getLong(offset + 2), // receivedTime
            cursor.getLong(offset + 3), // expireTime
            cursor.getInt(offset + 4) // expireState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaidMessageStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getLong(offset + 1));
        entity.setReceivedTime(cursor.getLong(offset + 2));
        entity.setExpireTime(cursor.getLong(offset + 3));
        entity.setExpireState(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(PaidMessageStatus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PaidMessageStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaidMessageStatus entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
