/*
 * Maps ConversationInfo entities to rows of the CONVERSATION_INFO table for greenDAO. Properties
 * gives each field an ordinal and column name; createTable declares the columns in that same
 * order. On write, greenDAO calls bindValues, which puts field N at statement index N+1. On read,
 * readEntity takes column offset+N. After an insert, updateKeyAfterInsert copies the new row id
 * back into the entity. The ordinal, the CREATE TABLE column position, the bind index and the
 * cursor offset must all move together, or values land in the wrong columns.
 */
package com.selrelix.kongxia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO is keyed by the Long "_id" column, which is null until the row is inserted.
 */
public class ConversationInfoDao extends AbstractDao<ConversationInfo, Long> {

    /**
     * Shared with DBManager.insertUser2, which builds raw INSERT text from this name.
     */
    public static final String TABLENAME = "CONVERSATION_INFO";

    /**
     * Properties of entity ConversationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It doubles as the cursor offset and, plus
         * one, as the bind index, so Id is read at offset+0 and bound at 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public static final Property PhotoUrl = new Property(3, String.class, "photoUrl", false, "PHOTO_URL");
        public static final Property Status = new Property(4, String.class, "status", false, "STATUS");
        /**
         * Level is a primitive int, so it has no null case: it is always bound and always read
         * with getInt.
         */
        public static final Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public static final Property City = new Property(6, String.class, "city", false, "CITY");
        public static final Property Lat = new Property(7, Double.class, "lat", false, "LAT");
        public static final Property Lng = new Property(8, Double.class, "lng", false, "LNG");
        public static final Property Gift = new Property(9, String.class, "gift", false, "GIFT");
    }
    
    public ConversationInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call
        // against an existing table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is UNIQUE, so inserting a second row with the same non-null userId fails. LEVEL
        // is NOT NULL. A null _id lets SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT UNIQUE ," + // 1: userId
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"PHOTO_URL\" TEXT," + // 3: photoUrl
                "\"STATUS\" TEXT," + // 4: status
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"CITY\" TEXT," + // 6: city
                "\"LAT\" REAL," + // 7: lat
                "\"LNG\" REAL," + // 8: lng
                "\"GIFT\" TEXT);"); // 9: gift
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationInfo entity) {
        // Clearing first matters because null fields are skipped below; without it a compiled
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(4, photoUrl);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        // Bound without a null check; for level 3, index 6 gets 3.
        stmt.bindLong(6, entity.getLevel());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(8, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(9, lng);
        }
 
        String gift = entity.getGift();
        if (gift != null) {
            stmt.bindString(10, gift);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * bodies must stay identical in index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(4, photoUrl);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        stmt.bindLong(6, entity.getLevel());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(8, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(9, lng);
        }
 
        String gift = entity.getGift();
        if (gift != null) {
            stmt.bindString(10, gift);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset; a NULL "_id" gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConversationInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because getLong or getDouble would
        // turn NULL into 0. With offset 0, a row whose LAT is NULL yields lat null, while LEVEL is
        // read directly and gives 0 for NULL.
        ConversationInfo entity = new ConversationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.getInt(offset + 5), // level
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // lat
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // lng
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // gift
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConversationInfo entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor form, overwriting
        // every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLat(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLng(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setGift(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConversationInfo entity, long rowId) {
        // The rowId SQLite assigned becomes the entity's id, so a following update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConversationInfo entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationInfo entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the entity has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() on these entities.
        return true;
    }

}
