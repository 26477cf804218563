package com.obderen.gungunbook.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.utils.SharedUtil;

import android.text.TextUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit of the old generation. Every call is a form POST that also carries the caller's
 * identity (userId and token of a logged-in user, else visitorId); the host comes from the
 * "Domain-Name" header of the services (RetrofitUrlManager) or else ApiConfig.bookHost. Answers
 * are {"status","message","body"}: a body object is returned with status and message merged in;
 * any other body is returned under the field "body".
 */
public class ApiManager {
    private static Retrofit retrofit;
    private static String serviceHost;

    /** The start area's service. */
    public static StartService getService() {
        return create(StartService.class);
    }

    /** The Retrofit service of one area (net/*Service); all share one client. */
    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null || !ApiConfig.bookHost.equals(serviceHost)) {
            serviceHost = ApiConfig.bookHost;
            OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                    .addInterceptor(chain -> {
                        Request request = withIdentity(chain.request());
                        return checkLogin(request, chain.proceed(request));
                    })
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(serviceHost + "/")
                    .client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static Request withIdentity(Request request) {
        if (!(request.body() instanceof FormBody)) return request;
        FormBody form = (FormBody) request.body();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < form.size(); i++) {
            builder.add(form.name(i), form.value(i));
        }
        String token = SharedUtil.getString("token");
        if (!TextUtils.isEmpty(token)) {
            builder.add("userId", SharedUtil.getString("userId")).add("token", token);
        } else {
            builder.add("visitorId", SharedUtil.getString(SharedUtil.VISITOR_ID));
        }
        return request.newBuilder().post(builder.build()).build();
    }

    /**
     * A request that carried a user's token and is answered 401 (the server no longer knows the
     * token): the login is over, "TIME_OVER" goes to the screens. A visitor's requests never do this.
     */
    private static Response checkLogin(Request request, Response response) throws IOException {
        FormBody form = request.body() instanceof FormBody ? (FormBody) request.body() : null;
        boolean withToken = false;
        for (int i = 0; form != null && i < form.size(); i++) {
            withToken |= "token".equals(form.name(i)) && !TextUtils.isEmpty(form.value(i));
        }
        if (withToken) {
            JsonElement answer = JsonParser.parseString(response.peekBody(Long.MAX_VALUE).string());
            JsonElement status = answer.isJsonObject() ? answer.getAsJsonObject().get("status") : null;
            if (status != null && status.getAsInt() == 401) {
                EventBus.getInstance().post("TIME_OVER", "");
            }
        }
        return response;
    }

    static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return value -> {
                JsonObject envelope = JsonParser.parseString(value.string()).getAsJsonObject();
                JsonElement body = envelope.get("body");
                JsonObject result;
                if (body != null && body.isJsonObject()) {
                    result = body.getAsJsonObject();
                } else {
                    result = new JsonObject();
                    if (body != null) result.add("body", body);
                }
                result.add("status", envelope.get("status"));
                result.add("message", envelope.get("message"));
                return gson.fromJson(result, type);
            };
        }
    }
}
