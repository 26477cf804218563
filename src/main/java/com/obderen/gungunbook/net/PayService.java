/*
 * Declares the account and payment calls as Retrofit form posts, all under the StartService.USER
 * domain header. Order creation is split into weChatOrder and aliOrder. Both post to the same
 * createOrder path and differ only in the response type they parse. The record calls page their
 * results and answer with Items lists.
 */
package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.BuyRecord;
import com.obderen.gungunbook.bean.RechargeRecord;
import com.obderen.gungunbook.bean.RechargeVipBean;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.bean.UserPrizeRecordBean;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The money area: account, VIP plans, pay orders (created unpaid; only the payment app's report
 * makes them paid) and the purchase, recharge and prize records.
 */
public interface PayService {
    /**
     * payChannel values: BookPresenter sends WECHAT with weChatOrder and ALIPAY with aliOrder, so
     * the channel matches the response type being parsed.
     */
    String WECHAT = "wxPayApp";
    String ALIPAY = "aliPayApp";

    /** A list answer: the body array. */
    class Items<T> extends Base {
        /**
         * Unlike ListResult, Items offers no fallback list, so whoever reads body must handle its
         * absence.
         */
        public ArrayList<T> body;
    }

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/account")
    Observable<UserInfo> account(@Field("platform") String platform);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/vipProducts")
    Observable<Items<RechargeVipBean>> vipProducts(@Field("platform") String platform);

    /**
     * A null chargeActivityId, as BookPresenter passes, is left out of the form, because Retrofit
     * skips null field values.
     */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/createOrder")
    Observable<PayWeChatParameter> weChatOrder(@Field("productId") String productId, @Field("type") String type,
                                               @Field("chargeActivityId") String chargeActivityId, @Field("payChannel") String channel);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/createOrder")
    Observable<PayAliParameter> aliOrder(@Field("productId") String productId, @Field("type") String type,
                                         @Field("chargeActivityId") String chargeActivityId, @Field("payChannel") String channel);

    /**
     * isExpire is sent as a plain int beside the page and page size.
     */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/prizeRecords")
    Observable<Items<UserPrizeRecordBean>> prizeRecords(@Field("isExpire") int isExpire, @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/buyRecords")
    Observable<Items<BuyRecord>> buyRecords(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/rechargeRecords")
    Observable<Items<RechargeRecord>> rechargeRecords(@Field("page") int page, @Field("pageSize") int pageSize);
}
