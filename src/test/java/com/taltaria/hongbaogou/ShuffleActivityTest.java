/*
 * Covers the splash screen's choice between fetching /first and reusing the answer cached in the
 * sendMess preferences. The tests cover a first fetch, a relaunch inside the two-day window, and a
 * missing network.
 */
package com.taltaria.hongbaogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.taltaria.hongbaogou.activity.ShuffleActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShuffleActivityTest {
    /**
     * The server's answers contain absolute addresses under this base.
     */
    private static final String URL = "http://api.shop.example";

    @Before
    public void server() throws Exception {
        ShopServer.start();
    }

    @Test
    public void firstLaunchFetchesAndHandsEverythingOn() throws Exception {
        // hits may already count earlier tests' requests, so the count is taken before the splash
        // runs.
        int fetched = ShopServer.hits.getOrDefault("/first", 0);
        Intent main = StartApp.splash();
        assertEquals(fetched + 1, (int) ShopServer.hits.get("/first"));
        assertEquals(Arrays.asList("美食", "打车", "旅游"), Arrays.asList(main.getStringArrayExtra("title")));
        assertEquals(Arrays.asList("1", "2", "3"), main.getStringArrayListExtra("id"));
        // The flags are 1 for 美食, which has sub-categories, and 0 for the other two.
        assertEquals(Arrays.asList(1, 0, 0), main.getSerializableExtra("child"));
        assertEquals(Arrays.asList(URL + "/img/banner1.png", URL + "/img/banner2.png"), main.getStringArrayListExtra("uur"));
        assertEquals(Arrays.asList(URL + "/sale/1", URL + "/sale/2"), main.getStringArrayListExtra("link"));
        assertEquals(URL + "/img/home.png", main.getStringExtra("homePic"));
        assertEquals(URL + "/sale/home", main.getStringExtra("homeLink"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The download time was saved less than a minute before this check.
        assertTrue(System.currentTimeMillis() - prefs().getLong("lastDate", 0) < 60000);
    }

    @Test
    public void relaunchWithinTwoDaysUsesTheCachedContent() throws Exception {
        // This is 47 hours ago, one hour inside the 48-hour window, so the cache must still be
        // used.
        long downloaded = System.currentTimeMillis() - 47 * 60 * 60 * 1000L;
        prefs().edit().putLong("lastDate", downloaded)
                .putString("Content", "{\"data\":[{\"id\":\"7\",\"name\":\"缓存\",\"child\":[]}]}").commit();
        int fetched = ShopServer.hits.getOrDefault("/first", 0);
        Intent main = StartApp.splash();
        // The unchanged count shows that no request went to /first.
        assertEquals(fetched, (int) ShopServer.hits.getOrDefault("/first", 0));
        assertEquals("缓存", main.getStringArrayExtra("title")[0]);
        assertEquals(Arrays.asList("7"), main.getStringArrayListExtra("id"));
        assertEquals(Arrays.asList(0), main.getSerializableExtra("child"));
        // The two days count from the download, so the next launch an hour on fetches again.
        assertEquals(downloaded, prefs().getLong("lastDate", 0));
    }

    /**
     * MainActivityTest also uses this to write cached content.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sendMess", Context.MODE_PRIVATE);
    }

    @Test
    public void noNetworkToasts() {
        // With no active network the splash shows its toast and no Intent is checked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        Robolectric.buildActivity(ShuffleActivity.class).setup();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }
}
