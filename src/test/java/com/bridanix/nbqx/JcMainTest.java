/*
 * Tests Act_Main, the jc home screen. It covers the values that its reply fills in, the unread
 * marks kept in the greenDAO database, the retry of a push alias, pull-to-refresh, the choice of
 * zone, and what is shown after a failed reply. jcHome turns real view animations on before it
 * builds the activity, then waits until the temperature text equals the value given. The @After
 * hook turns the animations off again, so the two always come in pairs. text() is also used by
 * other test classes. Tests that change a server handler or the stored users restore them in a
 * finally block.
 */
package com.bridanix.nbqx;

import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_DecisionServices;
import com.bridanix.nbqx.Activity.Act_Main;
import com.bridanix.nbqx.Activity.Act_WarnSignsDetail;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.JcdxMain;
import com.example.greendao.MrtxMain;
import com.example.greendao.TqjbMain;
import com.example.greendao.WdncMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jc home screen Act_Main (app/jc/main, app/jc/updateUserZone) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class JcMainTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Act_Main's arrows animate without end: under the shadow's animation runner that never idles. */
    @After
    public void shadowAnimations() {
        // This runs after every test, including failed ones, so the flag that jcHome sets never
        // carries into the next test class.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Act_Main as Act_Welcome's jc branch opens it, once the reply with that temperature is shown. */
    static Act_Main jcHome(final String temperature) {
        // The flag must be set before the activity is built, because it takes effect on the views
        // that setup() creates.
        ShadowView.setUseRealViewAnimations(true);
        final Act_Main home = Robolectric.buildActivity(Act_Main.class).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The temperature shows which zone's reply is on screen: the first zone gives
                // 21.4℃, and the second zone, chosen in zoneChoiceIsSavedAndShownAgain, gives
                // 22.9℃.
                return temperature.equals(text(home, R.id.tv_temperature));
            }
        });
        return home;
    }

    static String text(android.app.Activity screen, int id) {
        // A Button is also accepted here, because Button extends TextView; bt_check and bt_area
        // are read this way.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheReplyAndOpensAWarning() {
        // The user must be marked as logged in before the activity opens, because the home screen
        // reads that state when it loads.
        Screens.loggedIn();
        Act_Main home = jcHome("21.4℃");
        assertEquals("多云", text(home, R.id.tv_weather));
        assertEquals("东北风", text(home, R.id.tv_wind));
        assertEquals("9000m", text(home, R.id.tv_visibility));
        assertEquals("72%", text(home, R.id.tv_humidity));
        assertEquals("优", text(home, R.id.tv_aqiLevel));
        assertEquals("09:00更新", text(home, R.id.tv_updateTime));
        assertEquals("18.0~24.5℃", text(home, R.id.tv_todayT));
        assertEquals("多云-阵雨", text(home, R.id.tv_todayWeather));
        assertEquals("19~23℃", text(home, R.id.tv_tomorrowT));
        assertEquals("阵雨", text(home, R.id.tv_tomorrowWeather));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dl).getVisibility());
        assertEquals("鄞州区 钟公庙站 小时雨量25.3毫米", text(home, R.id.tv_intantRemind));
        assertEquals("[2415号台风]", Screens.texts(home.findViewById(R.id.rv_tf)).toString());
        RecyclerView days = (RecyclerView) home.findViewById(R.id.bottom_recyclerView);
        // The adapter count is checked rather than the number of children, because the number of
        // laid-out rows can be smaller than the item count.
        assertEquals(3, days.getAdapter().getItemCount());
        assertTrue(Screens.texts(days.getChildAt(0)).contains("小雨-多云"));
        // On a fresh start, all four kinds of row come with unread entries, so every mark is
        // visible.
        for (int flag : new int[]{R.id.iv_tqjbFlag, R.id.iv_jcdxFlag, R.id.iv_wdncFlag, R.id.iv_mrtxFlag}) {
            assertEquals(View.VISIBLE, home.findViewById(flag).getVisibility());
        }
        // the forecast row divider gets the colour itself, not its resource id
        Paint divider = ReflectionHelpers.getField(days.getItemDecorationAt(0), "paint");
        // getColor resolves the resource into an ARGB value, and that value is what the paint must
        // hold.
        assertEquals(home.getResources().getColor(R.color.grey_line), divider.getColor());

        RecyclerView warnings = (RecyclerView) home.findViewById(R.id.rv_warn);
        assertEquals(2, warnings.getAdapter().getItemCount());
        // The second of the two warnings is clicked, and the detail screen that opens must show
        // its title and signer.
        warnings.getChildAt(1).performClick();
        Act_WarnSignsDetail detail = Screens.next(home, Act_WarnSignsDetail.class);
        assertEquals("市气象台发布暴雨蓝色预警信号", text(detail, R.id.tv_detailName));
        assertEquals("值班首席", text(detail, R.id.tv_signer));

        // the drawer: unlocked by bt_left, with the modules that Act_Welcome seeds
        home.findViewById(R.id.bt_left).performClick();
        // bt_left must leave the left drawer unlocked, so that the menu filled with the seeded
        // modules can be opened.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) home.findViewById(R.id.drawerLayout)).getDrawerLockMode(Gravity.LEFT));
        assertTrue(Screens.texts(home.findViewById(R.id.rv_menu)).contains("港区实况信息"));
    }

    @Test
    public void readMarksStayHiddenAndSmsRowOpensTheMessages() {
        Screens.loggedIn();
        Act_Main home = jcHome("21.4℃");
        // Clicking the SMS row hides its mark right away and opens Act_DecisionServices.
        home.findViewById(R.id.rl_jcdx).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.iv_jcdxFlag).getVisibility());
        final Act_DecisionServices sms = Screens.next(home, Act_DecisionServices.class);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(sms.findViewById(R.id.rv_decisionService))
                        .contains("【市气象台】明天有大风降温，请做好防御准备。");
            }
        });

        // A second Act_Main is opened after the messages were read. The SMS mark stays hidden,
        // which shows the read state was saved, while the unread mark for wdnc is still shown.
        Act_Main again = jcHome("21.4℃");
        assertEquals(View.GONE, again.findViewById(R.id.iv_jcdxFlag).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_wdncFlag).getVisibility());
    }

    /** Rows read on an earlier start do not hide the marks of the new ones. */
    @Test
    public void newRowsShowTheMarksBesideReadOnes() {
        Screens.loggedIn();
        // This opens the same "Area" database the app uses. insertOrReplace overwrites a row with
        // the same id left by an earlier test instead of failing on it.
        DaoSession db = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Area", null)
                .getWritableDatabase()).newSession();
        db.getTqjbMainDao().insertOrReplace(new TqjbMain(300L, true));
        db.getJcdxMainDao().insertOrReplace(new JcdxMain(400L, "【市气象台】前天的短信。", true));
        db.getWdncMainDao().insertOrReplace(new WdncMain(500L, true));
        db.getMrtxMainDao().insertOrReplace(new MrtxMain(600L, "前天的提醒。", null, true));
        Act_Main home = jcHome("21.4℃");
        for (int flag : new int[]{R.id.iv_tqjbFlag, R.id.iv_jcdxFlag, R.id.iv_wdncFlag, R.id.iv_mrtxFlag}) {
            assertEquals(View.VISIBLE, home.findViewById(flag).getVisibility());
        }
    }

    /** A timed-out alias is asked again a minute later as it was sent. */
    @Test
    public void aliasTimeoutAsksTheSameAliasAgain() {
        Screens.loggedIn();
        Act_Main home = jcHome("21.4℃");
        ((TagAliasCallback) ReflectionHelpers.getField(home, "mAliasCallback")).gotResult(6002, "alias_1001", null);
        // idleFor moves the main looper's virtual clock forward by 60 seconds, so the delayed
        // retry actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("alias_1001", JPushInterface.getAlias());
    }

    /** A refresh without warnings and with only today and tomorrow empties the lists that the last reply filled. */
    @Test
    public void refreshWithoutWarningsOrLaterDaysEmptiesTheirLists() throws Exception {
        Screens.loggedIn();
        final Act_Main home = jcHome("21.4℃");
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        final NBQXService.Handler main = handlers.get("app/jc/main");
        // The wrapper takes the original reply, empties yjxh and removes index 2 until tqyb has
        // two days left. For example, three days become days 0 and 1.
        handlers.put("app/jc/main", req -> {
            JsonObject reply = (JsonObject) main.handle(req);
            reply.add("yjxh", new JsonArray());
            JsonArray days = reply.getAsJsonArray("tqyb");
            while (days.size() > 2) {
                days.remove(2);
            }
            return reply;
        });
        try {
            Screens.pull(home.findViewById(R.id.srl_main));
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // rv_warn turning INVISIBLE shows that the refreshed reply without warnings
                    // has been handled.
                    return home.findViewById(R.id.rv_warn).getVisibility() == View.INVISIBLE;
                }
            });
            // Idling the main looper lets both lists lay out their now empty adapters before their
            // children are counted.
            ShadowLooper.idleMainLooper();
            assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_warn)).getChildCount());
            assertEquals(0, ((RecyclerView) home.findViewById(R.id.bottom_recyclerView)).getChildCount());
        } finally {
            handlers.put("app/jc/main", main);
        }
    }

    @Test
    public void zoneChoiceIsSavedAndShownAgain() throws Exception {
        Screens.loggedIn();
        // The stored users are kept because choosing a zone rewrites them; they are written back
        // in the finally block.
        JsonElement users = NBQXService.read("users", null);
        try {
            final Act_Main home = jcHome("21.4℃");
            Button area = (Button) home.findViewById(R.id.bt_area);
            area.performClick();
            ListPopupWindow popup = ReflectionHelpers.getField(home, "listPopupWindow");
            assertTrue(popup.isShowing());
            // Item 1 picks the second zone, whose reply is recognised by 22.9℃.
            popup.performItemClick(1);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "22.9℃".equals(text(home, R.id.tv_temperature));
                }
            });
            assertEquals("西港区", area.getText().toString());
            // The second zone's reply fills no warnings, no typhoons and no ll_dl block, so those
            // views are hidden.
            assertEquals(View.INVISIBLE, home.findViewById(R.id.rv_warn).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.rv_tf).getVisibility());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_dl).getVisibility());
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // The wait polls the stored users until user 1001 has zoneId 2. If that user
                    // is missing, false keeps the wait going.
                    for (JsonElement user : NBQXService.read("users", null).getAsJsonArray()) {
                        if (user.getAsJsonObject().get("userId").getAsInt() == 1001) {
                            return user.getAsJsonObject().get("zoneId").getAsInt() == 2;
                        }
                    }
                    return false;
                }
            });

            // A new activity must open with the saved zone, so its reply and button text match the
            // second zone.
            Act_Main again = jcHome("22.9℃");
            assertEquals("西港区", text(again, R.id.bt_area));
        } finally {
            NBQXService.write("users", users);
        }
    }

    @Test
    public void failedReplyRedrawsTheLastOne() {
        Screens.loggedIn();
        // The first start makes a reply that can be redrawn later, once the request for zone 9
        // fails.
        jcHome("21.4℃");
        RuntimeEnvironment.getApplication().getSharedPreferences("popList", Context.MODE_PRIVATE).edit()
                .putInt("zoneId", 9).commit();
        Act_Main home = jcHome("21.4℃");
        // The failure shows the network error toast, yet the temperature and the typhoon list
        // still come from the earlier reply.
        assertEquals(home.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());
        List<String> shown = Screens.texts(home.findViewById(R.id.rv_tf));
        assertEquals("[2415号台风]", shown.toString());
        assertFalse(home.isFinishing());
    }
}
