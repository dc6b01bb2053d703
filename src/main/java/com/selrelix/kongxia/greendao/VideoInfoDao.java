/*
 * Maps VideoInfo entities to rows of the VIDEO_INFO SQLite table for greenDAO's AbstractDao, using
 * the Long id as the key. Each of the 31 fields has a fixed position that appears four times: as
 * the Property ordinal, the column order in createTable, the bind index minus one in both
 * bindValues overloads, and the cursor offset in readKey and both readEntity methods. A field
 * added or moved must be changed in all of these places, or values will land in the wrong columns.
 * Writes go through bindValues. Reads go through readEntity, and insert then hands the new row id
 * back through updateKeyAfterInsert.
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
 * DAO for table "VIDEO_INFO".
 */
public class VideoInfoDao extends AbstractDao<VideoInfo, Long> {

    /**
     * The same name appears, quoted, in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_INFO";

    /**
     * Properties of entity VideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Id is column 0, bound at index 1 and read at
         * offset + 0. The true flag makes Id the only primary-key property, and it maps to the
         * "_id" column rather than an upper-cased field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property PicPath = new Property(2, String.class, "picPath", false, "PIC_PATH");
        public final static Property VideoPath = new Property(3, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property MmdId = new Property(6, String.class, "mmdId", false, "MMD_ID");
        public final static Property VideoTime = new Property(7, long.class, "videoTime", false, "VIDEO_TIME");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property LabelId = new Property(9, String.class, "labelId", false, "LABEL_ID");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        public final static Property OverTimes = new Property(11, long.class, "overTimes", false, "OVER_TIMES");
        /**
         * Boolean properties such as IsRecord, Selected and FromAlbum are kept in INTEGER columns
         * as 1 or 0.
         */
        public final static Property IsRecord = new Property(12, boolean.class, "isRecord", false, "IS_RECORD");
        public final static Property VideoId = new Property(13, long.class, "videoId", false, "VIDEO_ID");
        public final static Property VideoName = new Property(14, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property AuthorName = new Property(15, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property Description = new Property(16, String.class, "description", false, "DESCRIPTION");
        public final static Property VideoFolderPath = new Property(17, String.class, "videoFolderPath", false, "VIDEO_FOLDER_PATH");
        public final static Property CreateTime = new Property(18, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Duration = new Property(19, long.class, "duration", false, "DURATION");
        public final static Property ThumbPath = new Property(20, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property Rotate = new Property(21, int.class, "rotate", false, "ROTATE");
        public final static Property Lat = new Property(22, String.class, "lat", false, "LAT");
        public final static Property Lon = new Property(23, String.class, "lon", false, "LON");
        public final static Property Time = new Property(24, long.class, "time", false, "TIME");
        public final static Property Width = new Property(25, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(26, int.class, "height", false, "HEIGHT");
        public final static Property Selected = new Property(27, boolean.class, "selected", false, "SELECTED");
        public final static Property FromAlbum = new Property(28, boolean.class, "fromAlbum", false, "FROM_ALBUM");
        public final static Property Size = new Property(29, long.class, "size", false, "SIZE");
        public final static Property Location = new Property(30, String.class, "location", false, "LOCATION");
    }


    /**
     * Builds the DAO from a config alone, with no DaoSession passed to the superclass.
     */
    public VideoInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO tied to a DaoSession, which is passed on to AbstractDao together with the
     * config.
     */
    public VideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS \"VIDEO_INFO\" (", so
        // the call does nothing when the table is already there. With false it starts "CREATE
        // TABLE \"VIDEO_INFO\" (" and fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Fields of primitive type get INTEGER NOT NULL columns, while Strings and the boxed id
        // stay nullable. "_id INTEGER PRIMARY KEY" makes the id an alias for SQLite's rowid, so a
        // NULL id on insert lets SQLite pick the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"PIC_PATH\" TEXT," + // 2: picPath
                "\"VIDEO_PATH\" TEXT," + // 3: videoPath
                "\"PIC_URL\" TEXT," + // 4: picUrl
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"MMD_ID\" TEXT," + // 6: mmdId
                "\"VIDEO_TIME\" INTEGER NOT NULL ," + // 7: videoTime
                "\"CONTENT\" TEXT," + // 8: content
                "\"LABEL_ID\" TEXT," + // 9: labelId
                "\"USER_ID\" TEXT," + // 10: userId
                "\"OVER_TIMES\" INTEGER NOT NULL ," + // 11: overTimes
                "\"IS_RECORD\" INTEGER NOT NULL ," + // 12: isRecord
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 13: videoId
                "\"VIDEO_NAME\" TEXT," + // 14: videoName
                "\"AUTHOR_NAME\" TEXT," + // 15: authorName
                "\"DESCRIPTION\" TEXT," + // 16: description
                "\"VIDEO_FOLDER_PATH\" TEXT," + // 17: videoFolderPath
                "\"CREATE_TIME\" TEXT," + // 18: createTime
                "\"DURATION\" INTEGER NOT NULL ," + // 19: duration
                "\"THUMB_PATH\" TEXT," + // 20: thumbPath
                "\"ROTATE\" INTEGER NOT NULL ," + // 21: rotate
                "\"LAT\" TEXT," + // 22: lat
                "\"LON\" TEXT," + // 23: lon
                "\"TIME\" INTEGER NOT NULL ," + // 24: time
                "\"WIDTH\" INTEGER NOT NULL ," + // 25: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 26: height
                "\"SELECTED\" INTEGER NOT NULL ," + // 27: selected
                "\"FROM_ALBUM\" INTEGER NOT NULL ," + // 28: fromAlbum
                "\"SIZE\" INTEGER NOT NULL ," + // 29: size
                "\"LOCATION\" TEXT);"); // 30: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this runs DROP TABLE IF EXISTS "VIDEO_INFO", which does nothing when
        // the table is absent. With false the drop fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for greenDAO's Database abstraction. Parameter n
     * receives the property with ordinal n - 1, so status goes to 2 and location to 31, matching
     * the column order in createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfo entity) {
        // Bindings stay on a statement between executions. Null fields below are skipped instead
        // of bound, so without this call they would keep the value bound for an earlier entity
        // rather than becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. Because _id is an INTEGER PRIMARY KEY, SQLite then
        // assigns a new rowid, which updateKeyAfterInsert copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
 
        String picPath = entity.getPicPath();
        // Each null String is left unbound, so after clearBindings its column receives NULL. This
        // is allowed because every TEXT column in createTable is nullable.
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String mmdId = entity.getMmdId();
        if (mmdId != null) {
            stmt.bindString(7, mmdId);
        }
        stmt.bindLong(8, entity.getVideoTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(10, labelId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
        stmt.bindLong(12, entity.getOverTimes());
        // The boolean is written as 1L for true and 0L for false, the form the readers turn back
        // with != 0.
        stmt.bindLong(13, entity.getIsRecord() ? 1L: 0L);
        stmt.bindLong(14, entity.getVideoId());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(16, authorName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
 
        String videoFolderPath = entity.getVideoFolderPath();
        if (videoFolderPath != null) {
            stmt.bindString(18, videoFolderPath);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
        stmt.bindLong(20, entity.getDuration());
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(21, thumbPath);
        }
        stmt.bindLong(22, entity.getRotate());
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(23, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(24, lon);
        }
        stmt.bindLong(25, entity.getTime());
        stmt.bindLong(26, entity.getWidth());
        stmt.bindLong(27, entity.getHeight());
        stmt.bindLong(28, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(29, entity.getFromAlbum() ? 1L: 0L);
        stmt.bindLong(30, entity.getSize());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(31, location);
        }
    }

    /**
     * Does the same binding on a platform SQLiteStatement. The indices and the null handling must
     * stay identical to the DatabaseStatement overload, so that both paths store the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String mmdId = entity.getMmdId();
        if (mmdId != null) {
            stmt.bindString(7, mmdId);
        }
        stmt.bindLong(8, entity.getVideoTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(10, labelId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
        stmt.bindLong(12, entity.getOverTimes());
        stmt.bindLong(13, entity.getIsRecord() ? 1L: 0L);
        stmt.bindLong(14, entity.getVideoId());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(16, authorName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
 
        String videoFolderPath = entity.getVideoFolderPath();
        if (videoFolderPath != null) {
            stmt.bindString(18, videoFolderPath);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
        stmt.bindLong(20, entity.getDuration());
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(21, thumbPath);
        }
        stmt.bindLong(22, entity.getRotate());
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(23, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(24, lon);
        }
        stmt.bindLong(25, entity.getTime());
        stmt.bindLong(26, entity.getWidth());
        stmt.bindLong(27, entity.getHeight());
        stmt.bindLong(28, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(29, entity.getFromAlbum() ? 1L: 0L);
        stmt.bindLong(30, entity.getSize());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(31, location);
        }
    }

    /**
     * Reads the key from the column at offset, which is where _id sits when the entity's columns
     * start there. It returns null when that column is NULL instead of letting getLong read it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the 31 columns to the VideoInfo constructor in column
        // order. Column i is read at offset + i, so with offset 3 the id comes from column 3,
        // status from 4 and location from 33. Nullable columns go through isNull first. NOT NULL
        // columns are read directly, and the booleans are read as getShort != 0.
        VideoInfo entity = new VideoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mmdId
            cursor.getLong(offset + 7), // videoTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // labelId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.getLong(offset + 11), // overTimes
            cursor.getShort(offset + 12) != 0, // isRecord
            cursor.getLong(offset + 13), // videoId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authorName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // description
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoFolderPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createTime
            cursor.getLong(offset + 19), // duration
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // thumbPath
            cursor.getInt(offset + 21), // rotate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lat
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lon
            cursor.getLong(offset + 24), // time
            cursor.getInt(offset + 25), // width
            cursor.getInt(offset + 26), // height
            cursor.getShort(offset + 27) != 0, // selected
            cursor.getShort(offset + 28) != 0, // fromAlbum
            cursor.getLong(offset + 29), // size
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // location
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
        // Refills an existing instance in place from the row starting at offset, with the same
        // column-to-field mapping and null handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setPicPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMmdId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoTime(cursor.getLong(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLabelId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOverTimes(cursor.getLong(offset + 11));
        // Any nonzero stored value reads back as true, not only the 1 written by bindValues.
        entity.setIsRecord(cursor.getShort(offset + 12) != 0);
        entity.setVideoId(cursor.getLong(offset + 13));
        entity.setVideoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthorName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDescription(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoFolderPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDuration(cursor.getLong(offset + 19));
        entity.setThumbPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRotate(cursor.getInt(offset + 21));
        entity.setLat(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLon(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTime(cursor.getLong(offset + 24));
        entity.setWidth(cursor.getInt(offset + 25));
        entity.setHeight(cursor.getInt(offset + 26));
        entity.setSelected(cursor.getShort(offset + 27) != 0);
        entity.setFromAlbum(cursor.getShort(offset + 28) != 0);
        entity.setSize(cursor.getLong(offset + 29));
        entity.setLocation(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
        // Receives the rowid SQLite assigned on insert and stores it as the entity's id. For
        // VIDEO_INFO this is the _id value, because _id aliases the rowid. The same value is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoInfo entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoInfo entity) {
        // Unlike getKey, this expects a non-null entity. A null id means the row has not been
        // given a key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be modified in place,
        // for example when readEntity refreshes an existing instance.
        return true;
    }
    
}
