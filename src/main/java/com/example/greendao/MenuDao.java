/*
 * Persists Menu objects in the MENU table through greenDAO's AbstractDao. Seven properties map to
 * seven columns: the _id key, two TEXT names, two Booleans kept as 0 or 1 integers, and two plain
 * integers. bindValues writes an entity's non-null fields into a statement at indices 1 to 7, and
 * the readEntity methods read columns offset+0 to offset+6 back. Both follow the Properties order,
 * which must stay in step with createTable and with the Menu constructor's parameter order.
 */
package com.example.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MENU".
*/
public class MenuDao extends AbstractDao<Menu, Long> {

    public static final String TABLENAME = "MENU";

    /**
     * Properties of entity Menu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are also the cursor offsets used below; the bind index for each is the
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModuleName = new Property(1, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property PicName = new Property(2, String.class, "picName", false, "PIC_NAME");
        /**
         * IsAdd and Isdeleting are Booleans stored as INTEGER, while Location and DeleteFlag are
         * stored as given.
         */
        public final static Property IsAdd = new Property(3, Boolean.class, "isAdd", false, "IS_ADD");
        public final static Property Location = new Property(4, Integer.class, "location", false, "LOCATION");
        public final static Property DeleteFlag = new Property(5, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property Isdeleting = new Property(6, Boolean.class, "isdeleting", false, "ISDELETING");
    };


    public MenuDao(DaoConfig config) {
        super(config);
    }
    
    public MenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties: _id, MODULE_NAME, PIC_NAME, IS_ADD, LOCATION,
        // DELETE_FLAG, ISDELETING.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODULE_NAME\" TEXT," + // 1: moduleName
                "\"PIC_NAME\" TEXT," + // 2: picName
                "\"IS_ADD\" INTEGER," + // 3: isAdd
                "\"LOCATION\" INTEGER," + // 4: location
                "\"DELETE_FLAG\" INTEGER," + // 5: deleteFlag
                "\"ISDELETING\" INTEGER);"); // 6: isdeleting
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes the drop a no-op when MENU is absent; with false, a missing table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Menu entity) {
        // Skipped fields must reach the row as NULL, so bindings from any earlier use of this
        // statement are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(3, picName);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            // Booleans become 1 or 0. Example: isAdd true with isdeleting false binds 1 at index 4
            // and 0 at index 7.
            stmt.bindLong(4, isAdd ? 1L: 0L);
        }
 
        Integer location = entity.getLocation();
        if (location != null) {
            // location and deleteFlag are bound as longs, widened from Integer without any change
            // of value.
            stmt.bindLong(5, location);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(6, deleteFlag);
        }
 
        Boolean isdeleting = entity.getIsdeleting();
        if (isdeleting != null) {
            stmt.bindLong(7, isdeleting ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Menu readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so the Menu constructor must take id, moduleName,
        // picName, isAdd, location, deleteFlag and isdeleting in that order; two String and two
        // Integer neighbours would compile even if swapped.
        Menu entity = new Menu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAdd
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deleteFlag
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isdeleting
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Menu entity, int offset) {
        // Overwrites all seven fields of an existing Menu, so fields that are NULL in the row
        // become null in the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModuleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAdd(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDeleteFlag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsdeleting(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Menu entity, long rowId) {
        // Copies the new rowid into the entity so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Menu entity) {
        // Null entity or unsaved entity both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into existing Menu instances, as
        // updateKeyAfterInsert and the filling readEntity do.
        return true;
    }
    
}
