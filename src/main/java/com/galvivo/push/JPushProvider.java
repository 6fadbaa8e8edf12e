/*
 * Starts three push channels in a fixed order, Umeng, then JPush, then FCM, when init is called.
 * Each setup catches its own Throwable, so a failure in one still lets the next run. The tokens
 * and registration IDs obtained here are only logged.
 */
package com.galvivo.push;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.utils.debug.DLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

@NotProguard
public class JPushProvider implements IJPushProvider {
    private String TAG = "JPushProvider";

    @Override
    public void init(Context context) {
        initUmeng(context);
        initJPush(context);
        initFcm(context);
    }

    private void initFcm(Context context){
        try {
            // The token arrives asynchronously; the listener logs either the token or the
            // failure's exception.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        DLog.info(TAG, "Fetching FCM registration token failed=" + task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    DLog.info(TAG, "Fetching FCM token =" + token);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initJPush(Context context){
        try {
            //设置开启日志,发布时请关闭日志
            JPushInterface.setDebugMode(DLog.isDebug());
            //初始化极光推送
            JPushInterface.init(context);
            //获取极光推送ID
            String regId = JPushInterface.getRegistrationID(context);
            // Same tag and text as JGPushMessageReceiver.onRegister, so both reports of the ID
            // appear together in the log.
            DLog.info("JGPushMessageReceiver", "JGPushId=" + regId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initUmeng(Context context) {
        try {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // Umeng is told to look up its resources under this module's package name.
            mPushAgent.setResourcePackageName("com.galvivo.push");
            //注册推送服务，每次调用register方法都会回调该接口
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    DLog.info("注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    DLog.info("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }

            });
            //设置消息处理
            mPushAgent.setNotificationClickHandler(new UmengNotificationHandler());
            //应用启动时执行一次
            mPushAgent.onAppStart();
        } catch (Throwable e) {

        }
    }
}
