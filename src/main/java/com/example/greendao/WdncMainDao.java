/*
 * Maps WdncMain objects to the two-column WDNC_MAIN table through greenDAO's AbstractDao, keyed by
 * the Long id in _id. The Properties ordinals 0 and 1, the CREATE TABLE column order, bind
 * positions 1 and 2, and cursor offsets +0 and +1 must all agree when a column changes. isRead is
 * stored as INTEGER 1 or 0, or NULL when the object holds null.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WDNC_MAIN".
*/
public class WdncMainDao extends AbstractDao<WdncMain, Long> {

    public static final String TABLENAME = "WDNC_MAIN";

    /**
     * Properties of entity WdncMain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsRead = new Property(1, Boolean.class, "isRead", false, "IS_READ");
    };


    public WdncMainDao(DaoConfig config) {
        super(config);
    }
    
    public WdncMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY aliases _id to the rowid, so SQLite fills in a key when the entity's
        // id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"WDNC_MAIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_READ\" INTEGER);"); // 1: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WDNC_MAIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WdncMain entity) {
        // Old bindings are dropped first because the statement is reused; without this, a null
        // field would repeat the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // IS_READ takes 1 for true and 0 for false, and is left unbound, and so NULL, when
            // isRead is null.
            stmt.bindLong(2, isRead ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WdncMain readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null, IS_READ 0 becomes false, and any other stored number becomes
        // true.
        WdncMain entity = new WdncMain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WdncMain entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WdncMain entity, long rowId) {
        // Stores the rowid from the insert as the entity's id, which is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WdncMain entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
