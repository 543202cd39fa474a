package com.bridanix.nbqx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Welcome;
import com.example.greendao.DaoMaster;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the stand-in server, waiting on the main looper, screen hand-over. */
public final class Screens {

    private static ByteArrayOutputStream serverOut;

    private Screens() {
    }

    /** Starts the stand-in server in this JVM, keeping what it prints (the SMS codes) readable. */
    public static synchronized void server() throws Exception {
        if (serverOut == null) {
            serverOut = new ByteArrayOutputStream();
            final PrintStream console = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    console.write(b, off, len);
                    synchronized (serverOut) {
                        serverOut.write(b, off, len);
                    }
                }
            }, true, "UTF-8"));
        }
        NBQXService.start();
    }

    /** The code that the server prints next for this phone number (what it printed before is read once). */
    public static String smsCode(final String phone) {
        final Pattern pattern = Pattern.compile("SMS to " + phone + ": code (\\d+)");
        return waitFor(new Callable<String>() {
            @Override
            public String call() throws Exception {
                synchronized (serverOut) {
                    Matcher matcher = pattern.matcher(serverOut.toString("UTF-8"));
                    if (!matcher.find()) {
                        return null;
                    }
                    serverOut.reset();
                    return matcher.group(1);
                }
            }
        });
    }

    /** Runs the main looper until the value is non-null (or true), for at most 15 s. */
    public static <T> T waitFor(Callable<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                T result = value.call();
                if (result != null && !Boolean.FALSE.equals(result)) {
                    return result;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * waitFor that also moves the paused clock on 100 ms a try: Picasso and Glide hand their
     * pictures to the screen, and some screens their next steps, through delayed messages.
     */
    public static <T> T until(final Callable<T> value) {
        return waitFor(new Callable<T>() {
            @Override
            public T call() throws Exception {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return value.call();
            }
        });
    }

    /** Pulls the SwipeRefreshLayout: its listener runs, and the second that the screens wait passes. */
    public static void pull(View layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Scrolls the rows down and back up, so that their views are bound again, then checks that each
     * listener on the header's scroll view moves a different row.
     */
    public static void assertOneHeaderListenerPerRow(RecyclerView rows, View header) {
        for (int dy : new int[]{100, -100}) {
            for (int i = 0; i < 40; i++) {
                rows.scrollBy(0, dy);
            }
        }
        List<?> listeners = ReflectionHelpers.getField(header.findViewById(R.id.horizontalScrollView1), "mListeners");
        Set<Object> rowViews = new HashSet<>();
        for (Object listener : listeners) {
            rowViews.add(ReflectionHelpers.getField(listener, "mScrollViewArg"));
        }
        assertEquals(rowViews.size(), listeners.size());
    }

    /** Today 08:00 (the base of a morning release) plus hours, in pattern. */
    public static String today8(String pattern, int hours) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logged in as 13800000000 (userId 1001, zone 东港区): what Act_Login and Act_Welcome leave behind. */
    public static void loggedIn() {
        final Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("nbqx", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putInt("userId", 1001).putInt("zoneId", 1).apply();
        Robolectric.buildActivity(Act_Welcome.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new DaoMaster(new DaoMaster.DevOpenHelper(app, "Area", null).getWritableDatabase())
                        .newSession().getAreaDao().count() > 0;
            }
        });
    }

    /** The zy home screen, logged in, once the server's reply is shown. */
    public static Act_Main4ZY home() {
        loggedIn();
        final Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(((TextView) home.findViewById(R.id.tv_temperature)).getText().toString());
            }
        });
        return home;
    }

    /** Taps the module of that name in the drawer (Frag_LeftMenu) of the screen. */
    public static void drawer(final Activity screen, final String module) {
        View cell = waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView menu = (RecyclerView) screen.findViewById(R.id.rv_menu);
                for (int i = 0; i < menu.getChildCount(); i++) {
                    TextView name = (TextView) menu.getChildAt(i).findViewById(R.id.tv_module);
                    if (module.equals(name.getText().toString())) {
                        return menu.getChildAt(i);
                    }
                }
                return null;
            }
        });
        cell.performClick();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
