/*
 * Requests the offers of the id in the ARGUMENT argument and shows them in a ListView that is the
 * whole fragment view. onCreateView returns the empty list at once, and the answer fills it later
 * on the callback. The PICTURE and PICTUREND arguments go to NewAdapter, which shows them for
 * offers without a picture of their own.
 */
package com.taltaria.hongbaogou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taltaria.hongbaogou.Bean.Data;
import com.taltaria.hongbaogou.R;
import com.taltaria.hongbaogou.adapter.NewAdapter;

import java.util.List;

import org.apache.http.Header;

/**
 * Lists the server's offers for the ARGUMENT id; offers without a picture show PICTURE.
 */
public class NewFragment extends Fragment {
    /**
     * Set before the request starts, so the callback always finds it.
     */
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself. attachToRoot is false because the fragment
        // manager adds the returned view.
        listview = (ListView) inflater.inflate(R.layout.fragment_new, container, false);
        // Final so the callback can read the arguments after onCreateView has returned.
        final Bundle args = getArguments();
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends a GET to the url resource followed by the list resource, with the category id as
        // the id parameter, for example id=2 for the taxi category.
        client.get(getResources().getString(R.string.url) + getResources().getString(R.string.list),
                new RequestParams("id", args.getString(LifeFragment.ARGUMENT)), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // Reads only the data member of the answer and turns each element into a Data.
                List<Data> list = new Gson().fromJson(JsonParser.parseString(content).getAsJsonObject().get("data"),
                        new TypeToken<List<Data>>() { }.getType());
                // The list's own context is used because the callback may run after the view is
                // built. Either picture argument is null when the fragment was created without it.
                listview.setAdapter(new NewAdapter(list, listview.getContext(), DisplayImageOptions.createSimple(),
                        args.getString(LifeFragment.PICTURE), args.getString(LifeFragment.PICTUREND)));
                super.onSuccess(statusCode, headers, content);
            }
        });
        return listview;
    }
}
