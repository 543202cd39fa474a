/*
 * Robolectric tests for the settings screen, which is reached through the home screen's right
 * button: push switches saved on the server and loaded again, quiet hours kept across a new
 * instance, the about text, logout, feedback and the version check. HomeTest.freshState runs
 * before the class and HomeTest.restoreState after it. After each test the version file on the
 * server is set to JsonNull, so a newer version that one test wrote cannot reach the next. The
 * update tests find the update dialog by its sureBtn. versionChecksDone joins the VersionCheck
 * threads so that the absence of a dialog can be asserted.
 */
package com.bridanix.nbqx;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bridanix.nbqx.Activity.Act_About;
import com.bridanix.nbqx.Activity.Act_Advice;
import com.bridanix.nbqx.Activity.Act_Login;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Set;
import com.bridanix.nbqx.AutoUpdate.VersionCheck;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_Set (push switches, quiet hours, about, logout), Act_Advice and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String NEWER = "27,1.3.0;${base}apk/nbqx_zy.apk;false;0;1.新增锚地能见度预报\\n2.修复已知问题";

    @BeforeClass
    public static void server() throws Exception {
        HomeTest.freshState();
    }

    @AfterClass
    public static void reset() {
        HomeTest.restoreState();
    }

    /**
     * Runs after every test, including failed ones, so no later test is offered an update.
     */
    @After
    public void sameVersion() throws Exception {
        NBQXService.write("version/zy.txt", JsonNull.INSTANCE);
    }

    private static Act_Set openSet() {
        Act_Main4ZY home = Screens.home();
        home.findViewById(R.id.public_iv_right).performClick();
        return Screens.next(home, Act_Set.class);
    }

    private static ToggleButton toggle(Act_Set set, int id) {
        return (ToggleButton) set.findViewById(id);
    }

    /**
     * Polls because the toast is posted only after the server has replied.
     */
    private static void waitToast(final String text) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The update dialog of VersionDownloadHandler, once it shows. */
    private static Dialog updateDialog() {
        return Screens.waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                return shownUpdateDialog();
            }
        });
    }

    /**
     * ShadowDialog keeps dismissed dialogs in its list, so isShowing is checked as well. It
     * returns null at once rather than waiting, so callers can assert that no update dialog is
     * showing.
     */
    private static Dialog shownUpdateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.sureBtn) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets the running version checks end and hands over what they posted. */
    private static void versionChecksDone() throws InterruptedException {
        // Each VersionCheck thread is joined for at most 15 s, and the main looper is then idled
        // so the dialog they posted gets its chance to show. Without this, assertNull could pass
        // just because the check had not finished yet.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VersionCheck) {
                thread.join(15000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushSwitchesAreSavedAndShownAgain() {
        final Act_Set set = openSet();
        // tb_qxdx turning on marks the arrival of the saved push settings, so the other switches
        // are read only after it.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toggle(set, R.id.tb_qxdx).isChecked();
            }
        });
        assertTrue(toggle(set, R.id.tb_intant).isChecked());
        assertFalse(toggle(set, R.id.tb_fhxx).isChecked());
        assertEquals(View.GONE, set.findViewById(R.id.rl_decision).getVisibility());

        // Clicking the row turns the switch on; the test then waits for user 1001 (set by
        // Screens.loggedIn) to have gzxxFlag 1 stored on the server.
        set.findViewById(R.id.rl_fhxx).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // read may return null before the first save; waitFor also swallows any exception
                // from a config without the flag and retries.
                JsonElement kept = NBQXService.read("app/push/config/1001", null);
                return kept != null && kept.getAsJsonObject().get("gzxxFlag").getAsInt() == 1;
            }
        });
        // A new instance shows that the switch is loaded back from the server rather than kept in
        // the first activity's memory.
        final Act_Set again = Robolectric.buildActivity(Act_Set.class).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toggle(again, R.id.tb_fhxx).isChecked();
            }
        });
        assertTrue(toggle(again, R.id.tb_qxdx).isChecked());
    }

    @Test
    public void quietHoursAreKept() {
        Act_Set set = openSet();
        set.findViewById(R.id.rl_night).performClick();
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_night).getVisibility());
        set.findViewById(R.id.tv_startTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        // The positive button's listener may post its work, so the main looper is idled before the
        // label is checked.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:30", ((TextView) set.findViewById(R.id.tv_startTime)).getText().toString());

        // Read back with no waiting, so the setup of the new activity restores both the switch and
        // the start time.
        Act_Set again = Robolectric.buildActivity(Act_Set.class).setup().get();
        assertTrue(toggle(again, R.id.tb_night).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_night).getVisibility());
        assertEquals("22:30", ((TextView) again.findViewById(R.id.tv_startTime)).getText().toString());
    }

    @Test
    public void aboutOpens() {
        Act_Set set = openSet();
        set.findViewById(R.id.rl_about).performClick();
        Act_About about = Screens.next(set, Act_About.class);
        assertEquals(about.getString(R.string.about4zy), ((TextView) about.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void logoutAsksThenClearsAndOpensLogin() {
        Act_Set set = openSet();
        set.findViewById(R.id.bt_exit).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出本账号？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm handler finish: it starts the login screen, finishes this one
        // and removes the stored state.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.next(set, Act_Login.class);
        assertTrue(set.isFinishing());
        // Both the preferences and the Menu and Area databases that Screens.loggedIn left behind
        // must be gone.
        assertTrue(set.getSharedPreferences("nbqx", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(set.getDatabasePath("Menu").exists());
        assertFalse(set.getDatabasePath("Area").exists());
    }

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        Act_Set set = openSet();
        set.findViewById(R.id.rl_advice).performClick();
        Act_Advice advice = Screens.next(set, Act_Advice.class);
        advice.findViewById(R.id.public_tv_right).performClick();
        // An empty submit is refused at once, with no request and no wait.
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.et_advice)).setText("锚地能见度请加密发布");
        // With the ten characters above typed, the counter reads 110.
        assertEquals("110", ((TextView) advice.findViewById(R.id.tv_num)).getText().toString());
        advice.findViewById(R.id.public_tv_right).performClick();
        waitToast("提交成功，感谢您的反馈！");
        // The server keeps the posted feedback under this key, and the typed text must be in it.
        assertTrue(NBQXService.read("app/common/feedback", null).toString().contains("锚地能见度请加密发布"));
    }

    @Test
    public void sameVersionIsTold() {
        Act_Set set = openSet();
        // Relies on the version file holding no newer version, which the @After method ensures.
        set.findViewById(R.id.rl_update).performClick();
        waitToast("当前已是最新版本");
    }

    @Test
    public void newerVersionDownloads() throws Exception {
        NBQXService.write("version/zy.txt", new JsonPrimitive(NEWER));
        // The download path needs mounted external storage, which Robolectric otherwise reports as
        // unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Act_Set set = openSet();
        set.findViewById(R.id.rl_update).performClick();
        Dialog dialog = updateDialog();
        assertEquals("检测到最新1.3.0版：", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("1.新增锚地能见度预报\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancelBtn).getVisibility());

        dialog.findViewById(R.id.sureBtn).performClick();
        // The install intent is recorded only after the download has finished, so it is polled.
        Intent install = Screens.waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(set).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals("nbqx_zy.apk", file.getName());
        // The saved file must match the server's APK byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/apk/nbqx_zy.apk")), Files.readAllBytes(file.toPath())));
    }

    @Test
    public void homeChecksOncePerDayUntilANewerVersionIsShown() throws Exception {
        NBQXService.write("version/zy.txt", new JsonPrimitive(NEWER));
        // The time of the last check is stored as a string of epoch milliseconds in this
        // preference file.
        android.content.SharedPreferences checks = RuntimeEnvironment.getApplication().getSharedPreferences("YUEXUN_CHECK_VERSION", 0);
        // checked an hour ago: no check at this start
        checks.edit().putString("versioncheckTime", String.valueOf(System.currentTimeMillis() - 3600000L)).commit();
        Screens.home();
        // Without joining the checks, the assert below could run before any dialog had a chance to
        // show.
        versionChecksDone();
        assertNull(shownUpdateDialog());

        // checked a day ago: the check runs and shows the newer version
        checks.edit().putString("versioncheckTime", String.valueOf(System.currentTimeMillis() - 86400000L)).commit();
        Screens.home();
        // Dismissing it keeps this dialog from satisfying the next updateDialog call, because
        // shownUpdateDialog skips dialogs that are no longer showing.
        updateDialog().dismiss();

        // the shown newer version clears the last check, so the next start asks again
        Screens.home();
        // The stored time was not reset before this start, so a dialog here shows that showing the
        // newer version cleared it.
        updateDialog();
    }
}
