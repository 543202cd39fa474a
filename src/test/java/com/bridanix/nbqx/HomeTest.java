/*
 * Checks the home screen against the served main reply, with the server moved to a temporary state
 * folder for this class and moved back afterwards. Tests read what a screen shows, follow clicks
 * into the screens they start, and swap a reply through NBQXService.write inside try/finally so
 * the next test gets the original. Covered are: today's weather and warnings; the typhoon row; the
 * control notice for zone 4; the week list and its divider; the live picture tabs; pull to
 * refresh; the kept reply when the server is down; the logout on a session held by another device;
 * the weather SMS list with its unread mark; and the alias retry.
 */
package com.bridanix.nbqx;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_ControlInfo;
import com.bridanix.nbqx.Activity.Act_Login;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Qxdx;
import com.bridanix.nbqx.Activity.Act_Typhoon;
import com.bridanix.nbqx.Activity.Act_WarnSignsDetail;
import com.bridanix.nbqx.Views.DividerLine;
import com.example.greendao.DaoMaster;
import com.example.greendao.QxdxMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zy home screen Act_Main4ZY: warnings, today and the week, live pictures, refresh, the weather SMS. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The nbqx.state property as it was before this class ran, or null if it was unset;
     * restoreState puts it back.
     */
    private static String keptState;

    /** The server on a state folder of its own, so what these tests write is gone afterwards. */
    @BeforeClass
    public static void freshState() throws Exception {
        keptState = System.getProperty("nbqx.state");
        // The running server is stopped so it can start again once the property points at a fresh
        // temporary folder.
        NBQXService.stop();
        System.setProperty("nbqx.state", Files.createTempDirectory("nbqx-state").toString());
        startServer();
    }

    /** Screens.server(), once the port of a stopped server is free again (its accept thread lets go of it). */
    static void startServer() throws Exception {
        // Tries 101 times, 100 ms apart (about ten seconds in all), while the old port still
        // raises BindException; the failure on the last try is thrown.
        for (int i = 0; ; i++) {
            try {
                Screens.server();
                return;
            } catch (java.net.BindException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void restoreState() {
        // Stops this class's server, then restores the property, or clears it if it was unset
        // before.
        NBQXService.stop();
        if (keptState == null) {
            System.clearProperty("nbqx.state");
        } else {
            System.setProperty("nbqx.state", keptState);
        }
    }

    static TextView text(android.app.Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    /**
     * Waits for the exact text, which also serves as the sign that a reply has been shown.
     */
    static void waitText(final android.app.Activity screen, final int id, final String text) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id).getText().toString());
            }
        });
    }

    /**
     * getChildAt answers null until the list binds a child at that index, so the wait ends once
     * the row exists.
     */
    static View row(final RecyclerView list, final int index) {
        return Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                return list.getChildAt(index);
            }
        });
    }

    @Test
    public void warningsTodayAndTyphoon() {
        Act_Main4ZY home = Screens.home();
        assertEquals("23.6°", text(home, R.id.tv_temperature).getText().toString());
        assertEquals("20.0~25.5℃", text(home, R.id.tv_wd).getText().toString());
        assertEquals("5级", text(home, R.id.tv_wind).getText().toString());
        assertEquals("8000m", text(home, R.id.tv_visibility).getText().toString());
        // tv_fhtx, the control notice, stays hidden for the default zone; the zone 4 test shows
        // it.
        assertEquals(View.GONE, home.findViewById(R.id.tv_fhtx).getVisibility());

        RecyclerView typhoons = (RecyclerView) home.findViewById(R.id.rv_tf);
        View typhoon = row(typhoons, 0);
        assertEquals("2415号台风", ((TextView) typhoon.findViewById(R.id.tv_typhoon)).getText().toString());
        typhoon.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Typhoon.class.getName(), intent.getComponent().getClassName());
        // The row's position is passed as "num"; the -1 default makes a missing extra fail.
        assertEquals(0, intent.getIntExtra("num", -1));

        RecyclerView warnings = (RecyclerView) home.findViewById(R.id.rv_warn);
        // Two warnings are served, and the second opens its detail.
        assertEquals(2, warnings.getAdapter().getItemCount());
        row(warnings, 1).performClick();
        Act_WarnSignsDetail detail = Screens.next(home, Act_WarnSignsDetail.class);
        assertEquals("港区气象台发布暴雨蓝色预警信号", text(detail, R.id.tv_detailName).getText().toString());
        assertEquals("值班首席", text(detail, R.id.tv_signer).getText().toString());
        // Only the end of the sign time is checked, so the date can follow the day of the run.
        assertTrue(text(detail, R.id.tv_signTime).getText().toString().endsWith("08:10"));
        assertTrue(text(detail, R.id.tv_warnSignContant).getText().toString().startsWith("预计今天夜里到明天白天东港区"));
        assertTrue(((ImageView) detail.findViewById(R.id.iv_warnSign)).getDrawable() != null);
    }

    @Test
    public void controlNoticeMarkOpensControlInfo() {
        Screens.loggedIn();
        // zoneId 4 is stored before the screen is built; that zone's reply shows 22.9° and the
        // control notice.
        RuntimeEnvironment.getApplication().getSharedPreferences("nbqx", Context.MODE_PRIVATE).edit().putInt("zoneId", 4).apply();
        Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        waitText(home, R.id.tv_temperature, "22.9°");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_fh).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_fhtx).getVisibility());
        home.findViewById(R.id.tv_fhtx).performClick();
        assertEquals(Act_ControlInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weekTab() throws Exception {
        Act_Main4ZY home = Screens.home();
        // ll_week switches to the week list, which must hold seven days.
        home.findViewById(R.id.ll_week).performClick();
        RecyclerView week = (RecyclerView) home.findViewById(R.id.rv_7day);
        assertEquals(7, week.getAdapter().getItemCount());
        List<String> first = Screens.texts(row(week, 0));
        // Row 0 must contain today's date in MM月dd日 form.
        assertTrue(first.toString(), first.contains(new SimpleDateFormat("MM月dd日").format(new Date())));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("多云", "20°", "25.5°")));
        // the divider is drawn in the grey_line colour (Frag_7DayWeather handed it the colour's id)
        Field paint = DividerLine.class.getDeclaredField("paint");
        // paint is private in DividerLine, so reflection reads the colour the decoration was built
        // with.
        paint.setAccessible(true);
        assertEquals(home.getResources().getColor(R.color.grey_line), ((Paint) paint.get(week.getItemDecorationAt(0))).getColor());
    }

    @Test
    public void livePictureTabs() {
        final Act_Main4ZY home = Screens.home();
        final ImageView picture = (ImageView) home.findViewById(R.id.iv_mainview0);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
        // Each tab must change the drawable, compared by identity with the one before the click,
        // and leave the progress bar GONE.
        int[] tabs = {R.id.rb_wind, R.id.rb_visibility, R.id.rb_rain, R.id.rb_temperature, R.id.rb_qdl, R.id.rb_ld, R.id.rb_wind_pingjun};
        for (int tab : tabs) {
            final Object before = picture.getDrawable();
            home.findViewById(tab).performClick();
            Screens.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return picture.getDrawable() != before && home.findViewById(R.id.progressBar).getVisibility() == View.GONE;
                }
            });
        }
    }

    @Test
    public void pullToRefreshShowsTheNewReply() throws Exception {
        Act_Main4ZY home = Screens.home();
        JsonObject data = NBQXService.read("app/zy/main", null).getAsJsonObject();
        // Only sktq.temp under key "1" changes, in a deep copy, so the original can be written
        // back in finally.
        JsonObject changed = data.deepCopy();
        changed.getAsJsonObject("1").getAsJsonObject("sktq").addProperty("temp", "19.8");
        NBQXService.write("app/zy/main", changed);
        try {
            // After the pull the screen must show the new 19.8 as 19.8°.
            Screens.pull(home.findViewById(R.id.sr_main4zy));
            waitText(home, R.id.tv_temperature, "19.8°");
        } finally {
            NBQXService.write("app/zy/main", data);
        }
    }

    /** A pull whose reply has no warnings empties the grid that the last one filled. */
    @Test
    public void pullWithoutWarningsEmptiesTheGrid() throws Exception {
        Act_Main4ZY home = Screens.home();
        JsonObject data = NBQXService.read("app/zy/main", null).getAsJsonObject();
        JsonObject changed = data.deepCopy();
        // An empty yjxh array under "1" is the reply without warnings.
        changed.getAsJsonObject("1").add("yjxh", new JsonArray());
        NBQXService.write("app/zy/main", changed);
        try {
            Screens.pull(home.findViewById(R.id.sr_main4zy));
            final RecyclerView warnings = (RecyclerView) home.findViewById(R.id.rv_warn);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return warnings.getVisibility() == View.INVISIBLE;
                }
            });
            // After the grid turns INVISIBLE, idling lets the adapter's change be laid out, so no
            // children remain.
            ShadowLooper.idleMainLooper();
            assertEquals(0, warnings.getChildCount());
        } finally {
            NBQXService.write("app/zy/main", data);
        }
    }

    @Test
    public void serverDownShowsTheKeptReply() throws Exception {
        // The home screen first loads while the server is up, so a reply is kept before the server
        // stops.
        Screens.home();
        NBQXService.stop();
        try {
            Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
            // The new screen shows 23.6° from the kept reply and toasts the networkfail string.
            waitText(home, R.id.tv_temperature, "23.6°");
            assertEquals(home.getString(R.string.networkfail), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted with retries so that later tests find the server.
            startServer();
        }
    }

    @Test
    public void loggedInElsewhereLogsOut() throws Exception {
        // The sessions reply ties account 1001 to device-b while this device reports device-a,
        // which is a login elsewhere.
        NBQXService.write("sessions", JsonParser.parseString("{\"1001\":\"device-b\"}"));
        try {
            Screens.loggedIn();
            // READ_PHONE_STATE is granted so the screen can read the device id set on the
            // telephony shadow.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-a");
            final Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
            AlertDialog dialog = Screens.waitFor(new Callable<AlertDialog>() {
                @Override
                public AlertDialog call() {
                    return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
                }
            });
            assertEquals("你的账号在其他地方登录!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The positive button logs out: Act_Login starts, the home screen finishes, isLogin
            // leaves the preferences, and the Area and Menu databases are deleted.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Screens.next(home, Act_Login.class);
            assertTrue(home.isFinishing());
            assertFalse(home.getSharedPreferences("nbqx", Context.MODE_PRIVATE).contains("isLogin"));
            assertFalse(home.getDatabasePath("Area").exists());
            assertFalse(home.getDatabasePath("Menu").exists());
        } finally {
            // Leaves an empty sessions object for later tests.
            NBQXService.write("sessions", new JsonObject());
        }
    }

    @Test
    public void weatherSmsListCopyAndUnreadMark() throws Exception {
        Act_Main4ZY home = Screens.home();
        assertTrue(text(home, R.id.tv_content).getText().toString().startsWith("【港区气象台】受台风外围影响"));
        // The unread mark shows before the SMS row is opened and is gone as soon as the row is
        // clicked.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread).getVisibility());
        home.findViewById(R.id.ll_zydx).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.iv_unread).getVisibility());
        final Act_Qxdx sms = Screens.next(home, Act_Qxdx.class);

        final RecyclerView list = (RecyclerView) sms.findViewById(R.id.rv_qxdx);
        View first = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        String content = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(content.startsWith("【港区气象台】受台风外围影响"));
        // The row's time is today's date followed by the message's 06:30.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 06:30",
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        first.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button copies the message: the clipboard holds it and the toast says 复制成功.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content, ((ClipboardManager) sms.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        JsonObject data = NBQXService.read("app/zy/dxAll", null).getAsJsonObject();
        JsonObject more = data.deepCopy();
        // Appending a copy of message 2 makes four messages, and the pull must grow the list to
        // match.
        more.getAsJsonArray("qxdx").add(more.getAsJsonArray("qxdx").get(2));
        NBQXService.write("app/zy/dxAll", more);
        try {
            Screens.pull(sms.findViewById(R.id.srl_qxdx));
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 4;
                }
            });
        } finally {
            NBQXService.write("app/zy/dxAll", data);
        }

        // the mark stays cleared on the next start
        Act_Main4ZY again = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        // A new home screen, with the original reply back, must keep the mark cleared, so the read
        // state has to be stored.
        waitText(again, R.id.tv_temperature, "23.6°");
        assertEquals(View.GONE, again.findViewById(R.id.iv_unread).getVisibility());
    }

    /** A message read on an earlier start does not hide the mark of the new ones. */
    @Test
    public void newSmsShowsTheMarkBesideAReadOne() {
        Screens.loggedIn();
        // A read message with id 200 goes straight into the Area database before the screen is
        // built; the reply's new messages must still raise the mark.
        new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Area", null).getWritableDatabase())
                .newSession().getQxdxMainDao().insertOrReplace(new QxdxMain(200L, "【港区气象台】前天的短信。", null, true));
        Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        waitText(home, R.id.tv_temperature, "23.6°");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_unread).getVisibility());
    }

    /** A timed-out alias is asked again a minute later as it was sent. */
    @Test
    public void aliasTimeoutAsksTheSameAliasAgain() {
        Act_Main4ZY home = Screens.home();
        ((TagAliasCallback) ReflectionHelpers.getField(home, "mAliasCallback")).gotResult(6002, "alias_1001", null);
        // After the callback gets code 6002 for alias_1001, idling the main looper for 60 seconds
        // runs the delayed retry, which must set the same alias.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("alias_1001", JPushInterface.getAlias());
    }

    /** A reply without its list of messages leaves the messages shown. */
    @Test
    public void weatherSmsReplyWithoutItsList() throws Exception {
        Act_Main4ZY home = Screens.home();
        home.findViewById(R.id.ll_zydx).performClick();
        Act_Qxdx sms = Screens.next(home, Act_Qxdx.class);
        RecyclerView list = (RecyclerView) sms.findViewById(R.id.rv_qxdx);
        row(list, 0);
        JsonObject data = NBQXService.read("app/zy/dxAll", null).getAsJsonObject();
        // An empty object has no qxdx list.
        NBQXService.write("app/zy/dxAll", new JsonObject());
        try {
            Screens.pull(sms.findViewById(R.id.srl_qxdx));
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The loading dialog closing marks the pull as done; the three rows shown
                    // before must remain.
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
        } finally {
            NBQXService.write("app/zy/dxAll", data);
        }
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
