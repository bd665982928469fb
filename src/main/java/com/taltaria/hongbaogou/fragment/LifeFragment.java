/*
 * Shows a row of tabs over a ViewPager, one page per Child entry passed in the fragment's
 * arguments. onCreateView reads the arguments once. setTitle then builds the pages and titles, and
 * initFragment wires the pager, tab bar and arrow buttons to them through a
 * TakeOutFragmentAdapter. The inflated root view is cached and detached from any earlier parent
 * before being returned. The left and right arrow images step the pager one page back or forward.
 */
package com.taltaria.hongbaogou.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.taltaria.hongbaogou.Bean.Child;
import com.taltaria.hongbaogou.Bean.Main;
import com.taltaria.hongbaogou.R;
import com.taltaria.hongbaogou.adapter.TakeOutFragmentAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class LifeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set by onTabSelected to the tapped tab's position, and overwritten in onClick with the
     * pager's current item.
     */
    private int select;
    private int targetTab;
    private TabLayout mTablayout;

    /**
     * Created on the first onCreateView only, so later calls reuse the same view and pages instead
     * of rebuilding them.
     */
    private View rootViews;
    private ViewPager mViewPager;

    private List<Fragment> list = new ArrayList<Fragment>();
    private List<TextView> tvlist = new ArrayList<TextView>();
    /**
     * Holds the tab titles; setTitle sizes it to the tab list.
     */
    private String[] titles = new String[10];
    /**
     * Holds one NewFragment per tab entry, in tab order; pages.get(i) is labelled by titles[i].
     */
    private List<Fragment> pages = new ArrayList<Fragment>();
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TakeOutFragmentAdapter adapter;
    private ImageView left;
    private ImageView right;
    private ListView listview;
    public static final String ARGUMENT = "argument";
    public static final String PICTURE = "Picurl";
    public static final String PICTUREND = "Picurlnd";
    public static final String TAB="tab";
    public static final String ADVICE="advice";
    private String mArgument;
    private String advice;
    private int num;
    private ArrayList<Child> tab=new ArrayList<Child>();

    public LifeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Arguments must be set before the first call, and ADVICE must hold a decimal integer
        // string, or parseInt throws NumberFormatException; "2", for example, gives num 2.
        if (rootViews == null) {

            rootViews = inflater.inflate(R.layout.fragment_life, null);
            Bundle args=getArguments();
            mArgument=args.getString(ARGUMENT);
            advice=args.getString(ADVICE);
            num =Integer.parseInt(advice);
            tab=args.getParcelableArrayList(TAB);

            // setTitle has to run before initFragment, because the adapter is built from the pages
            // and titles it fills.
            setTitle();
            initFragment();
        }
        // A View can have only one parent, so the cached view is removed from the previous
        // container before the framework adds it again.
        ViewGroup parent = (ViewGroup) rootViews.getParent();
        if (parent != null) {
            parent.removeView(rootViews);
        }
        return rootViews;
    }

    /**
     * Written by onPageScrolled with the index of the leftmost visible page while the pager moves.
     */
    public int scrolledPosition=0;

    /**
     * Builds a NewFragment for each entry. Its arguments carry the entry id, both picture URLs and
     * the entry's index as a string, so the third entry gets ADVICE "2". The title at the same
     * index comes from getName.
     */
    private void setTitle() {

        titles = new String[tab.size()];
        for (int i = 0; i < tab.size(); i++) {
            NewFragment mfragment = new NewFragment();
            Bundle argument1 = new Bundle();
            argument1.putString(ARGUMENT, tab.get(i).getId());
            argument1.putString(PICTURE,tab.get(i).getPicurl());
            argument1.putString(PICTUREND,tab.get(i).getPicurlnd());
            argument1.putString(ADVICE, i + "");
            mfragment.setArguments(argument1);
            pages.add(i, mfragment);
            titles[i]=tab.get(i).getName();
            // getContext is used here, so this runs while the fragment is attached; tvlist gains
            // one TextView per tab.
            TextView tv=new TextView(getContext());
            tvlist.add(tv);
        }

    }

    /**
     * Requests JSON from the URL formed by joining two string resources and parses the reply into
     * Main with Gson. The callback runs after the response arrives and adds a NewFragment per tab
     * entry, carrying mArgument and its index, while setting the titles at the same indexes.
     */
    private void getMessage() {

        AsyncHttpClient client = new AsyncHttpClient();

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        try {
            new UrlEncodedFormEntity(list, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.get(getResources().getString(R.string.url) + getResources().getString(R.string.first), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Gson mgson = new Gson();
                Main title = mgson.fromJson(content, Main.class);
                title.getData();
                Log.e("thing.size", "" + title.toString());
                for (int i = 0; i < tab.size(); i++) {
                    NewFragment mfragment = new NewFragment();
                    Bundle argument1 = new Bundle();
                    argument1.putString(ARGUMENT, mArgument + "");
                    argument1.putString(ADVICE, i + "");
                    mfragment.setArguments(argument1);
                    pages.add(i, mfragment);
                    titles[i]=tab.get(i).getName();
                }
                super.onSuccess(statusCode, headers, content);
            }
        });
    }
    /**
     * Views are looked up in rootViews, so this depends on the inflation in onCreateView having
     * already happened.
     */
    private void initFragment() {
        mTablayout = (TabLayout) rootViews.findViewById(R.id.life_tabLayout);
        mViewPager = (ViewPager) rootViews.findViewById(R.id.life_viewpager);
        left = (ImageView) rootViews.findViewById(R.id.life_left);
        right = (ImageView) rootViews.findViewById(R.id.life_right);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        mTablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrolledPosition=position;

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The adapter receives the same pages list and titles array this fragment filled in
        // setTitle.
        TakeOutFragmentAdapter adapter =
                new TakeOutFragmentAdapter(getChildFragmentManager(), pages, titles);

        mViewPager.setAdapter(adapter);

        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                select =tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Builds the tabs from the pager's adapter and keeps tab selection and page swipes in
        // step, so it comes after setAdapter.
        mTablayout.setupWithViewPager(mViewPager);

    }


    @Override
    public void onClick(View v) {
        // Both arrows work from the pager's current item. On page 2, left targets 1 and right
        // targets 3; on page 0, left gives -1, which ViewPager clamps to the first page.
        switch (v.getId()) {
            case R.id.life_left:
                select=mViewPager.getCurrentItem();
                targetTab = select - 1;
                Log.e("b", "" + targetTab);
                changeView(targetTab);
                break;
            case R.id.life_right:
                select=mViewPager.getCurrentItem();
                targetTab = select + 1;
                Log.e("a", "" + targetTab);
                changeView(targetTab);
                break;
        }
    }
    private void changeView(int desTab) {

        // Passing true makes the pager animate the scroll to the target page.
        mViewPager.setCurrentItem(desTab, true);
    }

    /**
     * Returns a TakeOutFragment whose arguments hold the given string under ARGUMENT.
     */
    public static TakeOutFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        TakeOutFragment contentFragment = new TakeOutFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

}
