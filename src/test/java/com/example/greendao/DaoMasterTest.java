/*
 * Checks greenDAO round trips on a database opened by DevOpenHelper. Rows are written through one
 * DaoSession and read back through a second session on the same SQLiteDatabase, so the query
 * results come from the stored rows.
 */
package com.example.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    private static SQLiteDatabase open(String name) {
        return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), name, null).getWritableDatabase();
    }

    /** Each session has its own identity scope, so a second session reads the rows from the database. */
    private static DaoSession session(SQLiteDatabase db) {
        return new DaoMaster(db).newSession();
    }

    @Test
    public void menuRowsComeBackByDeleteFlagInLocationOrder() {
        // Each test opens a database under its own name, so the two tests' rows do not mix.
        SQLiteDatabase db = open("Menu");
        MenuDao writer = session(db).getMenuDao();
        writer.insertOrReplace(new Menu(0L, "A", "pic_a", false, 2, 0, false));
        writer.insertOrReplace(new Menu(1L, "B", "pic_b", false, 0, 1, false));
        writer.insertOrReplace(new Menu(2L, "", "menu_add", true, 1, 0, true));

        MenuDao reader = session(db).getMenuDao();
        // The asserts expect the DeleteFlag filter to leave out only the "B" row, and ordering by
        // Location to put the menu_add row before "A".
        List<Menu> shown = reader.queryBuilder().where(MenuDao.Properties.DeleteFlag.eq("0"))
                .orderAsc(MenuDao.Properties.Location).list();
        assertEquals(2, shown.size());
        assertEquals("menu_add", shown.get(0).getPicName());
        assertTrue(shown.get(0).getIsAdd());
        assertTrue(shown.get(0).getIsdeleting());
        assertEquals("A", shown.get(1).getModuleName());
        assertFalse(shown.get(1).getIsAdd());
        assertFalse(shown.get(1).getIsdeleting());
        // This query has no DeleteFlag condition, so the "B" row excluded above is counted here,
        // which gives two rows built with isAdd false.
        assertEquals(2, reader.queryBuilder().where(MenuDao.Properties.IsAdd.eq("false")).count());
    }

    @Test
    public void areaRowComesBackByZoneId() {
        SQLiteDatabase db = open("Area");
        AreaDao writer = session(db).getAreaDao();
        writer.insertOrReplace(new Area(0L, 101, "zone 101", 1));
        writer.insertOrReplace(new Area(1L, 102, "zone 102", 0));

        // ZoneId 102 matches only the second row written.
        List<Area> areas = session(db).getAreaDao().queryBuilder().where(AreaDao.Properties.ZoneId.eq(102)).list();
        assertEquals(1, areas.size());
        assertEquals("zone 102", areas.get(0).getZoneName());
        assertEquals(Integer.valueOf(102), areas.get(0).getZoneId());
        assertEquals(Integer.valueOf(0), areas.get(0).getXzFlag());
    }
}
