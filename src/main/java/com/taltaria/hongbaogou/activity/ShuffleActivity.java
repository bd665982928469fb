/*
 * Acts as a four-second start screen that gathers the data MainActivity needs and then hands it
 * over. The category list is read from the "sendMess" preferences when it was downloaded less than
 * two days ago, and is fetched from the server otherwise. getMessage and setMessage both parse it
 * into things, titles, child, id and titleList, while getPic and setHomePic fetch the picture list
 * and home picture on every launch. Asynchronous callbacks fill these fields, and the delayed
 * Runnable copies whatever they hold at that moment into the Intent, so a reply slower than four
 * seconds does not reach MainActivity.
 */
package com.taltaria.hongbaogou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateUtils;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.taltaria.hongbaogou.Bean.Child;
import com.taltaria.hongbaogou.Bean.Main;
import com.taltaria.hongbaogou.Bean.Thing;
import com.taltaria.hongbaogou.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuffleActivity extends Activity {
	private ArrayList<Thing> things;
	/**
	 * 10 empty slots until setMessage or getMessage sizes it to the categories that they read.
	 */
	private String[] titles = new String[10];
	private ArrayList<Integer> child = new ArrayList<Integer>();
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<ArrayList<Child>> tab = new ArrayList<ArrayList<Child>>();
	private String Content, Ifnothing, proxy;
	private Context context;
	private int port;
	private NetworkInfo networkInfo;
	private HttpClient httpClient;
	private String homePic, homeLink;
	SharedPreferences sp;
	List<String> picUrls = new ArrayList<String>();
	List<String> link = new ArrayList<String>();
	public ActivityCompat requestPermissions;
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shuffle);
		MobclickAgent.updateOnlineConfig(this);
		context = this;
		proxy = Proxy.getDefaultHost();
		// Proxy.getDefaultPort gives -1 when no proxy port is set; 80 is used instead.
		port = Proxy.getDefaultPort() == -1 ? 80 : Proxy
				.getDefaultPort();
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured once here; isMobileNetwork reads this snapshot, not the current network state.
		networkInfo = connMgr.getActiveNetworkInfo();
		sp = this.getSharedPreferences("sendMess", Context.MODE_PRIVATE);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		long lastDate = sp.getLong("lastDate", 0);

		// Whole days since the last download, rounded down. 47 hours gives 1, so the cached list is
		// used; 48 hours or more fetches again. With no stored date (0) the value is in the tens
		// of thousands, which forces a fetch.
		int days = (int) ((curDate.getTime() - lastDate) / DateUtils.DAY_IN_MILLIS);

		if (days > 1) {
			// This branch never sets Ifnothing, so MainActivity receives null under "ifnothing".
			getMessage();
		} else {
			Content = sp.getString("Content", "0");
			sp.getString("getPic", "0");
			Ifnothing = "0";
			// This compares references: with no Content stored, getString returns the very "0"
			// literal passed as the default, so the test fails and a download starts; a stored
			// reply is a different object and gets parsed.
			if (Content != "0") {
				Ifnothing = "1";
				setMessage(Content);
			} else {
				getMessage();
				// Ifnothing becomes "1" before the download has returned.
				Ifnothing = "1";
			}
		}
		// Only warns; the requests before and after this are made either way.
		if (!isNetworkAvailable(context)) {
			Toast.makeText(ShuffleActivity.this, "请连接网络", Toast.LENGTH_LONG)
					.show();
		}
		// Both run on every launch, cached list or not, and neither writes lastDate.
		getPic();
		setHomePic();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(context).onAppStart();

		UmengRegistrar.getRegistrationId(this);
		

		AnalyticsConfig.enableEncrypt(true);
		// The extras are read when this runs, so things is null and titles is still the 10-slot
		// array if the category download has not finished by then; the loopj handlers and this
		// Runnable are delivered on the main thread, one at a time.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/* Create an Intent that will start the MainActivity. */
				Intent mainIntent = new Intent(ShuffleActivity.this,
						MainActivity.class);
				mainIntent.putExtra("title", titles);
				mainIntent.putExtra("child", child);
				mainIntent.putExtra("id", id);
				mainIntent.putExtra("thing", things);
				mainIntent.putExtra("ifnothing", Ifnothing);
				mainIntent.putExtra("homePic", homePic);
				mainIntent.putExtra("homeLink", homeLink);
				mainIntent.putExtra("choseSD", titleList);
				// The casts hold because picUrls and link were created as ArrayList.
				mainIntent.putStringArrayListExtra("uur", (ArrayList<String>) picUrls);
				mainIntent.putStringArrayListExtra("link",
						(ArrayList<String>) link);
				ShuffleActivity.this.startActivity(mainIntent);
				ShuffleActivity.this.finish();
			}
		}, 4000);
	}

	/**
	 * True only when the snapshot from onCreate exists and is a mobile-data network; with no
	 * active network it gives false.
	 */
	private boolean isMobileNetwork() {
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				return true;
		}
		return false;
	}

	/**
	 * child, id and titleList are filled index by index in step with things. child holds 1 when an
	 * entry has sub-items and 0 otherwise. These lists are only appended to, never cleared.
	 */
	@SuppressWarnings("unchecked")
	private void setMessage(String content) {
		Gson mgson = new Gson();
		// content must be JSON matching Main, and each Thing needs a non-null child list, id and
		// name, or the calls below throw.
		Main title = mgson.fromJson(content, Main.class);
		things = (ArrayList<Thing>) title.getData();
		titles = new String[things.size()];
		for (int y = 0; y < things.size(); y++) {
			// Example: three things where only the second has children give child [0, 1, 0].
			if (things.get(y).getChild().isEmpty()) {
				child.add(y, 0);
				id.add(y, things.get(y).getId().toString());
			} else {
				child.add(y, 1);
				id.add(y, things.get(y).getId().toString());
			}
			titles[y] = things.get(y).getName().toString();
			titleList.add(y, titles[y]);
		}
	}

	public void onResume() {
		super.onResume();
		// 友盟统计的统计页面
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		// 发送结束的统计的页面
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Downloads the category JSON from url plus the first resource. On success it saves the raw
	 * text, the download time and firstTime 1 before parsing, so a launch within two days reads it
	 * through setMessage. On failure nothing is stored, so the next launch downloads again.
	 */
	private void getMessage() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(getResources().getString(R.string.url)
				+ getResources().getString(R.string.first),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						sp = getSharedPreferences("sendMess",
								Context.MODE_PRIVATE);
						Editor edit = sp.edit();
						edit.putString("Content", content);
						// The two days before the next fetch count from this download.
						edit.putLong("lastDate", System.currentTimeMillis());
						edit.putInt("firstTime", 1);
						edit.commit();
						Gson mgson = new Gson();
						// Same parsing as setMessage, applied to the fresh reply.
						Main title = mgson.fromJson(content, Main.class);
						things = (ArrayList<Thing>) title.getData();
						titles = new String[things.size()];
						for (int y = 0; y < things.size(); y++) {
							if (things.get(y).getChild().isEmpty()) {
								child.add(y, 0);
								id.add(y, things.get(y).getId().toString());
							} else {
								child.add(y, 1);
								id.add(y, things.get(y).getId().toString());
							}
							titles[y] = things.get(y).getName();
							titleList.add(y, titles[y]);
						}
						super.onSuccess(statusCode, headers, content);
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	/**
	 * Posts an empty form to url plus the picture resource; the raw reply is saved under "getPic"
	 * and its data array is parsed into picUrls and link.
	 */
	public void getPic() {
		AsyncHttpClient client = new AsyncHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, getResources().getString(R.string.url)
				+ getResources().getString(R.string.picture), entity, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String getPic) {
						sp = getSharedPreferences("sendMess",
								Context.MODE_PRIVATE);
						Editor edit = sp.edit();
						edit.putString("getPic", getPic);
						edit.commit();
						JSONArray arrPic;
						try {
							JSONObject jo = new JSONObject(getPic);
							arrPic = jo.getJSONArray("data");
							// picUrls and link stay parallel: entry i of each comes from the same
							// array element. Each thumb path is prefixed with the base URL string.
							for (int i = 0; i < arrPic.length(); i++) {
								JSONObject jo2 = (JSONObject) arrPic.get(i);
								// A missing thumb or link key raises JSONException, which ends the
								// loop and keeps the entries added so far.
								String thumb = (String) jo2.get("thumb");
								picUrls.add(getResources().getString(R.string.url)
										+ thumb);
								link.add((String) jo2.get("link"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, getPic);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * Fetches one home picture: data.thumb joined to the url string becomes homePic and data.link
	 * becomes homeLink. If parsing fails at data or thumb, both stay null; if only link is
	 * missing, homePic is set and homeLink stays null.
	 */
	public void setHomePic() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(getResources().getString(R.string.url)
				+ getResources().getString(R.string.homePic),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							homePic = getResources().getString(R.string.url)
									+ jo.getJSONObject("data").get("thumb");
							homeLink = (String) jo.getJSONObject("data").get(
									"link");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * Parses a saved picture-list reply the same way as getPic's callback, appending to any
	 * entries already in picUrls and link.
	 */
	public void setPic(String getPic) {
		JSONArray arrPic;
		try {
			JSONObject jo = new JSONObject(getPic);
			arrPic = jo.getJSONArray("data");
			for (int i = 0; i < arrPic.length(); i++) {
				JSONObject jo2 = (JSONObject) arrPic.get(i);
				String thumb = (String) jo2.get("thumb");
				picUrls.add(getResources().getString(R.string.url) + thumb);
				link.add((String) jo2.get("link"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true as soon as any network the manager lists is CONNECTED; a null manager or a null
	 * list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 如果 cm 为 null, 我们将假定网络不可用
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

}
