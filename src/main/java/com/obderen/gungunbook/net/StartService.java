/*
 * Declares the start-up calls as Retrofit form posts and holds the two domain headers that the
 * package's other services reuse. Each call names its host group through one of those headers. The
 * account, config, time, taste and event calls go under USER; the splash screen and category calls
 * go under BOOK.
 */
package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.SystemTime;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.bean.CategoryList;
import com.obderen.gungunbook.bean.ReadTaste;
import com.obderen.gungunbook.bean.ScreenBean;
import com.obderen.gungunbook.bean.StartConfig;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The start area of the old generation's back end: server time, config, visitor, splash, taste.
 */
public interface StartService {
    String USER = "Domain-Name: domain_space_name_user";
    String BOOK = "Domain-Name: domain_space_name_book";

    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/system/time")
    Observable<SystemTime> systemTime(@Field("platform") String platform);

    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/system/config")
    Observable<StartConfig> config(@Field("platform") String platform);

    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/user/visitorLogin")
    Observable<VisitorLogin> visitorLogin(@Field("deviceId") String deviceId);

    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/user/info")
    Observable<UserLogin> userInfo(@Field("platform") String platform);

    /**
     * sex goes as an int here but as a String in readTaste and categories.
     */
    @FormUrlEncoded
    @Headers(BOOK)
    @POST("api-mobile/system/screen")
    Observable<ScreenBean> screen(@Field("sex") int sex);

    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/user/readTaste")
    Observable<ReadTaste> readTaste(@Field("sex") String sex, @Field("categoryIds") String categoryIds);

    @FormUrlEncoded
    @Headers(BOOK)
    @POST("api-mobile/book/categories")
    Observable<CategoryList> categories(@Field("sex") String sex);

    /**
     * Posts one event name and returns only the Base status.
     */
    @FormUrlEncoded
    @Headers(USER)
    @POST("api-mobile/record/event")
    Observable<Base> event(@Field("eventName") String eventName);
}
