/*
 * Declares the Retrofit endpoints of the user module. Each method is a GET request whose reply an
 * RxJava Flowable emits as a BaseResult wrapping a UserModel. signIn sends phone, code and type as
 * separate query parameters with JSON headers. editUser, login and registerWithCode send the whole
 * caller-built map as query parameters.
 */
package com.galvivo.user.net;

import com.galvivo.net.BaseResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths that begin with a slash resolve against the root of the base URL's host. login and
 * registerWithCode have no leading slash, so they resolve relative to the base URL's own path.
 */
public interface UserApi {


    /****
     *获取用户详细信息
     */
    @GET("/api/v2/user/getUserInfo")
    Flowable<BaseResult<UserModel>> getUserInfo();

    /***
     * 用户登录
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("/api/v2/user/signin")
    Flowable<BaseResult<UserModel>> signIn(@Query("phone") String phone, @Query("code") String code, @Query("type") String type);

    /****
     * 编辑用户信息
     */
    @GET("/api/user/editUser.do")
    Flowable<BaseResult<UserModel>> editUser(@QueryMap Map<String, String> params);

    /*****
     * 登录
     */
    @GET("api/user/login.do")
    Flowable<BaseResult<UserModel>> login(@QueryMap Map<String, String> params);

    /***
     * 短信注册
     */
    @GET("api/user/registerWithCode.do")
    Flowable<BaseResult<UserModel>> registerWithCode(@QueryMap Map<String, String> params);


}
