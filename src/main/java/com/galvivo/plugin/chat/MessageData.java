/*
 * Chat message mapped to JSON by Gson, with short keys set by @SerializedName and nested user and
 * call objects; toString renders the JSON form. The send state is transient, so it stays local to
 * this object and is never part of the JSON.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.utils.GsonHelper;

public class MessageData {
    @SerializedName("mMsg") private String msg; //消息数据
    @SerializedName("mType") private int type; //消息类型
    @SerializedName("mData") private String data; //字符串
    @SerializedName("mCallId") private int callId; //回调ID
    @SerializedName("mCallData") private CallData callData;
    @SerializedName("rId") private int recordId; //记录ID
    /**
     * Sender details under the uData key; stays null unless set or present in the parsed JSON.
     */
    @SerializedName("uData") private UDataBean userData;
    /**
     * Gson skips transient fields, so a parsed message keeps 0 until setState is called.
     */
    private transient int state = 0; //发送状态

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setDuration(long duration) {
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setElapsed(int elapsed) {
    }

    public void setPriority(int priority) {
    }

    public int getType() {
        return type;
    }

    public int getRecordId() {
        return recordId;
    }

    public UDataBean getUserData() {
        return userData;
    }

    /**
     * The output uses the serialized names, such as mMsg and rId, and leaves out state.
     */
    @Override public String toString() {
        return GsonHelper.getInstance().toJson(this);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setUserData(UDataBean userData) {
        this.userData = userData;
    }

    public CallData getCallData() {
        return callData;
    }

    /**
     * User fields read from the uId, uName and uIcon keys.
     */
    public static class UDataBean {
        @SerializedName("uId") private int userId;
        @SerializedName("uName") private String userName;
        @SerializedName("uIcon") private String userIcon;

        public void setUnused(int i) {

        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }



    }

    /**
     * Read from the mCallData key, and only its code is exposed; getCallData returns null when the
     * key is absent.
     */
    public static class CallData {
        @SerializedName("code") private int code;
        public int getCode() {
            return code;
        }
    }
}
