package com.obderen.gungunbook.net;

import com.obderen.gungunbook.bean.HotSearch;
import com.obderen.gungunbook.bean.SearchKey;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The search area: hot books for a gender (0 male, 1 female), books and authors by keyword. */
public interface SearchService {
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/search/hot")
    Observable<ListResult<HotSearch>> hot(@Field("gender") String gender, @Field("type") int type);

    /** searchType 0 finds books (type 2) by name, author or tag; 1 an author's books. */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/search/books")
    Observable<ListResult<SearchKey>> search(@Field("key") String key, @Field("searchType") int searchType, @Field("page") int page);

    /** Suggestions for a word: the books it finds, then their authors (type 1). */
    @FormUrlEncoded
    @Headers(StartService.BOOK)
    @POST("api-mobile/search/books?suggest=1")
    Observable<ListResult<SearchKey>> suggest(@Field("key") String word, @Field("page") int page);
}
