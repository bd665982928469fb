/*
 * Binds a JSONArray of app entries to list rows, reading the name, description, icon path and
 * download link of each entry. getCount and getItem read the same array that getView binds from.
 * The icon is loaded asynchronously through the shared ImageLoader with the supplied display
 * options. Tapping a row's download icon asks for confirmation in a dialog, then hands the link to
 * whatever activity handles ACTION_VIEW for it.
 */
package com.taltaria.hongbaogou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltaria.hongbaogou.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivityAdapter extends BaseAdapter {
	private JSONArray arr;
	private Context context;
	private ListView listview;
	private DisplayImageOptions options;

	public MoreActivityAdapter(JSONArray arr, Context context, ListView listview,
			DisplayImageOptions options) {
		this.arr = arr;
		this.context = context;
		this.listview = listview;
		this.options = options;
	}

	@Override
	public int getCount() {
		return arr.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the entry at this position cannot be read as a
		// JSON object.
		JSONObject jsonObject = null;
		try {
			jsonObject = arr.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every child view is looked up and rebound on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context).inflate(R.layout.net_more_item, null);
		}
		final TextView TVname = (TextView) convertView
				.findViewById(R.id.more_app_name);
		final TextView TVcontent = (TextView) convertView
				.findViewById(R.id.more_app_content);
		ImageView IVicon = (ImageView) convertView
				.findViewById(R.id.more_app_icon);
		final TextView TVurl = (TextView) convertView
				.findViewById(R.id.more_app_url);
		ImageView download = (ImageView) convertView
				.findViewById(R.id.more_app_download);
		// If any of the four keys is missing, binding stops at that key, and a recycled row keeps
		// whatever text it showed before.
		try {
			JSONObject obj = arr.getJSONObject(position);
			Log.i("obj", "" + obj);
			String content = obj.getString("app_description");
			String name = obj.getString("app_name");
			String path = obj.getString("app_icon");
			final String downurl = obj.getString("app_download");
			Log.i("path", path);
			TVurl.setText(downurl);
			TVcontent.setText(content);
			TVname.setText(name);
			ImageLoader.getInstance().displayImage(path, IVicon, options);
			// Setting a new listener replaces the one a recycled row carried from its previous
			// position.
			download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Name and link are read back from the row's TextViews at click time, so the
					// dialog always matches what the row currently shows.
					String name = TVname.getText().toString();
					final String downurl = TVurl.getText().toString();
					new AlertDialog.Builder(context)
					.setTitle("下载"+name)
					.setMessage("确定吗？")
					.setPositiveButton("是", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(downurl);
							Intent i = new Intent(Intent.ACTION_VIEW,uri);
							context.startActivity(i);
						}
						
					}).setNegativeButton("否", null).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Downloads and decodes an image synchronously on the calling thread; returns null on a
	 * malformed URL, an I/O error, or data that BitmapFactory cannot decode.
	 */
	private Bitmap getBitmapFromUrl(String iurl) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			URL url = new URL(iurl);
			is = url.openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
