/*
 * Keeps the signed-in user's model cached in preferences and drives the login, register, edit and
 * refresh calls to the user API. Each successful call that returns a user follows the same order:
 * save the model, let loadUser copy the token into the shared request parameters, post a
 * UserEvent, and only then call the caller's listener. Because of that order, listeners and event
 * subscribers already see the new cache and token. Non-200 responses are thrown as BaseException
 * with the server message before the caller's listener sees them. Failures go to the caller's
 * onFailure when one is given. Login state comes entirely from the cached token.
 */
package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivo.annotation.NotProguard;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.interceptor.BaseParamsMap;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserApiService;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NotProguard
public class UserProvider implements IUserProvider {
    /**
     * Returns the provider registered with ComponentManager. On first use it registers a new
     * instance and reads it back, so callers share whatever instance the manager holds. The cast
     * assumes the registered IUserProvider is this class.
     */
    public static UserProvider getInstance() {
        IUserProvider provider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        if (provider != null) {
            return (UserProvider) provider;
        }
        ComponentManager.getInstance().registerProvider(new UserProvider());
        return (UserProvider) ComponentManager.getInstance().getProvider(IUserProvider.class);
    }

    /**
     * The preferences entry shared by read, save and logout.
     */
    private String USER_CACHE_NAME = "user_cache";

    /**
     * Shared by the name, email and code logins. Only non-empty arguments go into the request map:
     * requestLoginByName("bob", "secret1", ...) sends just username and password, and
     * requestLoginByUncode sends only the code, under the key uncode.
     */
    private void requestLogin(String username, String email, final String password, String unicode, final boolean rememberLogin, final OnHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        if (!TextUtils.isEmpty(unicode)) {
            map.put("uncode", unicode);
        }
        UserApiService.getApi().login(map).compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                if (userModelBaseResult.getCode() != 200) {
                    throw new BaseException(userModelBaseResult.getMessage());
                }
                // Keep the password locally only when the user asked to remember it
                if (rememberLogin) {
                    userModelBaseResult.getData().setPassword(password);
                }
                // Setting the password before saving makes read() return it later, which lets the
                // login form pre-fill it.
                save(userModelBaseResult.getData());
                loadUser();
                // Event 1 is posted by every path that signs a user in: name, email, code and
                // phone logins, and also requestBindPassword.
                EventBus.getDefault().post(new UserEvent(1));
                if (listener != null) {
                    listener.onSuccess(userModelBaseResult);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                // With no listener, the failure is reported as handled by returning true.
                return true;
            }
        });
    }

    /**
     * Builds its map the same way as requestLogin, with verifycode and uncode keys. A successful
     * register saves nothing and leaves the token unchanged, so the user stays signed out until a
     * separate login.
     */
    private void requestRegister(String username, String password, String verCode, String uncode, final OnHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        if (!TextUtils.isEmpty(verCode)) {
            map.put("verifycode", verCode);
        }
        if (!TextUtils.isEmpty(uncode)) {
            map.put("uncode", uncode);
        }
        UserApiService.getApi().registerWithCode(map).compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                if (result.getCode() != 200) {
                    throw new BaseException(result.getMessage());
                }
                EventBus.getDefault().post(new UserEvent(2));
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                // Unlike the other requests, this returns false when there is no listener.
                return false;
            }
        });
    }

    /**
     * Sends the given fields unchanged. The returned model replaces the cache, and event 4
     * follows.
     */
    public void editUser(Map<String, String> map, final OnHttpListener<BaseResult<UserModel>> listener) {
        UserApiService.getApi().editUser(map).compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                if (result.getCode() != 200) {
                    throw new BaseException(result.getMessage());
                }
                save(result.getData());
                loadUser();
                EventBus.getDefault().post(new UserEvent(4));
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                return true;
            }
        });
    }

    /**
     * Returns the signed-in user's unique code, or a newly created one whenever that is empty. A
     * new code is not saved here, so each call without a stored code can produce a different
     * value.
     */
    public String getUnicodeOrCreate() {
        UserResp.UserBean user = getUser();
        if (user == null || TextUtils.isEmpty(user.getUniqueCode())) {
            return CommonUtils.createUniqueCode();
        }
        return user.getUniqueCode();
    }

    public UserResp.UserBean getUser() {
        // Callers who are not signed in get a fresh empty bean rather than null, so getUserToken
        // can call getToken on the result without a null check.
        return isLogin() ? read().getUser() : new UserResp.UserBean();
    }

    public UserResp.UserDetailBean getUserDetail() {
        return isLogin() ? read().getUserDetail() : new UserResp.UserDetailBean();
    }

    @Override
    public String getUserInfo() {
        // Returns the whole cached model as pretty-printed JSON, or null when nothing is cached.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        UserModel user = read();
        if (user == null) {
            return null;
        }
        return gson.toJson(user);
    }

    public String getUserToken() {
        return getUser().getToken();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isLogin() {
        // True only when a cached model exists, it has a user, and that user's token is non-empty;
        // every other case counts as signed out.
        UserResp user = read();
        return (user == null || user == null || user.getUser() == null || TextUtils.isEmpty(user.getUser().getToken())) ? false : true;
    }

    public void loadUser() {
        // Keeps the token parameter in BaseParamsMap in step with the cache, so it must run after
        // every save or clear. Otherwise requests would go on carrying a stale token.
        if (!isLogin()) {
            BaseParamsMap.removeParam("token");
        } else {
            BaseParamsMap.addParam("token", read().getUser().getToken());
        }
    }

    public void logout() {
        // The cache is cleared before loadUser, so isLogin reads false and the token parameter is
        // removed before subscribers receive event 5.
        PreferencesUtils.clearPreferences(GlobalApp.context, USER_CACHE_NAME);
        loadUser();
        EventBus.getDefault().post(new UserEvent(5));
    }

    public UserModel read() {
        // Returns the cached model, or null when nothing has been saved.
        return PreferencesUtils.loadObject(GlobalApp.context, USER_CACHE_NAME, UserModel.class, null);
    }

    public void requestBindPassword(String email, String password, String nickname, final OnHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        // Goes through editUser, whose own callback already saves, refreshes the token and posts
        // event 4. This callback then saves the same data again and posts event 1, so subscribers
        // see event 4 followed by event 1.
        editUser(map, new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                if (result.getCode() != 200) {
                    throw new BaseException(result.getMessage());
                }
                save(result.getData());
                loadUser();
                EventBus.getDefault().post(new UserEvent(1));
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                return true;
            }
        });
    }

    public void requestLoginByEmail(String email, String password, boolean rememberLogin, OnHttpListener listener) {
        requestLogin(null, email, password, null, rememberLogin, listener);
    }

    public void requestLoginByName(String username, String password, boolean rememberLogin, OnHttpListener listener) {
        requestLogin(username, null, password, null, rememberLogin, listener);
    }

    public void requestLoginByPhone(String phone, String verifyCode, String inviteCode, final OnHttpListener listener) {
        // Phone login takes no remember flag, so this path never writes a password into the cached
        // model.
        UserApiService.getApi().signIn(phone, verifyCode, inviteCode).compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                if (userModelBaseResult.getCode() != 200) {
                    throw new BaseException(userModelBaseResult.getMessage());
                }
                save(userModelBaseResult.getData());
                loadUser();
                EventBus.getDefault().post(new UserEvent(1));
                if (listener != null) {
                    listener.onSuccess(userModelBaseResult);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                return true;
            }
        });
    }

    public void requestLoginByUncode(String uncode, boolean rememberLogin, OnHttpListener listener) {
        DLog.log("正在登陆");
        requestLogin(null, null, null, uncode, rememberLogin, listener);
    }

    public void requestRegisterByName(String username, String password, String verCode, OnHttpListener listener) {
        requestRegister(username, password, verCode, null, listener);
    }

    public void requestRegisterByUncode(String uncode, OnHttpListener listener) {
        requestRegister(null, null, null, uncode, listener);
    }

    public void save(UserModel model) {
        // A null model is ignored, leaving the previous cache in place.
        if (model != null) {
            PreferencesUtils.saveObject(GlobalApp.context, USER_CACHE_NAME, model, null);
        }
    }

    public void updateUserInfo(final OnHttpListener listener) {
        // Fetches the current user from the server and replaces the cache, posting event 4 as
        // editUser does.
        UserApiService.getApi().getUserInfo().compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                if (result.getCode() != 200) {
                    throw new BaseException(result.getMessage());
                }
                save(result.getData());
                loadUser();
                EventBus.getDefault().post(new UserEvent(4));
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                return true;
            }
        });
    }
}
