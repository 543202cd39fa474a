/*
 * Robolectric tests that drive the port forecast and the control notices through the UI and
 * compare what the screens show with fixed expected text. Each test reaches its screen from
 * Act_Main4ZY, through a drawer entry or through the home screen's tv_fhtx mark, and waits on view
 * state before it asserts. The today and text helpers build expected date strings and read a
 * TextView, and rows waits until the notice list holds a given count. Expected times are rebuilt
 * from the current day, so the assertions hold on whichever day the tests run.
 */
package com.bridanix.nbqx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_ControlInfo;
import com.bridanix.nbqx.Activity.Act_ControlInfoDetail;
import com.bridanix.nbqx.Activity.Act_GqWeather;
import com.bridanix.nbqx.Activity.Act_Main4ZY;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Act_GqWeather (drawer 港区天气预报), Act_ControlInfo (drawer 管制信息, the home screen's mark) and Act_ControlInfoDetail. */
@RunWith(RobolectricTestRunner.class)
public class ControlInfoTest {

    /**
     * JUnit runs this once for the whole class, before the first test, so Screens.server is not
     * repeated for each test.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * Formats today's date at the given hour and minute in the default time zone. Seconds keep
     * their current value, but no pattern used here prints them. For example, pattern "HH:mm" with
     * 9 and 30 gives "09:30".
     */
    private static String today(String pattern, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not in the screen's layout.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void portForecast() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "港区天气预报");
        final Act_GqWeather forecast = Screens.next(home, Act_GqWeather.class);
        // The test waits only for tv_desc to have text, and then reads every other field as
        // already filled.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(forecast, R.id.tv_desc).length() > 0;
            }
        });
        // The expected title names a 06:00 issue from today, for example "…06时" from the pattern
        // "MM月dd日HH时".
        assertEquals("宁波市海洋气象台" + today("MM月dd日HH时", 6, 0) + "发布的海洋天气预报", text(forecast, R.id.tv_title));
        assertEquals("多云", text(forecast, R.id.hzw_weather));
        assertEquals("东北风5-6级", text(forecast, R.id.hzw_wind));
        assertEquals("阴有小雨", text(forecast, R.id.bbyh_weather));
        assertEquals("东北风7-8级", text(forecast, R.id.wbyh_wind));
        assertEquals("受冷空气影响，今天白天到夜里各海区东北风逐渐增强。", text(forecast, R.id.tv_desc));
    }

    /**
     * Returns the list once the adapter reports exactly count items and the list has laid-out
     * children exactly when count is above zero. The comparison reads as (getChildCount() > 0) ==
     * (count > 0), because relational operators bind tighter than ==. So a count of 0 also needs
     * zero children, and rows still left from an earlier tab do not pass.
     */
    private static RecyclerView rows(final Act_ControlInfo notices, final int count) {
        final RecyclerView rows = (RecyclerView) notices.findViewById(R.id.rv_gzxx);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0 == count > 0;
            }
        });
        return rows;
    }

    /** The home screen's mark (shown while the zone has a notice) opens the notices; a row opens its detail. */
    @Test
    public void noticeFromTheHomeScreensMark() {
        Screens.loggedIn();
        // The zone is stored before the home screen is built, so it is already in the preferences
        // during that screen's setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("nbqx", Context.MODE_PRIVATE).edit().putInt("zoneId", 4).apply();
        final Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        // The mark only turns visible after the home screen has loaded, so the test cannot click
        // it straight after setup.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.tv_fhtx).getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.tv_fhtx).performClick();
        Act_ControlInfo notices = Screens.next(home, Act_ControlInfo.class);
        RecyclerView rows = rows(notices, 10);
        // The first row holds the newest notice, number 12, with its title, its type and today's
        // time of 09:30.
        assertEquals(Arrays.asList("北仑港区大风预控通知（第12号）", "预控", today("yyyy年MM月dd日 HH:mm", 9, 30)),
                Screens.texts(rows.getChildAt(0)));

        // Row 1 is the next notice, number 11, which the detail shows as issued yesterday.
        rows.getChildAt(1).performClick();
        Act_ControlInfoDetail detail = Screens.next(notices, Act_ControlInfoDetail.class);
        assertEquals("北仑港区大风预控通知（第11号）", text(detail, R.id.tv_title));
        assertEquals("类型:预控", text(detail, R.id.tv_type));
        // The day is stepped back before the hour is set, so a run just after midnight still gets
        // the previous calendar day, across month ends as well.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 30);
        assertEquals("时间:" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(yesterday.getTime()), text(detail, R.id.tv_time));
        // trim drops the whitespace around the content so that only its words are compared.
        assertEquals("受冷空气影响，北仑港区东北风7级，请做好第11号预控措施。", text(detail, R.id.tv_content).trim());
    }

    private static Act_ControlInfo openFromDrawer() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "管制信息");
        return Screens.next(home, Act_ControlInfo.class);
    }

    /**
     * The end of the list loads the next page; each tab starts again at its first page (an empty
     * tab stays empty); the screen opened again starts at page 1 (the page number was kept from the
     * last screen); the detail without its notice says so.
     */
    @Test
    public void pagesTabsAndReopening() {
        // A page holds 10 rows. The screen is opened through the 管制信息 drawer entry, so each new
        // screen has to start at page 1.
        Act_ControlInfo notices = openFromDrawer();
        RecyclerView rows = rows(notices, 10);
        // Scrolling to row 9, waiting, and then running a one-pixel smooth scroll that is stopped
        // at once gives the list the end-of-list scroll events. The 12 rows expected afterwards
        // mean the second page adds 2.
        rows.scrollToPosition(9);
        rows(notices, 10);
        rows.smoothScrollBy(0, 1);
        rows.stopScroll();
        rows = rows(notices, 12);
        rows.scrollToPosition(11);
        // Lets the main looper run for 100 ms so row 11 is bound before it is looked up by adapter
        // position.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("北仑港区大风预控通知（第1号）", Screens.texts(rows.findViewHolderForAdapterPosition(11).itemView).get(0));

        // The rb_jc tab starts again at its own first page, which holds one notice, and the tab
        // bars show which tab is chosen.
        notices.findViewById(R.id.rb_jc).performClick();
        rows = rows(notices, 1);
        assertEquals(Arrays.asList("镇海港区大雾解除通知", "解除", today("yyyy年MM月dd日 HH:mm", 7, 15)),
                Screens.texts(rows.getChildAt(0)));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tab_bar2).getVisibility());
        assertEquals(View.INVISIBLE, notices.findViewById(R.id.tab_bar1).getVisibility());
        // The rb_yj tab has no notices, so rows(…, 0) also requires that no old row is still laid
        // out.
        notices.findViewById(R.id.rb_yj).performClick();
        rows(notices, 0);
        // Going back to rb_yk shows 10 rows, which is its first page again, not the 12 rows loaded
        // before.
        notices.findViewById(R.id.rb_yk).performClick();
        rows = rows(notices, 10);

        rows.scrollToPosition(9);
        rows(notices, 10);
        rows.smoothScrollBy(0, 1);
        rows.stopScroll();
        rows(notices, 12);
        // After the screen has reached page 2 and is finished, a new screen from the drawer must
        // still show only page 1's 10 rows.
        notices.finish();
        rows(openFromDrawer(), 10);

        // A detail screen built without a notice is expected to report "管制信息缺失" as a toast.
        Robolectric.buildActivity(Act_ControlInfoDetail.class).setup();
        assertEquals("管制信息缺失", ShadowToast.getTextOfLatestToast());
    }

    /** The list scrolled right after a tab change, before the new tab's rows come, shows no row of the old tab. */
    @Test
    public void scrollAfterTabChange() {
        Act_ControlInfo notices = openFromDrawer();
        RecyclerView rows = rows(notices, 10);
        notices.findViewById(R.id.rb_jc).performClick();
        // The scroll comes straight after the click, before the rb_jc rows arrive, and the list
        // must then settle at exactly the one new row.
        rows.scrollBy(0, 300);
        rows(notices, 1);
    }

    /** A tab chosen while the next page of the last one loads shows only its own notices. */
    @Test
    public void tabChangeWhileAPageLoads() throws Exception {
        Act_ControlInfo notices = openFromDrawer();
        RecyclerView rows = rows(notices, 10);
        rows.scrollToPosition(9);
        rows(notices, 10);
        rows.smoothScrollBy(0, 1);
        rows.stopScroll();
        // The tab is changed while page 2 of the rb_yk list is being asked for.
        notices.findViewById(R.id.rb_jc).performClick();
        rows(notices, 1);
        // The half-second sleep gives the old tab's late page time to arrive, and the list must
        // still hold only the rb_jc notice.
        Thread.sleep(500);
        rows(notices, 1);
        assertEquals("镇海港区大雾解除通知", Screens.texts(rows.getChildAt(0)).get(0));
    }
}
