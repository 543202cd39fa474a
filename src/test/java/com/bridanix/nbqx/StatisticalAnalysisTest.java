/*
 * Drives the statistical analysis screen against the test server: it opens the screen from the
 * home drawer, reads the ranked table in Frag_AnalysisIntant, switches the metric with the
 * visibility radio button, then moves to the second bottom tab and checks Frag_AnalysisPort's
 * hourly rows and chart as stations change. Data arrive after the screen is shown, so each row is
 * read by polling until it holds an expected text rather than at once.
 */
package com.bridanix.nbqx;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_StatisticalAnalysis;
import com.bridanix.nbqx.Fragment.Frag_AnalysisIntant;
import com.bridanix.nbqx.Fragment.Frag_AnalysisPort;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Act_StatisticalAnalysis (drawer 统计分析): the ranked table, the zone's stations, one station's hours. */
@RunWith(RobolectricTestRunner.class)
public class StatisticalAnalysisTest {

    @BeforeClass
    public static void server() throws Exception {
        // Static because @BeforeClass requires it; it runs once, before any test of the class.
        Screens.server();
    }

    private static Act_StatisticalAnalysis open() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "统计分析");
        // Screens.next picks up the activity started from home, so the drawer item has to be
        // chosen first.
        return Screens.next(home, Act_StatisticalAnalysis.class);
    }

    /** The texts of the table's row (0 = the header) once they hold that text. */
    private static List<String> row(final ListView table, final int row, final String text) {
        // The callable returns null while the row lacks the text, so the list is only handed back
        // once the row has been filled with the expected data, not while it is missing or still
        // stale.
        return Screens.until(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                // getChildAt indexes the list's current child views, so row numbers here count
                // from the top of what is laid out.
                List<String> texts = Screens.texts(table.getChildAt(row));
                return texts.contains(text) ? texts : null;
            }
        });
    }

    private static String hour(int hour) {
        // Today's date at the given hour with minutes zeroed, in the hour column's format, e.g.
        // hour(6) gives today's date then 06:00; seconds are left as they are but the pattern
        // drops them.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    @Test
    public void rankingAndStationHours() {
        final Act_StatisticalAnalysis screen = open();
        ListView ranking = (ListView) screen.getSupportFragmentManager()
                .findFragmentByTag(Frag_AnalysisIntant.class.getSimpleName()).getView().findViewById(R.id.listView);
        // Row 1 is the top-ranked zone; polling on its name makes the assert wait for the server
        // data.
        assertEquals(Arrays.asList("1", "北仑", "58563", "17.6", "10.4", "3.46", "8.7", "3.1", "800.0"), row(ranking, 1, "北仑"));
        assertEquals("梅山港", row(ranking, 2, "K2110").get(1));
        ((RadioButton) screen.findViewById(R.id.visibility)).setChecked(true);
        // After visibility is chosen the order changes, 梅山港 moving from row 2 to row 3, and values
        // with nothing published read 未发布.
        assertEquals(Arrays.asList("3", "梅山港", "K2110", "15.0", "9.6", "未发布", "9.5", "1.8", "未发布"), row(ranking, 3, "梅山港"));

        // The second bottom tab brings in Frag_AnalysisPort and the station spinner checked just
        // below.
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        final Spinner stations = (Spinner) screen.findViewById(R.id.public_spinner);
        assertEquals(View.VISIBLE, stations.getVisibility());
        // The fragment is found by its simple class name as tag, and its list only once the
        // fragment and its view exist.
        ListView hours = Screens.waitFor(new Callable<ListView>() {
            @Override
            public ListView call() {
                return (ListView) screen.getSupportFragmentManager()
                        .findFragmentByTag(Frag_AnalysisPort.class.getSimpleName()).getView().findViewById(R.id.listView);
            }
        });
        // Hour rows are in time order: 06:00 at row 1 and 08:00 at row 3.
        assertEquals(Arrays.asList(hour(6), "12.5", "8.0", "0.5", "6.1", "3.1", "1200.0"), row(hours, 1, hour(6)));
        assertEquals(Arrays.asList(hour(8), "未发布", "9.2", "3.456", "8.7", "4.0", "950.0"), row(hours, 3, hour(8)));
        assertEquals(3000, screen.findViewById(R.id.iv_level).getLayoutParams().width);

        // the chart keeps the metric chosen (能见度) when another station is chosen
        ((Spinner) screen.findViewById(R.id.bt_check)).setSelection(5, false);
        // setSelection with false selects without animation; the metric spinner was set to
        // position 5 first, so the new station's reload must keep that metric.
        stations.setSelection(1, false);
        assertEquals(Arrays.asList(hour(8), "13.2", "8.1", "1.5", "9.1", "2.9", "3500.0"), row(hours, 2, hour(8)));
        // mValueList is read by reflection as the chart's values: two points, the second being
        // 3500, the same as the last column of the 08:00 row above.
        assertEquals(Arrays.asList(3000f, 3500f), ReflectionHelpers.getField(screen.findViewById(R.id.iv_level), "mValueList"));

        // The third station ends the test only when the toast 暂无数据！ appears.
        stations.setSelection(2, false);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
