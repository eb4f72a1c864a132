/*
 * Sends one form-encoded POST to the shop API for each Http instance, then reports the parsed
 * model or an error to the query. A caller starts with attach, adds parameters with put and
 * interceptors with intercept, and ends with with. The with method appends the shared access
 * token, queues the call on one shared OkHttp client and returns a handle that can cancel it. Each
 * answer goes through the interceptors, then through the error check and parse in Query, and
 * reaches deliver. The deliver method either posts to the main thread or runs in place.
 */
package com.youzan.androidsdk.loader.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.loader.http.interfaces.HttpInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the shop's open API (its address is the yzappsdk_api_server setting): a form POST to
 * api/&lt;method&gt; with the put parameters and the synced user's access token.
 */
public class Http {

    /**
     * Shared by every instance, so requests pool their connections and threads on one client.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so a token set once applies to every later request from any instance; while it is
     * null, requests carry no access_token.
     */
    private static YouzanToken token;

    private final Context context;
    private final boolean onMainThread;
    /**
     * Collects parameters from put until with builds the request body; with also adds access_token
     * to this builder.
     */
    private final FormBody.Builder form = new FormBody.Builder();
    private final List<HttpInterceptor> interceptors = new ArrayList<>();

    private Http(Context context, boolean onMainThread) {
        this.context = context;
        this.onMainThread = onMainThread;
    }

    public static Http attach(Context context) {
        return attach(context, true);
    }

    /**
     * With onMainThread the query hears its answer on the main thread, else on the network's.
     */
    public static Http attach(Context context, boolean onMainThread) {
        return new Http(context, onMainThread);
    }

    public static void setToken(YouzanToken youzanToken) {
        token = youzanToken;
    }

    public Http put(String key, Object value) {
        return put(key, value, true);
    }

    /**
     * The parameter is sent only when include is true.
     */
    public Http put(String key, Object value, boolean include) {
        // Null values are left out rather than sent as the text "null"; a key put twice is sent
        // twice.
        if (include && value != null) {
            form.add(key, String.valueOf(value));
        }
        return this;
    }

    public Http intercept(HttpInterceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public HttpCall with(final Query<?> query) {
        if (token != null) {
            form.add("access_token", token.getAccessToken());
        }
        final Call call = client.newCall(new Request.Builder()
                .url(context.getString(R.string.yzappsdk_api_server) + "api/" + query.getMethod())
                .post(form.build())
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A network failure becomes code -1 with the exception's message; String.valueOf
                // turns a missing message into "null".
                deliver(call, query, null, new YouzanException(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // The body is read as text only once, because both the interceptors and the parse
                // need it.
                String body = response.body().string();
                for (HttpInterceptor interceptor : interceptors) {
                    // The first interceptor that returns true ends handling, and then the query
                    // gets neither a success nor a failure.
                    if (interceptor.intercept(body)) {
                        return;
                    }
                }
                try {
                    // Checked before parse, so an error_response or a non-JSON body is reported as
                    // a failure instead of being parsed as a model.
                    Query.onResponseCheck(body);
                    deliver(call, query, query.parse(body), null);
                } catch (YouzanException e) {
                    deliver(call, query, null, e);
                } catch (JsonParseException e) {
                    // A payload that Gson rejects inside parse is also reported with code -1.
                    deliver(call, query, null, new YouzanException(-1, String.valueOf(e.getMessage())));
                }
            }
        });
        return new HttpCall() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final Call call, final Query query, final Object model, final YouzanException error) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                // Checked at the moment the report runs, so a cancel that comes after the answer
                // arrived, but before the main thread runs the report, still keeps the query
                // silent.
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    query.onFailure(error);
                } else {
                    query.onSuccess(model);
                }
            }
        };
        // Main-thread delivery is posted through the main looper; otherwise the query's callbacks
        // run on OkHttp's callback thread.
        if (onMainThread) {
            mainHandler.post(report);
        } else {
            report.run();
        }
    }
}
