/*
 * Shows a list of Data beans as rows, each with a title, a text body and an image fetched through
 * the shared ImageLoader. The image address is the app's base URL string resource followed by the
 * item's own picture path, or by the adapter's default path when the item's path is empty. A null
 * list becomes an empty one, so getCount never fails.
 */
package com.taltaria.hongbaogou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltaria.hongbaogou.Bean.Data;
import com.taltaria.hongbaogou.R;

import java.util.ArrayList;
import java.util.List;

public class NewAdapter extends BaseAdapter {

	private List<Data> data;
	private Context context;
	private String url;
	private String picurl;
	private String picurlnd;
	/**
	 * Static, so every instance shares it and each constructor call overwrites the options used by
	 * all adapters.
	 */
	private static DisplayImageOptions options;

	public NewAdapter(List<Data> list, Context context,
			DisplayImageOptions options, String picurl,String picurlnd) {
		data = list == null ? new ArrayList<Data>() : list;
		this.context = context;
		NewAdapter.options = options;
		this.picurl = picurl;
		this.picurlnd = picurlnd;
	}

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public List<Data> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Data data = (Data) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.net_new_item, null);
		}
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.new_tv_title);
		ImageView img = (ImageView) convertView
				.findViewById(R.id.new_iv_img);
		TextView content = (TextView) convertView
				.findViewById(R.id.new_tv_content);
		content.setText(data.content);
		tv_title.setText(data.title);
		// Fall back to the adapter's default picture when the item has none
		if(data.picurl.isEmpty()){
			url = context.getString(R.string.url)+picurl;
		}else{
			url = context.getString(R.string.url)+data.picurl;
		}
		ImageLoader.getInstance().displayImage(url, img, options);
		return convertView;
	}
}
