/*
 * Robolectric tests of the app's first screens. The main test types a phone number and the SMS
 * code, logs in, waits until the welcome screen has stored areas, then opens the home screen and
 * checks the location, the temperature, two warnings and the seven-day list. The other two tests
 * check that a wrong code and a short phone number both leave the login screen open with a toast.
 * openLogin saves its controller in the static loginScreen, which the @After method tears down, so
 * every test must call openLogin before it ends.
 */
package com.bridanix.nbqx;

import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_Login;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Welcome;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Act_Login → Act_Welcome → Act_Main4ZY against the stand-in server. Run alone, it is
 * the README's start command and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * An 11-digit number; malformedPhoneIsRefused uses the 7-digit "1380000" to fail the phone
     * check.
     */
    private static final String PHONE = "13800000000";

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    private static ActivityController<Act_Login> loginScreen;

    /** Act_Login with the permissions it asks for granted, as a user would. */
    private static Act_Login openLogin() {
        // setup() runs the activity through create, start and resume, which is when it records its
        // permission request.
        loginScreen = Robolectric.buildActivity(Act_Login.class).setup();
        Act_Login login = loginScreen.get();
        // Grants exactly the permissions the activity last requested, then reports each of them as
        // granted through its callback with request code 0.
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(0, asked, granted);
        return login;
    }

    /** The login screen is left, so its code countdown does not tick on into the next test. */
    @After
    public void closeLogin() {
        // Destroying the screen here depends on openLogin having set loginScreen in the same test.
        loginScreen.pause().stop().destroy();
    }

    @Test
    public void loginWelcomeHome() {
        final Act_Login login = openLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText(PHONE);
        // Asks for the code; the field below is then filled with the code that Screens.smsCode
        // gives for PHONE.
        login.findViewById(R.id.bt_getYzm).performClick();
        ((EditText) login.findViewById(R.id.et_yzm)).setText(Screens.smsCode(PHONE));
        login.findViewById(R.id.bt_login).performClick();
        // Logging in counts as done once the login activity is finishing.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });

        final Act_Welcome welcome = Screens.next(login, Act_Welcome.class);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opens the "Area" database the app writes to; the welcome screen is only used
                // once at least one area row is stored.
                AreaDao areas = new DaoMaster(new DaoMaster.DevOpenHelper(welcome, "Area", null)
                        .getWritableDatabase()).newSession().getAreaDao();
                return areas.count() > 0;
            }
        });
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        // Steps the pager through every page in turn before pressing bt_open.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
        }
        welcome.findViewById(R.id.bt_open).performClick();

        final Act_Main4ZY home = Screens.next(welcome, Act_Main4ZY.class);
        // The home screen must show this district name as soon as it opens; the temperature below
        // arrives later, so it is awaited instead of asserted.
        assertEquals("东港区", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "23.6°".equals(((TextView) home.findViewById(R.id.tv_temperature)).getText().toString());
            }
        });
        RecyclerView warnings = (RecyclerView) home.findViewById(R.id.rv_warn);
        assertEquals(2, warnings.getAdapter().getItemCount());
        System.out.println("Act_Main4ZY shows: " + Screens.texts(home.findViewById(R.id.drawerLayout)));
        System.out.println("warnings: " + warnings.getAdapter().getItemCount());

        home.findViewById(R.id.ll_week).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) home.findViewById(R.id.rv_7day)).getChildCount() > 0;
            }
        });
        System.out.println("7 days: " + Screens.texts(home.findViewById(R.id.rv_7day)));
    }

    @Test
    public void wrongCodeStaysOnLogin() {
        Act_Login login = openLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText(PHONE);
        login.findViewById(R.id.bt_getYzm).performClick();
        String code = Screens.smsCode(PHONE);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.bt_login).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A rejected code shows this toast text, and the login activity must not finish.
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneIsRefused() {
        Act_Login login = openLogin();
        ((EditText) login.findViewById(R.id.et_login)).setText("1380000");
        login.findViewById(R.id.bt_getYzm).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any toast, then checks that it is the wrongPhoneNum string.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrongPhoneNum), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
