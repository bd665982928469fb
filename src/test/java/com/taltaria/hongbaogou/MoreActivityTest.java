/*
 * Opens the recommended-apps screen against the local shop server. The test checks the two rows'
 * texts, then presses download on one row and answers yes, then on the other and answers no.
 */
package com.taltaria.hongbaogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.hongbaogou.activity.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    @Test
    public void listsTheAppsAndOpensADownloadOnlyOnYes() throws Exception {
        ShopServer.start();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView apps = more.findViewById(R.id.more_lv);
        // The list is filled only when the server's answer arrives.
        StartApp.waitFor(() -> apps.getAdapter() != null);
        assertEquals(2, apps.getAdapter().getCount());
        // Builds row 1 directly to read its texts, without any layout.
        View row = apps.getAdapter().getView(1, null, apps);
        assertEquals("天气通", ((TextView) row.findViewById(R.id.more_app_name)).getText().toString());
        assertEquals("出门前看一眼", ((TextView) row.findViewById(R.id.more_app_content)).getText().toString());

        // Download first asks for confirmation, so nothing starts until the dialog is answered.
        row.findViewById(R.id.more_app_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载天气通", shadowOf(dialog).getTitle().toString());
        assertEquals("确定吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.shop.example/download/tianqi.apk", download.getDataString());

        apps.getAdapter().getView(0, null, apps).findViewById(R.id.more_app_download).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The earlier download Intent was already taken at the earlier check, so null here means
        // the no answer started nothing.
        assertNull(shadowOf(more).getNextStartedActivity());
    }
}
