// Stand-in for Umeng push (com.umeng.umsdk:push): no Umeng server is reached.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
