/*
 * Maps Area objects to rows of the AREA table for greenDAO's AbstractDao. createTable and
 * dropTable run plain SQL and are called from DaoMaster. bindValues writes an entity into an
 * insert or update statement, and readKey and the readEntity methods turn a cursor row back into
 * an entity. Column order ties these together: Properties ordinals, CREATE TABLE columns, bind
 * indices minus one and cursor offsets must all agree.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AREA".
*/
public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /**
     * Properties of entity Area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is a primary key; its column is named _id, the name Android's CursorAdapter
         * requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneId = new Property(1, Integer.class, "zoneId", false, "ZONE_ID");
        public final static Property ZoneName = new Property(2, String.class, "zoneName", false, "ZONE_NAME");
        public final static Property XzFlag = new Property(3, Integer.class, "xzFlag", false, "XZ_FLAG");
    };


    public AreaDao(DaoConfig config) {
        super(config);
    }
    
    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AREA" (...),
        // which does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ZONE_ID\" INTEGER," + // 1: zoneId
                "\"ZONE_NAME\" TEXT," + // 2: zoneName
                "\"XZ_FLAG\" INTEGER);"); // 3: xzFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Area entity) {
        // Null fields are skipped rather than bound, so values left from an earlier use of the
        // statement are cleared first; otherwise a null zoneName could be saved as the previous
        // entity's name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, one above the column ordinal. A null id leaves _id unbound,
            // so SQLite picks the rowid for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Integer zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindLong(2, zoneId);
        }
 
        String zoneName = entity.getZoneName();
        if (zoneName != null) {
            stmt.bindString(3, zoneName);
        }
 
        Integer xzFlag = entity.getXzFlag();
        if (xzFlag != null) {
            stmt.bindLong(4, xzFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as Java null; getInt alone could not tell a NULL column
        // from a stored 0.
        Area entity = new Area( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // zoneId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zoneName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // xzFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Same column reads as above, written into an existing instance instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setZoneName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setXzFlag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Area entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, so later updates and deletes by key
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Area entity) {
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
