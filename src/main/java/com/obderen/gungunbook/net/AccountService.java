/*
 * Retrofit declarations of the account calls, each a form-encoded POST returning an RxJava 2
 * Observable. ApiManager's interceptor adds userId and token, or visitorId, to every form. Its
 * converter unwraps the status, message and body envelope, so a returned UserLogin or Base also
 * carries status and message. The login and profile calls answer with UserLogin, the others with
 * Base.
 */
package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The account area: SMS code, phone and third-party login, phone and third-party binding,
 * profile update, logout.
 */
public interface AccountService {
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/sendSms")
    Observable<Base> sendSms(@Field("phone") String phone);

    /**
     * The code is the one sendSms delivered to the same phone, so sendSms has to run first.
     */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/phoneLogin")
    Observable<UserLogin> phoneLogin(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/bindPhone")
    Observable<Base> bindPhone(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/thirdLogin")
    Observable<UserLogin> thirdLogin(@Field("platform") String platform, @Field("openid") String openid,
                                     @Field("unionid") String unionid, @Field("avatar") String avatar,
                                     @Field("nickname") String nickname, @Field("gender") String gender,
                                     @Field("sex") String sex, @Field("categoryIds") String categoryIds,
                                     @Field("inviteCode") String inviteCode, @Field("city") String city);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/bindThird")
    Observable<Base> bindThird(@Field("platform") String platform, @Field("openid") String openid,
                               @Field("unionid") String unionid);

    /**
     * birthday is a primitive long and is therefore always sent, unlike the String fields, which
     * Retrofit omits when null.
     */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/updateInfo")
    Observable<UserLogin> updateInfo(@Field("avatar") String avatar, @Field("nickname") String nickname,
                                     @Field("signature") String signature, @Field("sex") String sex,
                                     @Field("birthday") long birthday, @Field("city") String city);

    /**
     * A 401 status on any call made with a token makes ApiManager post TIME_OVER, and a later
     * logout then goes out without a token.
     */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/logout")
    Observable<Base> logout(@Field("platform") String platform);
}
