/*
 * Loads the first home page from the news server. When it answers, one SubAdapter receives the
 * feed rows, the headCount of leading header items, the column path and the recommended rows. The
 * subscribed columns are set on the adapter before it is attached to the ListView.
 */
package com.belranex.wxlh.subscribe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belranex.wxlh.bean.NewColumn;
import com.belranex.wxlh.common.NewsApi;
import com.belranex.wxlh.subscribe.adapter.SubAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: the subscription home feed from the news server, with the subscribed columns'
 * scroller, the header block and the recommended columns.
 */
public class SubHomeActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        NewsApi.request("GET", "news/home?page=1", new NewsApi.Callback() {
            @Override
            public void onLoaded(JSONObject data) {
                SubAdapter adapter = new SubAdapter(SubHomeActivity.this, NewsApi.toItems(data.optJSONArray("list")),
                        data.optInt("headCount"), data.optString("columnFullPath"), NewsApi.toItems(data.optJSONArray("recommend")));
                // String.valueOf turns a missing columns array into "null", which Gson reads as
                // null, so newColumns is null in that case. The anonymous TypeToken keeps the
                // ArrayList<NewColumn> element type that Gson needs.
                adapter.newColumns = new Gson().fromJson(String.valueOf(data.optJSONArray("columns")),
                        new TypeToken<ArrayList<NewColumn>>() {
                        }.getType());
                listView.setAdapter(adapter);
            }
        });
    }
}
