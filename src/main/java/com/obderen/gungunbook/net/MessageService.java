package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.Message;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The message area: the message list, read / read all / delete, the unread count.
 */
public interface MessageService {
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/message/list")
    Observable<Messages> list(@Field("page") int page, @Field("pageSize") int pageSize);

    /** op: "1" read, "2" read all, "3" delete. */
    @FormUrlEncoded
    @Headers(StartService.USER)
    @POST("api-mobile/message/operate")
    Observable<Unread> operate(@Field("pushId") String pushId, @Field("op") String op);

    class Messages extends Base {
        public ArrayList<Message> body;
    }

    class Unread extends Base {
        public int unread;
    }
}
