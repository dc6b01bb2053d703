package com.selrelix.kongxia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_GIFT": gifts received in a chat that was not open, played when it opens.
 */
public class ConversationGiftDao extends AbstractDao<ConversationGift, Long> {

    public static final String TABLENAME = "CONVERSATION_GIFT";

    /**
     * Properties of entity ConversationGift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property GiftIcon = new Property(2, String.class, "giftIcon", false, "GIFT_ICON");
        public final static Property Lottie = new Property(3, String.class, "lottie", false, "LOTTIE");
    }

    public ConversationGiftDao(DaoConfig config) {
        super(config);
    }

    public ConversationGiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_GIFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"GIFT_ICON\" TEXT," + // 2: giftIcon
                "\"LOTTIE\" TEXT);"); // 3: lottie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_GIFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationGift entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String giftIcon = entity.getGiftIcon();
        if (giftIcon != null) {
            stmt.bindString(3, giftIcon);
        }

        String lottie = entity.getLottie();
        if (lottie != null) {
            stmt.bindString(4, lottie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationGift entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String giftIcon = entity.getGiftIcon();
        if (giftIcon != null) {
            stmt.bindString(3, giftIcon);
        }

        String lottie = entity.getLottie();
        if (lottie != null) {
            stmt.bindString(4, lottie);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConversationGift readEntity(Cursor cursor, int offset) {
        ConversationGift entity = new ConversationGift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // giftIcon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lottie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationGift entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGiftIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLottie(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ConversationGift entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationGift entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationGift entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
