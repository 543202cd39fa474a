/*
 * Maps MrtxMain objects to rows of the MRTX_MAIN table through greenDAO's AbstractDao, using the
 * Long id, stored in _id, as the key. The column order is fixed and must agree in four places: the
 * Properties ordinals 0–3, the CREATE TABLE column list, the 1-based bind positions in bindValues
 * and the cursor offsets in both readEntity methods. Adding or moving a column therefore means
 * changing all four together. A null field is stored as SQL NULL and read back as null, and isRead
 * is stored as INTEGER 1 or 0.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MRTX_MAIN".
*/
public class MrtxMainDao extends AbstractDao<MrtxMain, Long> {

    public static final String TABLENAME = "MRTX_MAIN";

    /**
     * Properties of entity MrtxMain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, and its column is named _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property PublishTime = new Property(2, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property IsRead = new Property(3, Boolean.class, "isRead", false, "IS_READ");
    };


    public MrtxMainDao(DaoConfig config) {
        super(config);
    }
    
    public MrtxMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a row inserted with a null
        // id is given the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MRTX_MAIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"PUBLISH_TIME\" TEXT," + // 2: publishTime
                "\"IS_READ\" INTEGER);"); // 3: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MRTX_MAIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MrtxMain entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first;
        // otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are column ordinals plus one, because SQLiteStatement counts
            // parameters from 1: ordinal 0 (id) binds at 1, and ordinal 3 (isRead) binds at 4.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(3, publishTime);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true binds 1 and false binds 0; a null isRead is left unbound and is stored as NULL.
            stmt.bindLong(4, isRead ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MrtxMain readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before it is read, so NULL comes back as null instead of a
        // number. IS_READ reads 0 as false, any other value as true, and NULL as null.
        MrtxMain entity = new MrtxMain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // publishTime
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MrtxMain entity, int offset) {
        // Fills an existing object in place, using the same per-column rules as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublishTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MrtxMain entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so a caller holding the object
        // sees its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MrtxMain entity) {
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
