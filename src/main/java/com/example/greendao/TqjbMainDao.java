/*
 * Maps TqjbMain objects to the two-column TQJB_MAIN table through greenDAO's AbstractDao, keyed by
 * the Long id in _id. The Properties ordinals 0 and 1, the CREATE TABLE column order, bind
 * positions 1 and 2, and cursor offsets +0 and +1 must all line up. isRead is kept as INTEGER 1 or
 * 0, and SQL NULL when unset.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TQJB_MAIN".
*/
public class TqjbMainDao extends AbstractDao<TqjbMain, Long> {

    public static final String TABLENAME = "TQJB_MAIN";

    /**
     * Properties of entity TqjbMain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsRead = new Property(1, Boolean.class, "isRead", false, "IS_READ");
    };


    public TqjbMainDao(DaoConfig config) {
        super(config);
    }
    
    public TqjbMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so an insert with a null id is assigned
        // the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TQJB_MAIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_READ\" INTEGER);"); // 1: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TQJB_MAIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TqjbMain entity) {
        // The reused statement is cleared so a null id or isRead is stored as NULL rather than the
        // previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Position 2 is ordinal 1 plus one; true binds 1, false binds 0, and null stays
            // unbound.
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
    public TqjbMain readEntity(Cursor cursor, int offset) {
        // NULL in either column yields null in the object; IS_READ 0 yields false and any other
        // value true.
        TqjbMain entity = new TqjbMain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TqjbMain entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TqjbMain entity, long rowId) {
        // Copies SQLite's assigned rowid into the entity after insert, so it carries its key from
        // then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TqjbMain entity) {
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
