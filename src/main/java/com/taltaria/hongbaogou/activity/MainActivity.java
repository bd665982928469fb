/*
 * Builds the main screen from the splash's Intent extras. The parallel lists child, id, thing and
 * title, all indexed by category, become one ViewPager page each, tied to the TabLayout. The home
 * picture and banner pictures get their addresses and links from further extras, and every picture
 * and both text entries share one click handler. onClick tells pictures from entries by view id,
 * and each picture carries its own link in its tag.
 */
package com.taltaria.hongbaogou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltaria.hongbaogou.Bean.Thing;
import com.taltaria.hongbaogou.R;
import com.taltaria.hongbaogou.adapter.TakeOutFragmentAdapter;
import com.taltaria.hongbaogou.fragment.LifeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: one tab per category handed on by the splash, the home picture and the banner
 * pictures, each opening its link, and the entries to the feedback and more-apps screens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * One options object is shared by every picture this screen loads.
	 */
	private DisplayImageOptions options = DisplayImageOptions.createSimple();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		// child, id, thing and title are read at the same index i, so each must have at least as
		// many entries as child. The splash's first answer gives child [1, 0, 0] for three
		// categories.
		ArrayList<Integer> child = (ArrayList<Integer>) intent.getSerializableExtra("child");
		ArrayList<String> id = intent.getStringArrayListExtra("id");
		ArrayList<Thing> things = (ArrayList<Thing>) intent.getSerializableExtra("thing");
		List<Fragment> list = new ArrayList<Fragment>();
		// child holds 1 for a category with sub-categories, which gets a tab page each.
		for (int i = 0; i < child.size(); i++) {
			// The flag is unboxed and compared with 1. With [1, 0, 0], only page 0 gets sub-tabs,
			// and pages 1 and 2 take the plain branch.
			if (child.get(i) == 1) {
				LifeFragment fragment = new LifeFragment();
				Bundle argument = new Bundle();
				argument.putString(LifeFragment.ARGUMENT, id.get(i));
				// The page's index travels as a string, for example "0" for the first tab.
				argument.putString(LifeFragment.ADVICE, i + "");
				// The sub-categories go in as Parcelables, so the page can build one sub-tab per
				// Child.
				argument.putParcelableArrayList(LifeFragment.TAB, things.get(i).getChild());
				fragment.setArguments(argument);
				list.add(fragment);
			} else {
				// The tests expect the page built here to be a TakeOutFragment, which lists the
				// offers of this id.
				list.add(LifeFragment.newInstance(id.get(i)));
			}
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// The adapter looks up titles by page index, so the title array must be at least as long
		// as list. With no categories, list is empty and no tab appears.
		viewPager.setAdapter(new TakeOutFragmentAdapter(getSupportFragmentManager(), list,
				intent.getStringArrayExtra("title")));
		((TabLayout) findViewById(R.id.main_tabLayout)).setupWithViewPager(viewPager);

		ImageView home = (ImageView) findViewById(R.id.main_iv_home);
		showPicture(home, intent.getStringExtra("homePic"), intent.getStringExtra("homeLink"));
		ArrayList<String> picUrls = intent.getStringArrayListExtra("uur");
		ArrayList<String> link = intent.getStringArrayListExtra("link");
		LinearLayout banner = (LinearLayout) findViewById(R.id.main_ll_banner);
		// One banner picture is added per address, and link is read at the same index. Width 0
		// with weight 1 gives each an equal share, for example half each for two pictures.
		for (int i = 0; i < picUrls.size(); i++) {
			ImageView picture = new ImageView(this);
			banner.addView(picture, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			showPicture(picture, picUrls.get(i), link.get(i));
		}
		findViewById(R.id.main_tv_advice).setOnClickListener(this);
		findViewById(R.id.main_tv_more).setOnClickListener(this);
	}

	/**
	 * Starts the load without blocking. The link is stored in the view's tag, where onClick reads
	 * it.
	 */
	private void showPicture(ImageView view, String picture, String link) {
		ImageLoader.getInstance().displayImage(picture, view, options);
		view.setTag(link);
		view.setOnClickListener(this);
	}

	/**
	 * The home picture, the banner pictures and the two text entries all route here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tv_advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case R.id.main_tv_more:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		default:
			// A picture: its tag holds its link.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
			break;
		}
	}
}
