/*
 * Lists by name the columns that the news server recommends for the "cid" extra. Each row shows
 * one columnName taken from the rows that NewsApi.toItems builds, and the list stays empty until
 * the answer arrives.
 */
package com.belranex.wxlh.subscribe.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.belranex.wxlh.common.NewsApi

/**
 * All the columns recommended beside column "cid".
 */
class SubHomeMoreActivityK : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val listView = ListView(this)
    setContentView(listView)
    NewsApi.request("GET", "news/recommend?cid=" + intent.getStringExtra("cid")) { data ->
      val columns = NewsApi.toItems(data.optJSONArray("list")).map { it["columnName"] }
      listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, columns)
    }
  }
}
