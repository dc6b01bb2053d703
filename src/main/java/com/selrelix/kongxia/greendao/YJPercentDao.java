/*
 * Maps YJPercent objects to rows of the YJPERCENT table with greenDAO, storing the six rates as
 * REAL columns in Property-ordinal order. The entity has no key: the key type is Void, readKey,
 * getKey and updateKeyAfterInsert all return null, and hasKey is always false. Writes bind all six
 * doubles on every call. Reads rebuild or refill an entity from the six columns starting at a
 * cursor offset.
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
 * DAO for table "YJPERCENT".
 */
public class YJPercentDao extends AbstractDao<YJPercent, Void> {

    /**
     * The same name appears, quoted, in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "YJPERCENT";

    /**
     * Properties of entity YJPercent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as a primary key. The ordinals give the column order: OrderFrom
         * is column 0, bound at index 1 and read at offset + 0.
         */
        public final static Property OrderFrom = new Property(0, double.class, "orderFrom", false, "ORDER_FROM");
        public final static Property Order = new Property(1, double.class, "order", false, "ORDER");
        public final static Property Mmd = new Property(2, double.class, "mmd", false, "MMD");
        public final static Property MmdPrivate = new Property(3, double.class, "mmdPrivate", false, "MMD_PRIVATE");
        public final static Property MmdTip = new Property(4, double.class, "mmdTip", false, "MMD_TIP");
        public final static Property SkTip = new Property(5, double.class, "skTip", false, "SK_TIP");
    }


    public YJPercentDao(DaoConfig config) {
        super(config);
    }

    public YJPercentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is REAL NOT NULL and none is declared as a key. Column names are
        // double-quoted, which lets the SQL keyword ORDER serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"YJPERCENT\" (" +
                "\"ORDER_FROM\" REAL NOT NULL ," + // 0: orderFrom
                "\"ORDER\" REAL NOT NULL ," + // 1: order
                "\"MMD\" REAL NOT NULL ," + // 2: mmd
                "\"MMD_PRIVATE\" REAL NOT NULL ," + // 3: mmdPrivate
                "\"MMD_TIP\" REAL NOT NULL ," + // 4: mmdTip
                "\"SK_TIP\" REAL NOT NULL );"); // 5: skTip
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop does nothing when the table is absent. With false it fails
        // if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YJPERCENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YJPercent entity) {
        // Each of the six doubles is bound on every call, so parameter n always holds the property
        // with ordinal n - 1 and no NOT NULL column is left NULL.
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getOrderFrom());
        stmt.bindDouble(2, entity.getOrder());
        stmt.bindDouble(3, entity.getMmd());
        stmt.bindDouble(4, entity.getMmdPrivate());
        stmt.bindDouble(5, entity.getMmdTip());
        stmt.bindDouble(6, entity.getSkTip());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YJPercent entity) {
        // Mirrors the DatabaseStatement overload for a platform SQLiteStatement, and must keep the
        // same order.
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getOrderFrom());
        stmt.bindDouble(2, entity.getOrder());
        stmt.bindDouble(3, entity.getMmd());
        stmt.bindDouble(4, entity.getMmdPrivate());
        stmt.bindDouble(5, entity.getMmdTip());
        stmt.bindDouble(6, entity.getSkTip());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With a Void key type there is no column to read, so the key is always null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public YJPercent readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i and passed to the six-argument constructor in its
        // parameter order.
        YJPercent entity = new YJPercent(
                cursor.getDouble(offset + 0), // orderFrom
                cursor.getDouble(offset + 1), // order
                cursor.getDouble(offset + 2), // mmd
                cursor.getDouble(offset + 3), // mmdPrivate
                cursor.getDouble(offset + 4), // mmdTip
                cursor.getDouble(offset + 5) // skTip
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, YJPercent entity, int offset) {
        entity.setOrderFrom(cursor.getDouble(offset + 0));
        entity.setOrder(cursor.getDouble(offset + 1));
        entity.setMmd(cursor.getDouble(offset + 2));
        entity.setMmdPrivate(cursor.getDouble(offset + 3));
        entity.setMmdTip(cursor.getDouble(offset + 4));
        entity.setSkTip(cursor.getDouble(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(YJPercent entity, long rowId) {
        // The rowid SQLite assigns on insert is discarded, since the entity has no field to hold
        // it.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(YJPercent entity) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(YJPercent entity) {
        // Always false, because YJPercent has no key field to check.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
