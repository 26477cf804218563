package com.obderen.component.common.rxhttp;

import android.content.Context;
import android.text.TextUtils;

import com.obderen.component.common.rxhttp.callback.ResultCallback;
import com.obderen.component.common.rxhttp.exception.ApiException;
import com.obderen.component.common.rxhttp.request.PostRequest;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.utils.SharedUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network core of the new generation: form POSTs to ApiConfig.bookHost (read per request, so a
 * domain switch by DomainClient takes effect at once), answered on the main thread.
 */
public class RxHttp {

    private static final RxHttp INSTANCE = new RxHttp();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private Context context;
    private boolean debug;

    public static RxHttp getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
        // the caller identity is read from SharedUtil at request time
        SharedUtil.init(this.context);
    }

    public static PostRequest post(String path) {
        return new PostRequest(path);
    }

    /**
     * POSTs params plus the caller identity (userId and token when logged in, else visitorId) to
     * bookHost/path on the io scheduler and hands the body to cb on the main thread.
     */
    public <D> void postForm(String path, Map<String, String> params, LifecycleTransformer transformer,
                             Class<D> type, ResultCallback<?, D> cb) {
        cb.setTypeClass(type);
        cb.setTag(path);
        cb.setDebugMode(debug);
        cb.setContext(context);
        Observable<ResponseBody> call = Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            String token = SharedUtil.getString("token");
            if (TextUtils.isEmpty(token)) {
                form.add("visitorId", SharedUtil.getString(SharedUtil.VISITOR_ID));
            } else {
                form.add("userId", SharedUtil.getString("userId")).add("token", token);
            }
            Request request = new Request.Builder().url(ApiConfig.bookHost + "/" + path).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException(response.code(), "服务器错误(" + response.code() + ")", null);
                }
                // read here, off the main thread, as Retrofit buffers a ResponseBody result
                ResponseBody body = response.body();
                return ResponseBody.create(body.contentType(), body.bytes());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            call = call.compose(transformer);
        }
        call.subscribe(cb, e -> cb.onError(ApiException.from(e)));
    }
}
