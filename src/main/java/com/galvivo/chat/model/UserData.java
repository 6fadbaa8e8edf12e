/*
 * Gson model of a user record. The top-level object holds a user bean with id, nickname and
 * ruleId, and a detail bean with an avatar. Each field is bound to its JSON key by SerializedName.
 * The fields are exposed only through getters, with no setters or constructors, so only
 * deserialization can fill them.
 */
package com.galvivo.chat.model;

import com.google.gson.annotations.SerializedName;

public class UserData {


    @SerializedName("user")
    private UserBean user;
    @SerializedName("userDetail")
    private UserDetailBean userDetail;

    public UserBean getUser() {
        return user;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }


    public static class PointResultBean {

    }

    public static class UserDetailBean {

        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class UserVipBean {

    }

    public static class UserBean {

        @SerializedName("id")
        private int id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("ruleId")
        private int ruleId;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRuleId() {
            return ruleId;
        }

    }
}
