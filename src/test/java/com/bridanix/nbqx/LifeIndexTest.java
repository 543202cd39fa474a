/*
 * Tests Act_LifeIndex, which builds its rows from app/common/shzs/data. It covers the rows
 * themselves, the advice dialog a row opens, and a reload that gets a null reply. opened() logs
 * in, builds the activity and waits until at least one row is laid out. row() binds any adapter
 * position into a new holder, so rows past the visible ones can be read as well.
 */
package com.bridanix.nbqx;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_LifeIndex;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Act_LifeIndex (jc drawer 生活指数): app/common/shzs/data. */
@RunWith(RobolectricTestRunner.class)
public class LifeIndexTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** The row at position as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is created with the view type of that position and then bound directly. It is
        // never attached to the list, so the layout does not affect what it shows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Act_LifeIndex, logged in, once its list shows rows. */
    private static Act_LifeIndex opened() {
        Screens.loggedIn();
        Act_LifeIndex screen = Robolectric.buildActivity(Act_LifeIndex.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lifeIndex);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any laid-out row is enough here; the full count is checked through the adapter
                // in the tests.
                return list.getChildCount() > 0;
            }
        });
        return screen;
    }

    @Test
    public void eachIndexWithLevelAndAdvice() {
        Act_LifeIndex screen = opened();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lifeIndex);
        List<String> rows = new ArrayList<>();
        // The loop runs over the adapter's item count rather than the children, because fewer rows
        // than that may be laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(Screens.texts(row(list, i)).toString());
        }
        // every non-null field but publishTime is a row; "A：B：C" (mbzs) and null (slhx) give none
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(rows.toString(), rows.contains("[穿衣指数, 较舒适, 建议穿薄外套或牛仔裤等服装。]"));
        assertTrue(rows.toString(), rows.contains("[洗晒指数, 适宜]"));
        assertTrue(rows.toString(), rows.contains("[降水概率, 20%]"));
        assertFalse(rows.toString().contains("霉变指数"));
        assertFalse(rows.toString().contains("森林火险"));
        // The header shows today's date as MM月dd日, formatted with the default locale and time
        // zone, in the same way the screen does it.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()),
                ((TextView) screen.findViewById(R.id.public_tv_right)).getText().toString());

        // The first laid-out child must read the same as position 0 bound through row(), which
        // confirms that the helper matches the list.
        assertEquals(rows.get(0), Screens.texts(list.getChildAt(0)).toString());
        list.getChildAt(0).performClick();
        // Clicking the row opens an AlertDialog whose message is that row's advice text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("建议穿薄外套或牛仔裤等服装。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void reloadWithoutDataEmptiesTheList() throws Exception {
        Act_LifeIndex screen = opened();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_lifeIndex);
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // A null reply for the path makes the reload show the no-data toast.
        handlers.put("app/common/shzs/data", req -> null);
        try {
            Screens.pull(screen.findViewById(R.id.sr_lifeIndex));
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // Idling the main looper lets the list lay out again before its children are counted.
            ShadowLooper.idleMainLooper();
            // Unlike the alert list in IntantRemindTest, this list is emptied when a reload brings
            // no data.
            assertEquals(0, list.getChildCount());
        } finally {
            // Removing the entry keeps the null reply from reaching later tests.
            handlers.remove("app/common/shzs/data");
        }
    }
}
