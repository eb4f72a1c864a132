/*
 * Builds a subscription column's page from its intent extras. The logo loads through Glide and
 * shows a placeholder until the picture arrives, and the title is set at once. The article list
 * appears when the first page of column "cid" comes back from the news server.
 */
package com.belranex.wxlh.subscribe.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.belranex.wxlh.R
import com.belranex.wxlh.bean.Column
import com.belranex.wxlh.common.NewsApi
import com.belranex.wxlh.subscribe.adapter.SubAdapter
import com.bumptech.glide.Glide
import com.google.gson.Gson

/**
 * A subscription column's page: its logo ("logourl", the shared transition's target), its title
 * ("news_title") and the articles of column "cid", counted under "columnFullName".
 */
class SubDetailActivityK : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sub_detail)
    val logo = requireViewById<ImageView>(R.id.sub_detail_logo)
    Glide.with(this).load(intent.getStringExtra("logourl")).placeholder(R.drawable.ic_topic_discuss_image11).into(logo)
    requireViewById<TextView>(R.id.sub_detail_title).text = intent.getStringExtra("news_title")
    NewsApi.request("GET", "news/column?page=1&cid=" + intent.getStringExtra("cid")) { data ->
      val column = Gson().fromJson(data.optJSONObject("column").toString(), Column::class.java)
      // The columnFullName extra overwrites the fullNodeName that the server sent.
      column.fullNodeName = intent.getStringExtra("columnFullName")
      // List style 1 is passed here, the same style openSpecialDetail asks for.
      requireViewById<ListView>(R.id.sub_detail_list).adapter =
        SubAdapter(this, NewsApi.toItems(data.optJSONArray("list")), 0, column, 1)
    }
  }
}
