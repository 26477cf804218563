/*
 * Declares two Retrofit form posts that answer with a bare Base: feedback goes under the user
 * domain header, chapter reports under the book one.
 */
package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The report area: feedback to customer service and chapter error reports.
 */
public interface ReportService {
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/user/feedback")
    Observable<Base> feedback(@Field("phone") String phone, @Field("content") String content);

    /**
     * The chapter is named by int book and chapter ids, and the kind of error goes as the
     * errorType string.
     */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/book/chapterReport")
    Observable<Base> chapterReport(@Field("bookId") int bookId, @Field("chapterId") int chapterId,
                                   @Field("feedback") String feedback, @Field("errorType") String errorType);
}
