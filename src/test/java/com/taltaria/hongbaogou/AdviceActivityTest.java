/*
 * Drives the feedback screen against the local shop server. fillAndSend ticks rows 0 and 2, fills
 * the three text fields and presses send. The tests then check the stored post and the dialog, the
 * toast shown when the server is down, and the back arrow.
 */
package com.taltaria.hongbaogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.taltaria.hongbaogou.activity.AdviceActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {
    private AdviceActivity advice;

    @Before
    public void open() throws Exception {
        // Does nothing if the server is already running.
        ShopServer.start();
        advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so the rows exist
        // before fillAndSend clicks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillAndSend() {
        ListView rows = advice.findViewById(R.id.advice_lv);
        // The view, position and id are all set to the row index, ticking rows 0 and 2.
        for (int position : new int[] {0, 2}) {
            rows.performItemClick(rows.getChildAt(position), position, position);
        }
        ((EditText) advice.findViewById(R.id.advice_et_first)).setText("a");
        ((EditText) advice.findViewById(R.id.advice_et_second)).setText("b");
        ((EditText) advice.findViewById(R.id.advice_et_three)).setText("c");
        advice.findViewById(R.id.advice_tv_send).performClick();
    }

    @Test
    public void sendPostsTheTickedRowsAndFieldsAndTheDialogClosesTheScreen() throws Exception {
        // The stored posts can include earlier tests' posts, so only the entry at this index
        // belongs to this test.
        int stored = ShopServer.advice.size();
        fillAndSend();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The post goes out on another thread, so the test waits until the server has stored it.
        StartApp.waitFor(() -> ShopServer.advice.size() > stored);
        Map<String, String> post = ShopServer.advice.get(stored);
        assertEquals("0", post.get("imei"));
        // The type field joins the ticked rows and the three texts a, b and c in this exact
        // format.
        assertEquals("编号02其他：a;建议：b;联系：c;", post.get("type"));
        dialog.findViewById(R.id.kuang_back).performClick();
        assertTrue(advice.isFinishing());
    }

    @Test
    public void failedPostToasts() throws Exception {
        // With the server down the post fails. The finally block restarts it so later tests still
        // find it.
        ShopServer.stop();
        try {
            fillAndSend();
            StartApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ShopServer.start();
        }
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowClosesTheScreen() {
        advice.findViewById(R.id.advice_iv_back).performClick();
        assertTrue(advice.isFinishing());
    }
}
