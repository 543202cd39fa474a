/*
 * Exercises Act_HistoryData's two tabs after a login. The first is the same-period table, whose
 * values change with the chosen element. The second is the statistics table, queried by month,
 * quarter or year through popup pickers. A row is compared as the bracketed string of its texts,
 * and only once row 0 shows an expected value, so a table left from an earlier query is not read.
 * Two more tests check the colour of the statistics divider, and that querying the same period
 * twice leaves the header with one scroll listener per bound row.
 */
package com.bridanix.nbqx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridanix.nbqx.Activity.Act_HistoryData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Act_HistoryData (jc drawer 历史数据): Frag_TimeWeather (app/common/history/tqtq), Frag_DataStatistical (app/common/history/sjtj). */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * The logged-in state is set before the activity is built; the screen is opened directly, not
     * through a drawer.
     */
    private static Act_HistoryData open() {
        Screens.loggedIn();
        return Robolectric.buildActivity(Act_HistoryData.class).setup().get();
    }

    /** The texts of row i once the list shows the row whose station is first. */
    private static String row(final RecyclerView list, final int i, final String first) {
        // Texts are lists turned into strings like "[1, 鄞州, 2.1, 2.5, 2.9]". Row 0 must contain
        // first followed by a comma, which marks the expected table, and row i must be bound;
        // until then the callable answers null.
        return Screens.waitFor(new Callable<String>() {
            @Override
            public String call() {
                String top = Screens.texts(list.getChildAt(0)).toString();
                return list.getChildCount() > i && top.contains(first + ",")
                        ? Screens.texts(list.getChildAt(i)).toString() : null;
            }
        });
    }

    @Test
    public void samePeriodTableByElement() {
        Act_HistoryData screen = open();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_timeWeather);
        assertEquals("[1, 鄞州, 2.1, 2.5, 2.9]", row(list, 0, "鄞州"));
        // Row 4 is read with the same check on row 0; "--" is how a missing value shows.
        assertEquals("[5, 宁海, 3.7, 4.1, --]", row(list, 4, "鄞州"));

        // rb_zgwd switches the element, and row 0 must then show 24.0 before row 1 is read.
        screen.findViewById(R.id.rb_zgwd).performClick();
        assertEquals("[2, 北仑, 24.8, 25.6, 26.4]", row(list, 1, "24.0"));
    }

    /** Opens the popup of the button and picks the entry at position. */
    private static void pick(View button, int position) {
        // The click opens a popup window, and the latest popup recorded for the application is the
        // picker.
        button.performClick();
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // performItemClick needs a view for the position, built from the adapter; the position is
        // also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Descends through first children until it reaches a ListView or a view that is not a group,
     * so the picker's list is found however deeply it is nested.
     */
    private static View find(View view) {
        if (view instanceof ListView || !(view instanceof ViewGroup)) {
            return view;
        }
        return find(((ViewGroup) view).getChildAt(0));
    }

    @Test
    public void statisticsByMonthQuarterAndYear() {
        Act_HistoryData screen = open();
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        // Runs posted work so the statistics tab's views exist before they are looked up.
        ShadowLooper.idleMainLooper();
        View check = screen.findViewById(R.id.bt_check);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lssj);

        pick(screen.findViewById(R.id.bt_timeType), 0);   // 月, 2016年, 1月 (the choices are static)
        pick(screen.findViewById(R.id.bt_year), 0);
        pick(screen.findViewById(R.id.bt_month), 0);
        check.performClick();
        assertEquals("[3, 镇海, 2.6, 11.0, 22.0, 3.0, 40, --]", row(list, 2, "鄞州"));

        pick(screen.findViewById(R.id.bt_timeType), 1);   // 季度, 第二季度
        pick(screen.findViewById(R.id.bt_quarter), 1);
        check.performClick();
        assertEquals("[1, 鄞州, 4.0, 11.0, 22.0, 7.0, 32, 60.0]", row(list, 0, "4.0"));

        pick(screen.findViewById(R.id.bt_timeType), 2);   // 年, 2017年
        pick(screen.findViewById(R.id.bt_year), 1);
        check.performClick();
        assertEquals("[1, 鄞州, 5.0, 12.0, 23.0, 8.0, 33, 70.0]", row(list, 0, "5.0"));

        // Only the type and month are picked, so the year chosen for the yearly query carries
        // over; the query has no data and must end in the toast rather than in rows.
        pick(screen.findViewById(R.id.bt_timeType), 0);   // 月, 2017, 2月: no data
        pick(screen.findViewById(R.id.bt_month), 1);
        check.performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The rows' divider is drawn in R.color.grey_line (Frag_DataStatistical handed DividerLine the colour's id). */
    @Test
    public void statisticsRowsDividedInGreyLine() {
        Act_HistoryData screen = open();
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        ShadowLooper.idleMainLooper();
        pick(screen.findViewById(R.id.bt_timeType), 1);   // 季度 2016,2
        pick(screen.findViewById(R.id.bt_year), 0);
        pick(screen.findViewById(R.id.bt_quarter), 1);
        screen.findViewById(R.id.bt_check).performClick();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lssj);
        row(list, 0, "4.0");
        // A bitmap of the list's size gives the decoration something to draw on; the canvas shadow
        // records each drawn rect along with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.getItemDecorationAt(0).onDraw(canvas, list, null);
        // The colours are compared as hex strings, so a failure prints both in readable form.
        assertEquals(Integer.toHexString(screen.getResources().getColor(R.color.grey_line)),
                Integer.toHexString(shadowOf(canvas).getDrawnRect(0).paint.getColor()));
    }

    /** The same period asked for again binds its rows again: the header keeps one scroll listener per row. */
    @Test
    public void statisticsAskedAgainKeepOneHeaderListenerPerRow() {
        Act_HistoryData screen = open();
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        ShadowLooper.idleMainLooper();
        pick(screen.findViewById(R.id.bt_timeType), 0);   // 月 2016,1
        pick(screen.findViewById(R.id.bt_year), 0);
        pick(screen.findViewById(R.id.bt_month), 0);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lssj);
        screen.findViewById(R.id.bt_check).performClick();
        row(list, 2, "鄞州");
        // The second query of the same period binds the rows again; waiting for the dialog to
        // close and then idling lets that binding finish.
        screen.findViewById(R.id.bt_check).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowLooper.idleMainLooper();
        // mListeners is read by reflection from the header's scroll view, and its size must equal
        // the number of bound rows, one listener each.
        List<?> listeners = ReflectionHelpers.getField(screen.findViewById(R.id.head).findViewById(R.id.horizontalScrollView1), "mListeners");
        assertEquals(list.getChildCount(), listeners.size());
    }
}
