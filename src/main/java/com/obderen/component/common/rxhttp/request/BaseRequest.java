package com.obderen.component.common.rxhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/** Path and form params of one request; the fluent setters return the concrete request. */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String path;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String path) {
        this.path = path;
    }

    /** Sent as the form param "version". */
    public R setVersion(String version) {
        return addParams("version", version);
    }

    @SuppressWarnings("unchecked")
    public R addParams(String key, String value) {
        params.put(key, value);
        return (R) this;
    }
}
