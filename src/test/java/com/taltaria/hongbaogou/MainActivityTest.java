/*
 * Runs the whole start path, from splash to main screen, against the local shop server's three
 * categories. The tests check the tabs, the pictures and their links, the two entries, the
 * sub-category pages and their offers, a cached answer of eleven categories, and a main screen
 * built from a splash that got nothing.
 */
package com.taltaria.hongbaogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltaria.hongbaogou.Bean.Data;
import com.taltaria.hongbaogou.activity.AdviceActivity;
import com.taltaria.hongbaogou.activity.MainActivity;
import com.taltaria.hongbaogou.activity.MoreActivity;
import com.taltaria.hongbaogou.fragment.TakeOutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsCategoryTabsPicturesAndEntries() throws Exception {
        // Goes through the splash, so the tabs reflect the server's first answer.
        MainActivity main = StartApp.launch();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        // The three categories are 美食, 打车 and 旅游, in server order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("旅游", tabs.getTabAt(2).getText());
        main.findViewById(R.id.main_iv_home).performClick();
        assertEquals("http://api.shop.example/sale/home", shadowOf(main).getNextStartedActivity().getDataString());
        LinearLayout banner = main.findViewById(R.id.main_ll_banner);
        // There is one banner view per banner address, two in the server's answer.
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://api.shop.example/sale/2", view.getDataString());
        main.findViewById(R.id.main_tv_advice).performClick();
        assertEquals(AdviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_tv_more).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPagesListTheirOffersAndTheArrowsMoveOnePage() throws Exception {
        MainActivity main = StartApp.launch();
        // Fragment 0 is the page of category 1, the only category flagged as having
        // sub-categories.
        View life = main.getSupportFragmentManager().getFragments().get(0).getView();
        TabLayout tabs = life.findViewById(R.id.life_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("团购", tabs.getTabAt(1).getText());
        // Found inside the first sub-tab, which lists the first sub-category's offers.
        ListView offers = life.findViewById(R.id.new_lv);
        // The offers arrive asynchronously, so the test waits for the adapter before counting.
        StartApp.waitFor(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("夜宵红包", ((Data) offers.getAdapter().getItem(1)).title);
        // This offer has no picture, so the row shows the sub-category's.
        ImageView picture = offers.getAdapter().getView(1, null, offers).findViewById(R.id.new_iv_img);
        StartApp.waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());

        ViewPager pager = life.findViewById(R.id.life_viewpager);
        // On page 0, the left arrow stays at 0, while the right arrow moves to 1.
        life.findViewById(R.id.life_left).performClick();
        assertEquals(0, pager.getCurrentItem());
        life.findViewById(R.id.life_right).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Category 2 has no sub-categories, so its page is the plain list fragment.
        Fragment taxi = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(taxi instanceof TakeOutFragment);
        ListView taxiOffers = (ListView) taxi.getView();
        StartApp.waitFor(() -> taxiOffers.getAdapter() != null);
        assertEquals(1, taxiOffers.getAdapter().getCount());
        assertEquals("打车券5元", ((Data) taxiOffers.getAdapter().getItem(0)).title);
    }

    @Test
    public void elevenCategoriesAndSubCategoriesAllGetTabs() throws Exception {
        // Builds eleven categories with ids "0" to "10" and names 类0 to 类10. Only category 0 holds
        // children, eleven of them with ids "10" to "110" and names 子0 to 子10.
        StringBuilder children = new StringBuilder(), content = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 11; i++) {
            children.append(i == 0 ? "" : ",").append("{\"id\":\"1").append(i).append("\",\"name\":\"子").append(i).append("\"}");
        }
        for (int i = 0; i < 11; i++) {
            content.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"类").append(i)
                    .append("\",\"child\":[").append(i == 0 ? children : "").append("]}");
        }
        // With lastDate set to now, the splash takes this cached content rather than asking the
        // server.
        ShuffleActivityTest.prefs().edit().putLong("lastDate", System.currentTimeMillis())
                .putString("Content", content.append("]}").toString()).commit();
        MainActivity main = StartApp.launch();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        // The count covers all eleven, so the tab count has no cap at ten.
        assertEquals(11, tabs.getTabCount());
        assertEquals("类10", tabs.getTabAt(10).getText());
        View life = main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("子10", ((TabLayout) life.findViewById(R.id.life_tabLayout)).getTabAt(10).getText());
    }

    @Test
    public void showsNoPagesWhenTheSplashGotNoCategories() throws Exception {
        // The splash runs with the server down, so it hands on without categories. The finally
        // block restarts the server for later tests.
        ShopServer.stop();
        Intent intent;
        try {
            intent = StartApp.splash();
        } finally {
            ShopServer.start();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The empty child list makes no pages, so there are no tabs.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabCount());
    }
}
