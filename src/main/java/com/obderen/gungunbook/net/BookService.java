package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.ListResult;
import com.obderen.gungunbook.bean.OtherBook;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The book area of the old generation's back end: detail, directory, shelf, share, batch purchase and
 * the recharge that a purchase may need.
 */
public interface BookService {
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/categoryBooks")
    Observable<ListResult<OtherBook>> categoryBooks(@Field("categoryId") String categoryId);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/detailRecommend")
    Observable<ListResult<OtherBook>> likeBooks(@Field("bookCategoryId") String categoryId);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/detail")
    Observable<BookDetail> detail(@Field("bookId") int bookId, @Field("chapterId") int chapterId);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/chapterList")
    Observable<ListResult<Directory>> directory(@Field("bookId") int bookId);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/bookshelf/status")
    Observable<IsShelf> shelfStatus(@Field("bookId") int bookId);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/bookshelf/addBook")
    Observable<Base> addToShelf(@Field("bookId") int bookId, @Field("chapterId") int chapterId, @Field("chapterIndex") String chapterIndex);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/account")
    Observable<UserInfo> account(@Field("platform") String platform);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/share")
    Observable<Share> share(@Field("bookId") int bookId, @Field("platform") String platform);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/daily/task/reward")
    Observable<Base> taskReward(@Field("type") int type);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/buyOptions")
    Observable<ListResult<UserBuyChapter>> buyOptions(@Field("bookId") int bookId, @Field("sort") String sort);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/buyChapters")
    Observable<Base> buyChapters(@Field("bookId") int bookId, @Field("sort") String sort, @Field("count") int count);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/recommendProducts")
    Observable<ListResult<RecommendProduct>> recommendProducts(@Field("coin") int coin);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/createOrder")
    Observable<PayWeChatParameter> weChatOrder(@Field("productId") String productId, @Field("type") String type, @Field("payApp") String payApp);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/createOrder")
    Observable<PayAliParameter> aliOrder(@Field("productId") String productId, @Field("type") String type, @Field("payApp") String payApp);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/pay/queryOrder")
    Observable<PayResult> payResult(@Field("payApp") String payApp, @Field("orderId") String orderId);

    // ---- the reader (NovelUI) ----

    /** Purchase tiers from a chapter given by its id. */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/buyOptions")
    Observable<ListResult<UserBuyChapter>> buyOptionsFrom(@Field("bookId") int bookId, @Field("chapterId") String chapterId);

    /** Buys count chapters from a chapter given by its id. */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/buyChapters")
    Observable<Base> buyChaptersFrom(@Field("bookId") int bookId, @Field("startChapterId") String chapterId, @Field("count") int count);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/record/read")
    Observable<Base> readRecord(@Field("bookId") int bookId, @Field("chapterId") String chapterId);

    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/record/scene")
    Observable<Base> scene(@Field("scene") int scene, @Field("chapterName") String chapterName);

    /** The recharge promotion of a kind (3 on leaving, 4 in the reader's corner); empty when none. */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/activity/charge")
    Observable<ChargeActivityBean> chargeActivity(@Field("type") int type);

    /** Books to read after this one (the end of the book). */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/endRecommend")
    Observable<ListResult<OtherBook>> endRecommend(@Field("bookId") int bookId);
}
