/*
 * Provides one shared UserApiService and, through getApi, the default UserApi that the
 * IBaseApiClient base returns; all three of the base's type parameters are UserApi.
 */
package com.galvivo.user.net;

import com.galvivo.net.IBaseApiClient;

/**
 * 用户中心模块的统一api
 */
public class UserApiService extends IBaseApiClient<UserApi, UserApi, UserApi> {
    private UserApiService() {
    }

    public static UserApi getApi() {
        return getInstance().getDefaultApi();
    }

    /**
     * The holder's static initializer already creates the instance when getInstance first touches
     * SingleHolder, so the locked branch runs only if the field is later set to null.
     */
    public static UserApiService getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new UserApiService();
                }
            }
        }
        return SingleHolder.instance;
    }


    private static class SingleHolder {
        static UserApiService instance = new UserApiService();
    }


}
