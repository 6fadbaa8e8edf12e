/*
 * Provider that exposes login state and the current user's info as a String.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IUserProvider extends IComponentProvider {

    /**
     * 登录状态
     * @return
     */
    boolean isLogin();

    String getUserInfo();

}
