/*
 * Declares the book list calls as Retrofit form posts, all under the StartService.BOOK domain
 * header. Each answers with a ListResult, so callers can take list() and get an empty list when no
 * body came. rank, newBooks and exclusive share the RankBook item type and page by page and
 * pageSize.
 */
package com.obderen.gungunbook.net;

import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.bean.RankCategory;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.RecommendHome;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The book lists: recommend columns, rankings, new, exclusive and limited-free books. */
public interface RecommendService {
    /**
     * columns pages by page alone, with no page size field.
     */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/recommend/columns")
    Observable<ListResult<RecommendHome>> columns(@Field("columnId") String columnId, @Field("page") int page, @Field("sex") int sex);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/rankList")
    Observable<ListResult<RankCategory>> rankList(@Field("sex") int sex);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/rank")
    Observable<ListResult<RankBook>> rank(@Field("rankType") String rankType, @Field("sex") int sex, @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/newBooks")
    Observable<ListResult<RankBook>> newBooks(@Field("sex") int sex, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Here userId is an int, while freeList takes it as a String, so callers convert to match.
     */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/exclusive")
    Observable<ListResult<RankBook>> exclusive(@Field("page") int page, @Field("pageSize") int pageSize, @Field("userId") int userId, @Field("type") String type);

    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/freeList")
    Observable<ListResult<RecommendBook>> freeList(@Field("userId") String userId);
}
