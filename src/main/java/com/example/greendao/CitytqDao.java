/*
 * Stores Citytq objects in the CITYTQ table through greenDAO's AbstractDao. The static create and
 * drop methods serve DaoMaster, while the overrides convert between entity and row for the base
 * class. A Citytq's four fields sit at ordinals 0 to 3, which are cursor offsets 0 to 3 and bind
 * indices 1 to 4. Changing a column means editing Properties, the CREATE statement, bindValues and
 * both readEntity methods together.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITYTQ".
*/
public class CitytqDao extends AbstractDao<Citytq, Long> {

    public static final String TABLENAME = "CITYTQ";

    /**
     * Properties of entity Citytq.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable, since the read methods locate
         * columns by position, not by name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, Integer.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property StationNo = new Property(3, String.class, "stationNo", false, "STATION_NO");
    };


    public CitytqDao(DaoConfig config) {
        super(config);
    }
    
    public CitytqDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists false gives a bare CREATE TABLE, which throws if CITYTQ already exists in
        // the file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITYTQ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_ID\" INTEGER," + // 1: cityId
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"STATION_NO\" TEXT);"); // 3: stationNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITYTQ\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Citytq entity) {
        // Cleared first because absent fields are simply not bound. Example: an entity with cityId
        // 5 and cityName set but a null id and null stationNo binds only indices 2 and 3, so _id
        // and STATION_NO go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, nothing is bound here and SQLite assigns the next rowid to _id.
            stmt.bindLong(1, id);
        }
 
        Integer cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(2, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
 
        String stationNo = entity.getStationNo();
        if (stationNo != null) {
            // stationNo is stored as TEXT, so its characters are kept exactly as given, leading
            // zeros included.
            stmt.bindString(4, stationNo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at position offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Citytq readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading, so a NULL cell comes back as a null field
        // rather than 0 or an empty string.
        Citytq entity = new Citytq( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // stationNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Citytq entity, int offset) {
        // Refills an existing entity in the same column order, overwriting all four fields, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStationNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Citytq entity, long rowId) {
        // Copies the rowid from the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Citytq entity) {
        // A null entity has no key, so null is returned instead of throwing.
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
