/*
 * Checks that WXEntryActivity logs the errCode extra of its starting Intent under the WX tag.
 */
package com.taltaria.hongbaogou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taltaria.hongbaogou.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void logsTheErrorCodeThatWeChatDelivers() {
        // Only create runs, which is enough for the log entry, and -2 is passed as the error code.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).create();
        // The first entry under WX carries the code passed in.
        assertEquals("errCode = -2", ShadowLog.getLogsForTag("WX").get(0).msg);
    }
}
