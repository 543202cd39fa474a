/*
 * Checks the strong-convection screen by swapping request handlers in the map returned by
 * IntantRemindTest.handlers. One test wraps the four picture files to record which are fetched as
 * each choice is clicked, one makes app/zy/qdlfx answer with an empty array, and one answers with
 * a picture for every product except one. Each test restores or removes its handlers in finally,
 * since the map outlives the test and later tests would otherwise get these replies.
 */
package com.bridanix.nbqx;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_StrongConvective;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertNull;

/** 强对流分析: Act_StrongConvective (app/zy/qdlfx and the picture of its reply). */
@RunWith(RobolectricTestRunner.class)
public class StrongConvectiveTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Test
    public void eachChoiceShowsItsPicture() throws Exception {
        // Synchronized because handlers may add to it from a different thread than the one polling
        // it.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        String[] pictures = {"qpf", "zhfsl", "zhfsl2", "spffy"};
        for (String picture : pictures) {
            final String path = "pic/qdl/" + picture + ".png";
            // Each wrapper records its path and then serves the file as before, so the test can
            // tell which picture was asked for.
            handlers.put(path, req -> {
                asked.add(path);
                return NBQXService.file(path, req);
            });
        }
        try {
            Act_Main4ZY home = Screens.home();
            home.findViewById(R.id.tv_qdl).performClick();
            final Act_StrongConvective screen = Screens.next(home, Act_StrongConvective.class);
            final ImageView content = (ImageView) screen.findViewById(R.id.content);
            int[] choices = {R.id.qpf, R.id.zhfsl, R.id.zhfsl2, R.id.spffy};
            // The first choice is shown when the screen opens, so only the later ones are clicked.
            for (int i = 0; i < choices.length; i++) {
                if (i > 0) {
                    // Clearing the image first means the wait below can only end on the newly
                    // chosen picture, not the one already shown.
                    content.setImageDrawable(null);
                    screen.findViewById(choices[i]).performClick();
                }
                final String path = "pic/qdl/" + pictures[i] + ".png";
                // Done when this path was requested, a drawable is set and the progress bar is
                // gone.
                Screens.until(() -> asked.contains(path) && content.getDrawable() != null
                        && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            }
        } finally {
            for (String picture : pictures) {
                handlers.remove("pic/qdl/" + picture + ".png");
            }
        }
    }

    @Test
    public void emptyReplyClosesTheLoadingDialog() throws Exception {
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // put returns the handler it replaces, kept so finally can put it back.
        NBQXService.Handler qdlfx = handlers.put("app/zy/qdlfx", req -> {
            asked.add(req.param("picName"));
            return new JsonArray();
        });
        try {
            Act_Main4ZY home = Screens.home();
            Screens.drawer(home, "强对流分析");
            Screens.next(home, Act_StrongConvective.class);
            // The first request carries picName 6分钟降水预报; even with the empty array as reply the
            // loading dialog must go away.
            Screens.waitFor(() -> asked.contains("6分钟降水预报"));
            // Taken after that request was seen, so it is the dialog shown for this load.
            final Dialog loading = ShadowDialog.getLatestDialog();
            Screens.waitFor(() -> !loading.isShowing());
        } finally {
            handlers.put("app/zy/qdlfx", qdlfx);
        }
    }

    /** A product without pictures, chosen after one with its picture, shows none. */
    @Test
    public void productWithoutPicturesShowsNone() throws Exception {
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        NBQXService.Handler qdlfx = handlers.put("app/zy/qdlfx", req -> JsonParser.parseString(
                "雷达组合反射率".equals(req.param("picName")) ? "[]" : "[{\"picPath\": \"pic\\\\ld\\\\thunder.png\"}]"));
        try {
            Act_Main4ZY home = Screens.home();
            home.findViewById(R.id.tv_qdl).performClick();
            Act_StrongConvective screen = Screens.next(home, Act_StrongConvective.class);
            ImageView content = (ImageView) screen.findViewById(R.id.content);
            // Checks the first product's picture is shown before another choice is made.
            Pictures.loaded(content, "pic/ld/thunder.png");
            // The assertions below rely on this choice sending the picName answered with [],
            // 雷达组合反射率.
            screen.findViewById(R.id.zhfsl).performClick();
            final Dialog loading = ShadowDialog.getLatestDialog();
            Screens.waitFor(() -> !loading.isShowing());
            // Showing nothing is checked as a BitmapDrawable whose bitmap is null; the cast fails
            // if any other drawable type is set.
            assertNull(((BitmapDrawable) content.getDrawable()).getBitmap());
        } finally {
            handlers.put("app/zy/qdlfx", qdlfx);
        }
    }
}
