/*
 * Collects user feedback: a list of five spending categories the user can tick, plus other,
 * suggestion and contact text fields, all sent to the server as one form post. Ticking a row
 * records its position digit in selectedItems. Pressing send shows a dialog first, then joins the
 * selection and the three texts into message and calls send. send posts message with the imei kept
 * in the "sendMess" preferences. Tapping the dialog's back image finishes the screen.
 */
package com.taltaria.hongbaogou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.taltaria.hongbaogou.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private Context context;
	private TextView send;// 发送反馈。
	private ListView mlistview;
	private ImageView choose, chooseOther;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private EditText edit_one, edit_two, edit_three;
	private String otherText, suggestionText, contactText;
	private String message, imei;
	private int flag;
	private int isselect = 0;
	/**
	 * Position digits of the ticked rows, one character each, since the five rows have positions 0
	 * to 4.
	 */
	private String selectedItems = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advice);
		context = this;
		PushAgent.getInstance(context).onAppStart();
		mlistview = (ListView) findViewById(R.id.advice_lv);
		mlistview.setDividerHeight(0);
		// 点击选项时切换选中状态并记录编号
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's image carries the ticked state, so toggling its selected flag is what
				// marks the row.
				choose = (ImageView) view.findViewById(R.id.net_advice_img);
				choose.setSelected(!choose.isSelected());
				if (choose.isSelected()) {
					// Ticking appends and unticking removes: ticking rows 1 and 3 gives "13", then
					// unticking row 1 gives "3".
					selectedItems = selectedItems + position;
				} else {
					// replace drops every copy of the digit; positions are single digits, so no
					// other row's entry is touched.
					selectedItems = selectedItems.replace("" + position, "");
				}
			}

		});
		chooseOther = (ImageView) findViewById(R.id.advice_iv_last);
		edit_one = (EditText) findViewById(R.id.advice_et_first);
		edit_two = (EditText) findViewById(R.id.advice_et_second);
		edit_three = (EditText) findViewById(R.id.advice_et_three);
		send = (TextView) findViewById(R.id.advice_tv_send);
		back = (ImageView) findViewById(R.id.advice_iv_back);
		chooseOther.setOnClickListener(this);
		send.setOnClickListener(this);
		back.setOnClickListener(this);

		SharedPreferences sp;
		sp = this.getSharedPreferences("sendMess", Context.MODE_PRIVATE);

		// The imei stored under "sendMess"; it is "0" when none has been saved, and it is sent as
		// is.
		imei = sp.getString("imei", "0");
		flag = 0;
		loadListView();
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.net_advice_item, new String[] { "content", "image" },
				new int[] { R.id.net_advice_content, R.id.net_advice_img });
		mlistview.setAdapter(adapter);
	}

	/**
	 * Row order fixes the positions 0 to 4 that end up in selectedItems; onCreate calls this once,
	 * before the adapter is built over list.
	 */
	private void loadListView() {
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("content", "打车类，如滴滴、Uber等；");
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("content", "购物类，淘宝京东等商场包括大众点评等团购；");
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("content", "餐饮类，外卖，肯德基麦丹芬等；");
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("content", "旅游类，门票景点等；");
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("content", "娱乐类，电影K歌等；");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		list.add(map5);
	}

	public void onClick(View v) {
		// 点击完发表的时候的请求连接。
		switch (v.getId()) {
		case R.id.advice_iv_back:
			finish();
			break;
		case R.id.advice_tv_send:
			// The dialog opens first, but the texts are read and the request sent straight away,
			// without waiting for the user to close it.
			showPop();
			otherText = edit_one.getText().toString();
			suggestionText = edit_two.getText().toString();
			contactText = edit_three.getText().toString();
			// Example: rows 0 and 2 ticked, other text "a", suggestion "b" and an empty contact
			// give "编号02其他：a;建议：b;联系：;".
			message = "编号" + selectedItems + "其他：" +otherText+";"
					+ "建议：" + suggestionText + ";" + "联系：" + contactText + ";";
			send();
			break;
		case R.id.advice_iv_last:
			v.setSelected(!v.isSelected());
			otherText = edit_one.getText().toString();
			break;
		}
	}

	/**
	 * Posts imei and message as UTF-8 form fields named imei and type, to the url resource joined
	 * with the sendAdvice resource; onClick builds message just before calling this.
	 */
	public void send() {
		AsyncHttpClient client = new AsyncHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("type", message));
		UrlEncodedFormEntity entity = null;
		try {
			// Every Java platform supports UTF-8, so this catch is not expected to run.
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, getResources().getString(R.string.url)
				+ getResources().getString(R.string.sendAdvice), entity, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						try {
							// The reply is parsed only as a JSON check; the object is discarded
							// and a parse error is just logged.
							new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Every failure the handler reports gets this same toast, and the screen
						// stays open.
						Toast.makeText(AdviceActivity.this, "请连接网络",
								Toast.LENGTH_LONG).show();
						super.onFailure(error, content);
					}

				});
	}

	public void showPop() {
		// Uses the pop layout as the dialog's content; tapping its back image cancels the dialog
		// and also finishes this activity.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop);
		ImageView back = (ImageView) window.findViewById(R.id.kuang_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.cancel();
				finish();
			}

		});

	}

}
