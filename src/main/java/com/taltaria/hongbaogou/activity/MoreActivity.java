/*
 * Fetches the recommended-apps list once when the screen is created and, when the answer arrives,
 * shows its data array in the ListView through MoreActivityAdapter. Until then, or if the answer
 * does not parse, the list stays empty.
 */
package com.taltaria.hongbaogou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taltaria.hongbaogou.R;
import com.taltaria.hongbaogou.adapter.MoreActivityAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the recommended apps from the server.
 */
public class MoreActivity extends Activity {
	/**
	 * Kept as a field so the response callback, which runs later, can set the adapter on it.
	 */
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		listview = (ListView) findViewById(R.id.more_lv);
		AsyncHttpClient client = new AsyncHttpClient();
		// The address is the url resource followed by the more resource. Only onSuccess is
		// overridden, so a failed request leaves the list empty without a message.
		client.get(getResources().getString(R.string.url)
				+ getResources().getString(R.string.more),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						// If the body is not JSON or has no data array, the stack trace is printed
						// and no adapter is set.
						try {
							listview.setAdapter(new MoreActivityAdapter(
									new JSONObject(content).getJSONArray("data"),
									MoreActivity.this, listview,
									DisplayImageOptions.createSimple()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, content);
					}
				});
	}
}
