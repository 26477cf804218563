/*
 * Declares the gift calls as Retrofit form posts under the StartService.USER domain header, each
 * sending the user id and token. list yields Gif items in a ListResult; addShelf and toMall yield
 * only a Base status.
 */
package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.Gif;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The starter gift: its books, adding the chosen ones to the shelf, going to the mall instead. */
public interface GiftService {
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/gift/list")
    Observable<ListResult<Gif>> list(@Field("userId") String userId, @Field("token") String token);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/gift/addShelf")
    Observable<Base> addShelf(@Field("bookIds") String bookIds, @Field("userId") String userId, @Field("token") String token);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/gift/toMall")
    Observable<Base> toMall(@Field("userId") String userId, @Field("token") String token);
}
