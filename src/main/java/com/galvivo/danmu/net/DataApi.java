/*
 * Declares the danmu server's two Retrofit calls; both answer with a BaseResult wrapper.
 */
package com.galvivo.danmu.net;

import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.net.BaseResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Danmu server calls: the comments of one movie in a time window, and sending one comment.
 */
public interface DataApi {

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("api/danmu/query")
    Flowable<BaseResult<List<DanmuResp>>> queryDanmu(@QueryMap Map<String, Object> params);

    /**
     * The body is sent as given, so the caller sets its content and media type.
     */
    @POST("api/danmu/send")
    Flowable<BaseResult<String>> sendDanmu(@Body RequestBody body);
}
