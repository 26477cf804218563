/*
 * Sends a form-encoded POST for the path and params kept by BaseRequest. The caller's lifecycle
 * transformer, target class and callback go straight to the shared RxHttp instance.
 */
package com.obderen.component.common.rxhttp.request;

import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.trello.rxlifecycle3.LifecycleTransformer;

/** A form-urlencoded POST; transformer may be null (no lifecycle binding). */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String path) {
        super(path);
    }

    public <D> void execute(LifecycleTransformer transformer, Class<D> type, ConvertDataCallback<D> callback) {
        RxHttp.getInstance().postForm(path, params, transformer, type, callback);
    }

    /**
     * This makes the same call as execute. Which postForm overload runs is fixed at compile time
     * by the static type of the callback.
     */
    public <D> void executeArray(LifecycleTransformer transformer, Class<D> type, ConvertArrayCallback<D> callback) {
        RxHttp.getInstance().postForm(path, params, transformer, type, callback);
    }
}
