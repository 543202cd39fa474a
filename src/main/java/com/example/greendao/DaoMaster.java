/*
 * Central schema for greenDAO: creates or drops all eight tables in one database and registers
 * their DAO classes so sessions can be opened over it. OpenHelper creates every table when Android
 * first opens a database file, and DevOpenHelper answers a version change by dropping and
 * recreating them. A DaoMaster is built over an open SQLiteDatabase, and each newSession call
 * gives a DaoSession sharing that database and the per-DAO configs.
 */
package com.example.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 * Every database file opened through it ("Menu", "Area", "Citytq") gets all tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO listed here must also appear in dropAllTables and among the constructor's
        // registerDaoClass calls, or a table exists without a DAO config, or the reverse.
        MenuDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
        CitytqDao.createTable(db, ifNotExists);
        TqjbMainDao.createTable(db, ifNotExists);
        JcdxMainDao.createTable(db, ifNotExists);
        WdncMainDao.createTable(db, ifNotExists);
        MrtxMainDao.createTable(db, ifNotExists);
        QxdxMainDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MenuDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
        CitytqDao.dropTable(db, ifExists);
        TqjbMainDao.dropTable(db, ifExists);
        JcdxMainDao.dropTable(db, ifExists);
        WdncMainDao.dropTable(db, ifExists);
        MrtxMainDao.dropTable(db, ifExists);
        QxdxMainDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the file and
            // calls onUpgrade when the file's is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database, so plain CREATE TABLE is used; a table
            // already present would make execSQL throw.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed for tables the older schema lacked; all stored rows
            // are lost before onCreate rebuilds the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that newSession passes on through daoConfigMap.
        registerDaoClass(MenuDao.class);
        registerDaoClass(AreaDao.class);
        registerDaoClass(CitytqDao.class);
        registerDaoClass(TqjbMainDao.class);
        registerDaoClass(JcdxMainDao.class);
        registerDaoClass(WdncMainDao.class);
        registerDaoClass(MrtxMainDao.class);
        registerDaoClass(QxdxMainDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope makes the session hand back one instance per key it has already
        // loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
