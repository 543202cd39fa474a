/*
 * Maps CityWeather objects to rows of the CITY_WEATHER SQLite table through greenDAO. createTable
 * and dropTable manage the table itself, bindValues writes an object's eight fields into a
 * prepared statement, and the two readEntity methods read them back from a cursor row. The key
 * type is Void, so every key hook returns null. Column order in createTable, the Property
 * ordinals, the bind indices and the cursor offsets must all stay in step; changing one means
 * changing all four.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITY_WEATHER".
*/
public class CityWeatherDao extends AbstractDao<CityWeather, Void> {

    public static final String TABLENAME = "CITY_WEATHER";

    /**
     * Properties of entity CityWeather.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the column order in createTable and the cursor offsets in
         * readEntity. The false flag marks no property as primary key, matching the ID column
         * being a plain INTEGER without PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Weather = new Property(1, String.class, "weather", false, "WEATHER");
        public final static Property WindDirect = new Property(2, String.class, "windDirect", false, "WIND_DIRECT");
        public final static Property WindVelocity = new Property(3, String.class, "windVelocity", false, "WIND_VELOCITY");
        public final static Property Temp = new Property(4, String.class, "temp", false, "TEMP");
        public final static Property Humidity = new Property(5, String.class, "humidity", false, "HUMIDITY");
        public final static Property Aqi = new Property(6, String.class, "aqi", false, "AQI");
        public final static Property Aqilevel = new Property(7, String.class, "aqilevel", false, "AQILEVEL");
    };


    public CityWeatherDao(DaoConfig config) {
        super(config);
    }
    
    public CityWeatherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CITY_WEATHER"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_WEATHER\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"WEATHER\" TEXT," + // 1: weather
                "\"WIND_DIRECT\" TEXT," + // 2: windDirect
                "\"WIND_VELOCITY\" TEXT," + // 3: windVelocity
                "\"TEMP\" TEXT," + // 4: temp
                "\"HUMIDITY\" TEXT," + // 5: humidity
                "\"AQI\" TEXT," + // 6: aqi
                "\"AQILEVEL\" TEXT);"); // 7: aqilevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_WEATHER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CityWeather entity) {
        // The statement is reused across entities and a null field skips its bind, so without
        // clearing first that slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one above the Property ordinal: id at ordinal 0 goes to slot
            // 1, aqilevel at ordinal 7 to slot 8.
            stmt.bindLong(1, id);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(2, weather);
        }
 
        String windDirect = entity.getWindDirect();
        if (windDirect != null) {
            stmt.bindString(3, windDirect);
        }
 
        String windVelocity = entity.getWindVelocity();
        if (windVelocity != null) {
            stmt.bindString(4, windVelocity);
        }
 
        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(5, temp);
        }
 
        String humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindString(6, humidity);
        }
 
        String aqi = entity.getAqi();
        if (aqi != null) {
            stmt.bindString(7, aqi);
        }
 
        String aqilevel = entity.getAqilevel();
        if (aqilevel != null) {
            stmt.bindString(8, aqilevel);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no primary key column, so there is no key to read from the row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CityWeather readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0, id is
        // column 0 and aqilevel column 7. Each isNull check keeps an SQL NULL as Java null rather
        // than a default value from getInt or getString.
        CityWeather entity = new CityWeather( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // weather
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // windDirect
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // windVelocity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // temp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // humidity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // aqi
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // aqilevel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityWeather entity, int offset) {
        // Overwrites an existing object from the same column positions as the version above; a
        // NULL column sets its field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setWeather(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWindDirect(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWindVelocity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHumidity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAqi(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAqilevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CityWeather entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CityWeather entity) {
        // Always null, in line with the Void key type and readKey.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
