/*
 * Tests the zh home screen Act_Main4ZH and the lightning screen opened from its drawer. loggedInZh
 * seeds the Menu database with a drawer row per menu4zh name plus a trailing add row, open builds
 * the activity and waits until the temperature is filled or a toast has appeared, and home runs
 * the two in that order. Tests then read panel texts, switch the live picture through the two
 * popup lists, refresh with a temporarily wrapped server handler, change the stored zone id to
 * reach the cached page, and toggle delete mode. The static isDeleting flags are reset after every
 * test.
 */
package com.bridanix.nbqx;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_Main4ZH;
import com.bridanix.nbqx.Activity.Act_Thunder;
import com.example.greendao.DaoMaster;
import com.example.greendao.JcdxMain;
import com.example.greendao.Menu;
import com.example.greendao.MenuDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The zh home screen Act_Main4ZH: its panels, the live-picture choices, its drawer; lightning (drawer 雷电监测). */
@RunWith(RobolectricTestRunner.class)
public class ZhHomeTest {

    /**
     * Picture names paired by index with the menu4zh names; loggedInZh reads entry i for name i,
     * so this array needs at least as many entries as the string array holds.
     */
    private static final String[] MENU_PICS = {"sel_menu4zy_zdz", "sel_menu4zy_tf", "sel_menu4zh_ld",
            "sel_menu4zy_wx", "sel_menu4zy_ld", "sel_menu4zy_qdl", "sel_menu4zy_hj", "sel_menu4zh_qt", "sel_menu4zy_sz", "sel_menu4zh_zq", "sel_menu4zy_tj"};

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Delete mode is shared by the three home screens (statics): leave it off for the next test. */
    @After
    public void leaveDeleteMode() {
        // Clears all three flags, not only Act_Main4ZH's, so no test here leaves any home screen
        // in delete mode.
        com.bridanix.nbqx.Activity.Act_Main.isDeleting = false;
        com.bridanix.nbqx.Activity.Act_Main4ZY.isDeleting = false;
        Act_Main4ZH.isDeleting = false;
    }

    /** Logged in with the zh drawer (the Menu rows that Act_Welcome writes for zh). */
    static void loggedInZh() {
        // Logs in first, then replaces the drawer rows.
        Screens.loggedIn();
        MenuDao menus = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Menu", null)
                .getWritableDatabase()).newSession().getMenuDao();
        // Emptying the table first makes the drawer hold exactly the rows written below.
        menus.deleteAll();
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.menu4zh);
        for (int i = 0; i < names.length; i++) {
            // Id and position are both i, so the rows keep the order of the string array.
            menus.insertOrReplace(new Menu((long) i, names[i], MENU_PICS[i], false, i, 0, false));
        }
        // The final row, with an empty name and the menu_add picture, takes the next id and
        // position after the named rows.
        menus.insertOrReplace(new Menu((long) names.length, "", "menu_add", true, names.length, 0, false));
    }

    /** Act_Main4ZH, logged in, once its reply is shown (or its fallback has run). */
    static Act_Main4ZH open() {
        final Act_Main4ZH home = Robolectric.buildActivity(Act_Main4ZH.class).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either a filled temperature or any toast ends the wait, so the fallback path
                // where no reply arrives also returns.
                return !"".equals(text(home, R.id.tv_temperature)) || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return home;
    }

    static Act_Main4ZH home() {
        loggedInZh();
        return open();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsZoneWarningsDayAndWeek() {
        final Act_Main4ZH home = home();
        assertEquals("东港区", text(home, R.id.tv_location));
        // The server's temperature is shown with a degree sign.
        assertEquals("21.4°", text(home, R.id.tv_temperature));
        assertEquals("20.0~25.5℃", text(home, R.id.tv_wd));
        assertEquals("【区气象台】今天多云到阴，午后有阵雨，东北风5～6级，气温20～25℃。", text(home, R.id.tv_content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_fh).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_tx).getVisibility());
        // One adapter item matches the single warning in the server's reply.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_warn)).getAdapter().getItemCount());

        // The week panel fills its list only after the click, so the test waits for children
        // before counting seven items.
        home.findViewById(R.id.rl_week).performClick();
        final RecyclerView week = (RecyclerView) home.findViewById(R.id.rv_7day);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return week.getChildCount() > 0;
            }
        });
        assertEquals(7, week.getAdapter().getItemCount());
        assertTrue(Screens.texts(week.getChildAt(0)).contains("25.5°"));
    }

    @Test
    public void livePictureChoices() throws Exception {
        Act_Main4ZH home = home();
        ImageView picture = (ImageView) home.findViewById(R.id.iv_mainView);
        // Pictures.loaded checks that the view shows the server's picture at that path.
        Pictures.loaded(picture, "pic/dzx/wind.png");

        home.findViewById(R.id.bt_qdl).performClick();
        ((ListPopupWindow) field(home, "qdlListPopupWindow")).performItemClick(0);
        assertEquals("QPF", text(home, R.id.bt_qdl));
        Pictures.loaded(picture, "pic/qdl/qpf.png");

        home.findViewById(R.id.bt_sk).performClick();
        // Opening the other list puts the first button's label back to its default.
        assertEquals("强对流", text(home, R.id.bt_qdl));
        ((ListPopupWindow) field(home, "skListPopupWindow")).performItemClick(0);
        assertEquals("温度", text(home, R.id.bt_sk));
        Pictures.loaded(picture, "pic/dzx/temp.png");
    }

    /** Opening the weather texts marks them read: the unread mark stays off when the page comes again. */
    @Test
    public void readTextsStayRead() {
        Act_Main4ZH home = home();
        home.findViewById(R.id.ll_jcdx).performClick();
        // Opening the texts screen marks them read, and the unread mark on this home goes away at
        // once.
        Screens.next(home, com.bridanix.nbqx.Activity.Act_Qxdx.class);
        assertEquals(View.GONE, home.findViewById(R.id.iv_unread).getVisibility());
        // A second instance over the same database must also keep the mark hidden once its content
        // is shown.
        final Act_Main4ZH again = open();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(text(again, R.id.tv_content));
            }
        });
        assertEquals(View.GONE, again.findViewById(R.id.iv_unread).getVisibility());
    }

    /** A text read on an earlier start does not hide the mark of the new ones. */
    @Test
    public void newTextsShowTheMarkBesideAReadOne() {
        loggedInZh();
        new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Area", null).getWritableDatabase())
                .newSession().getJcdxMainDao().insertOrReplace(new JcdxMain(300L, "【区气象台】前天的短信。", true));
        final Act_Main4ZH home = open();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(text(home, R.id.tv_content));
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread).getVisibility());
    }

    /** A refresh whose reply has no warnings empties the grid that the last one filled. */
    @Test
    public void refreshWithoutWarningsEmptiesTheGrid() throws Exception {
        final Act_Main4ZH home = home();
        // The live handler map of the test server; the wrapped handler keeps the normal reply but
        // replaces yjxh with an empty array.
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        final NBQXService.Handler main = handlers.get("app/common/main");
        handlers.put("app/common/main", req -> {
            JsonObject reply = (JsonObject) main.handle(req);
            reply.add("yjxh", new JsonArray());
            return reply;
        });
        try {
            Screens.pull(home.findViewById(R.id.sr_main4zh));
            final RecyclerView warnings = (RecyclerView) home.findViewById(R.id.rv_warn);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Invisibility shows the refresh reply was handled; idling the main looper
                    // then lets pending view updates finish before the children are counted.
                    return warnings.getVisibility() == View.INVISIBLE;
                }
            });
            ShadowLooper.idleMainLooper();
            assertEquals(0, warnings.getChildCount());
        } finally {
            // Restored in finally so that later tests get the normal reply even when an assertion
            // here fails.
            handlers.put("app/common/main", main);
        }
    }

    /** A zone the server has no page for: the toast, and the page last received is shown from the cache. */
    @Test
    public void noReplyShowsTheCachedPage() {
        home();
        // Zone id 2 has no page on the server; it is stored before the new instance starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("nbqx", Context.MODE_PRIVATE).edit().putInt("zoneId", 2).apply();
        // Clearing toasts ensures the toast checked below comes from this open.
        ShadowToast.reset();
        Act_Main4ZH home = open();
        assertEquals("西港区", text(home, R.id.tv_location));
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
        // The temperature is the one cached from the first open.
        assertEquals("21.4°", text(home, R.id.tv_temperature));
    }

    /** Long-press enters delete mode, back leaves it, and a second long-press enters it again. */
    @Test
    public void drawerDeleteModeAgainAfterBack() {
        Act_Main4ZH home = home();
        // Two rounds check that delete mode can be entered again after back left it.
        for (int round = 0; round < 2; round++) {
            final RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_menu);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return menu.getChildCount() > 0;
                }
            });
            menu.getChildAt(0).performLongClick();
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return menu.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE;
                }
            });
            assertTrue(Act_Main4ZH.isDeleting);
            // Back clears the static flag rather than closing the screen while deleting.
            home.onBackPressed();
            assertEquals(false, Act_Main4ZH.isDeleting);
        }
    }

    @Test
    public void drawerLightningShowsThePicture() throws Exception {
        Act_Main4ZH home = home();
        // Opens the lightning screen through the drawer entry.
        Screens.drawer(home, "雷电监测");
        Act_Thunder thunder = Screens.next(home, Act_Thunder.class);
        Pictures.loaded((ImageView) thunder.findViewById(R.id.iv_thunder), "pic/ld/thunder.png");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared in
        // Act_Main4ZH itself and not in a superclass.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
