/*
 * Sends an analytics JSON object to a URL through OkHttp and checks whether a network policy
 * allows sending.
 */
package com.youzan.mobile.growinganalytics;

import android.content.Context;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;

import org.json.JSONObject;

public interface HttpSender {
  Response sendRequest(String url,
      JSONObject jo,
      SSLSocketFactory sslSocketFactory)
      throws IOException;

  boolean checkPolicy(Context context,
      NetworkPolicy policy);
}
