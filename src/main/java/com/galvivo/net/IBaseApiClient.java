/*
 * Builds one Retrofit implementation per client subclass on first use and reuses it. The
 * interceptors run in the order they are added: the host is rewritten, common parameters are
 * added, then the response code is checked.
 */
package com.galvivo.net;

import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.net.image.UnsafeOkHttpClient;
import com.galvivo.net.interceptor.BaseParamsMap;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the Retrofit clients: the subclass names its API interface as the first type argument.
 * Calls go to ApiDnsManager's data domain with the BaseParamsMap parameters; an HTTP error code
 * (401 when the login is no longer valid) is posted as a NetExceptionEvent.
 */
public abstract class IBaseApiClient<A, B, C> {

    private A defaultApi;

    protected IBaseApiClient() {
    }

    @SuppressWarnings("unchecked")
    public synchronized A getDefaultApi() {
        if (defaultApi == null) {
            // Reads the first type argument of the subclass's direct generic superclass. A
            // subclass must therefore extend IBaseApiClient directly with concrete types, as
            // BaseApiService.Client does, or this cast fails.
            Class<A> apiClass = (Class<A>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            OkHttpClient client = UnsafeOkHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(ApiDnsManager.HOST_INTERCEPTOR)
                    .addInterceptor(new BaseParamsMap())
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        // The response still goes back to Retrofit unchanged; the event is only an
                        // extra notice, so callers still see their error.
                        if (response.code() >= 400) {
                            EventBus.getDefault().post(new NetExceptionEvent(response.code()));
                        }
                        return response;
                    })
                    .build();
            defaultApi = new Retrofit.Builder()
                    .baseUrl(ApiDnsManager.getApiHost())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(apiClass);
        }
        return defaultApi;
    }
}
