/*
 * Retrofit interface for the config list and the version check, with one shared implementation
 * built lazily by its nested Client.
 */
package com.galvivo.net;

import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.resp.VersionInfoResp;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's own calls: remote config list and version check.
 */
public interface BaseApiService {

    static BaseApiService getInstance() {
        return Client.INSTANCE.getDefaultApi();
    }

    @GET("api/config/list")
    Flowable<GlobalConfigModel> getConfig();

    @GET("api/app/checkVersion")
    Flowable<BaseResult<VersionInfoResp>> checkVersion(@Query("apiKey") String apiKey, @Query("appKey") String appKey);

    /**
     * Empty subclass whose first type argument tells IBaseApiClient which interface to create.
     */
    class Client extends IBaseApiClient<BaseApiService, BaseApiService, BaseApiService> {
        static final Client INSTANCE = new Client();
    }
}
