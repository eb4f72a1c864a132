/*
 * Shows the first page of one column's articles. onCreate reads the column, listStyle and topStyle
 * extras and shows an empty ListView at once. A SubAdapter fills the list when the news server
 * answers; if the request fails, the list stays empty.
 */
package com.belranex.wxlh.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.belranex.wxlh.bean.Column;
import com.belranex.wxlh.common.NewsApi;
import com.belranex.wxlh.subscribe.adapter.SubAdapter;

import org.json.JSONObject;

/**
 * A column's article list: the column of the "column" extra, titled with its name when
 * "topStyle" is 1, its rows in the "listStyle" style.
 */
public class NewsColumnListActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The column extra is required; NewsNavigator.openSpecialDetail sends it with both styles
        // set to 1.
        final Column column = (Column) getIntent().getSerializableExtra("column");
        final int listStyle = getIntent().getIntExtra("listStyle", 0);
        if (getIntent().getIntExtra("topStyle", 0) == 1) {
            setTitle(column.columnName);
        }
        listView = new ListView(this);
        setContentView(listView);
        // The callback runs on the main thread, so it can set the adapter directly.
        NewsApi.request("GET", "news/column?page=1&cid=" + column.columnID, new NewsApi.Callback() {
            @Override
            public void onLoaded(JSONObject data) {
                listView.setAdapter(new SubAdapter(NewsColumnListActivity.this, NewsApi.toItems(data.optJSONArray("list")), 0, column, listStyle));
            }
        });
    }
}
