package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.config.OpenAppConfigModel;

/**
 * The host app's settings; its payload is an OpenAppConfigModel.
 */
public abstract class OpenAppConfigQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.open.app.config.get";
    }

    /**
     * The payload is read as an OpenAppConfigModel, but the result type is Object, so reading it
     * takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return OpenAppConfigModel.class;
    }
}
