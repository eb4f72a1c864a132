package com.youzan.androidsdk.loader.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.youzan.androidsdk.YouzanException;

/**
 * One shop API method: its name, the type of its answer's payload, and what to do with the
 * payload or the error.
 */
public abstract class Query<T> {

    /**
     * Appended to "api/" to form the request's path.
     */
    protected abstract String getMethod();

    /**
     * The result is handed to onSuccess unchecked, so this class must be T or a subtype of T.
     */
    protected abstract Class<?> getModelType();

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(YouzanException e);

    /**
     * The payload under "response", as the query's model type.
     */
    Object parse(String response) {
        // A missing "response" passes null to onSuccess.
        return new Gson().fromJson(JsonParser.parseString(response).getAsJsonObject().get("response"), getModelType());
    }

    /**
     * Throws the API's error when the answer is one ({"error_response": {"code", "msg"}}), or
     * when it is not an answer at all.
     */
    public static void onResponseCheck(String response) throws YouzanException {
        JsonObject answer;
        try {
            answer = JsonParser.parseString(response).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new YouzanException(-1, "not an API answer: " + response);
        }
        if (answer.has("error_response")) {
            JsonObject error = answer.getAsJsonObject("error_response");
            throw new YouzanException(error.get("code").getAsInt(), error.get("msg").getAsString());
        }
    }
}
