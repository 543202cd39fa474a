/*
 * Drives the numeric-forecast screen under Robolectric against the test server started once per
 * class: each test opens the screen from the zy home's drawer, then steps through the first-level,
 * second-level and time spinners. The items helper polls until a spinner's adapter holds exactly
 * the expected entries, and shown polls until the picture has loaded before clicking zoom and
 * checking the address handed to the next activity. Choosing a model or product with no data must
 * raise the no-data toast, empty the lists below it and leave zoom starting nothing.
 */
package com.bridanix.nbqx;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_ValueForecast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static com.bridanix.nbqx.RadarTest.waitToast;
import static com.bridanix.nbqx.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_ValueForecast (drawer 数值预报): first level → second level → the pictures by time, zoom. */
@RunWith(RobolectricTestRunner.class)
public class ValueForecastTest {

    /**
     * Prefix of every picture address the zoom passes on; a test appends the file name, so the
     * first time entry of the first model gives BASE plus ec_slp_024.png.
     */
    private static final String BASE = "http://api.service-host.example:15813/NBQXService/pic/szyb/";

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared test server before any test here runs, so the screen's requests get
        // replies.
        Screens.server();
    }

    /**
     * Each test starts from a fresh home and returns the forecast activity that the drawer entry
     * started from it.
     */
    private static Act_ValueForecast open() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "数值预报");
        return Screens.next(home, Act_ValueForecast.class);
    }

    /** Waits until the spinner lists the items given, in order. */
    private static void items(final Act_ValueForecast screen, final int spinner, final String... items) {
        // Polls instead of checking once, because the adapters are filled only after the server's
        // reply arrives.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner list = (Spinner) screen.findViewById(spinner);
                // A missing adapter means not loaded yet rather than a failure, and the count
                // check keeps getItem(i) within the adapter's range.
                if (list.getAdapter() == null || list.getAdapter().getCount() != items.length) {
                    return false;
                }
                for (int i = 0; i < items.length; i++) {
                    if (!items[i].equals(list.getAdapter().getItem(i))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Waits until the picture is shown; zoom then opens Act_CheckPic with its address. */
    private static void shown(final Act_ValueForecast screen, String url) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null drawable is taken to mean the picture has loaded; zoom is clicked
                // only after that, since with no picture it starts nothing, as the empty cases
                // below assert.
                return ((ImageView) screen.findViewById(R.id.iv_pic)).getDrawable() != null;
            }
        });
        screen.findViewById(R.id.iv_zoom).performClick();
        // getNextStartedActivity removes the intent it returns, so each call to shown sees only
        // the activity started by its own click.
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Formats today shifted by the given number of days in the yyyy-MM-dd form the time
        // entries begin with: day(0) is today and day(1) is tomorrow.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void drillDownToPictures() {
        final Act_ValueForecast forecast = open();
        items(forecast, R.id.sp_first, "欧洲中心模式", "区域中尺度模式", "全球集合模式");
        items(forecast, R.id.sp_second, "海平面气压", "10米风场");
        items(forecast, R.id.sp_time, day(1) + " 08:00", day(2) + " 08:00");
        // The first time entry loads the _024 picture and the second loads _048, so changing the
        // time selection changes only the file name.
        shown(forecast, BASE + "ec_slp_024.png");

        ((Spinner) forecast.findViewById(R.id.sp_time)).setSelection(1);
        shown(forecast, BASE + "ec_slp_048.png");

        ((Spinner) forecast.findViewById(R.id.sp_first)).setSelection(1);
        // Picking the second model reloads both lower lists; waiting for the new contents ensures
        // the old lists can't satisfy the check.
        items(forecast, R.id.sp_second, "3小时降水", "2米温度");
        items(forecast, R.id.sp_time, day(0) + " 20:00");
        shown(forecast, BASE + "wrf_rain_012.png");

        // 全球集合模式 has no products: the second level, the times and the picture go
        ((Spinner) forecast.findViewById(R.id.sp_first)).setSelection(2);
        // Waits for the no-data toast before checking that both lower spinners were emptied.
        waitToast("暂无数据！");
        assertEquals(0, ((Spinner) forecast.findViewById(R.id.sp_second)).getCount());
        assertEquals(0, ((Spinner) forecast.findViewById(R.id.sp_time)).getCount());
        forecast.findViewById(R.id.iv_zoom).performClick();
        // Null here shows that zoom ignores the click once no picture is loaded.
        assertNull(shadowOf(forecast).getNextStartedActivity());
    }

    @Test
    public void productWithoutPicturesClearsThePicture() {
        final Act_ValueForecast forecast = open();
        // Waits only for the time list, which is filled once the first model's first product has
        // loaded.
        items(forecast, R.id.sp_time, day(1) + " 08:00", day(2) + " 08:00");
        shown(forecast, BASE + "ec_slp_024.png");
        ((Spinner) forecast.findViewById(R.id.sp_first)).setSelection(1);
        items(forecast, R.id.sp_time, day(0) + " 20:00");
        ((Spinner) forecast.findViewById(R.id.sp_second)).setSelection(1);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Selecting the second product of the second model has no pictures, so the no-data
                // toast marks the moment to check the cleared state.
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Drawable picture = ((ImageView) forecast.findViewById(R.id.iv_pic)).getDrawable();
        // Clearing may either drop the drawable or leave a BitmapDrawable without a bitmap; both
        // count as no picture.
        assertTrue(picture == null || ((BitmapDrawable) picture).getBitmap() == null);
        assertEquals(0, ((Spinner) forecast.findViewById(R.id.sp_time)).getCount());
        forecast.findViewById(R.id.iv_zoom).performClick();
        assertNull(shadowOf(forecast).getNextStartedActivity());
    }
}
