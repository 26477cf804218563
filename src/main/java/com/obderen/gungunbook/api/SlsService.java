package com.obderen.gungunbook.api;

import com.obderen.gungunbook.bean.SlsLog;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The STS token for the SLS log upload, from the STS host (RxJava 1, as LogManager subscribes).
 */
public interface SlsService {
    @FormUrlEncoded
    @Headers("Domain-Name: domain_space_name_sts")
    @POST("api-mobile/api/slsToken")
    Observable<SlsLog> getSlsToken(@Field("version") String version, @Field("accountAction") String accountAction,
                                   @Field("accessId") String accessId, @Field("appVersion") String appVersion,
                                   @Field("sign") String sign);
}
