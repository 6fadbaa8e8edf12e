/*
 * Singleton client whose default DataApi the presenter uses to query and send items.
 */
package com.galvivo.danmu.net;

import com.galvivo.net.IBaseApiClient;

public class DanmuApiService extends IBaseApiClient<DataApi, DataApi, DataApi> {

    public static DataApi getApi() {
        return DanmuApiService.getInstance().getDefaultApi();
    }

    private static class SingleHolder {
        static DanmuApiService instance = new DanmuApiService();
    }

    public static DanmuApiService getInstance() {
        // The holder creates the instance when getInstance first touches it, so the locked branch
        // runs only if the field is null.
        if (SingleHolder.instance == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new DanmuApiService();
                }
            }
        }
        return SingleHolder.instance;
    }

    private DanmuApiService() {
        super();
    }
}
