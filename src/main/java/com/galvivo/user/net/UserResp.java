/*
 * Models the Gson-parsed user reply: the user, userDetail and userMsg keys of the object fill
 * three nested beans, which are read back through getters only.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

public class UserResp {
    @SerializedName("user")
    private UserBean user;
    @SerializedName("userDetail")
    private UserDetailBean userDetail;
    /**
     * The JSON key userMsg fills the userMessage field; the two names differ, so renaming either
     * side breaks the mapping.
     */
    @SerializedName("userMsg")
    private UserMessageBean userMessage;

    public UserBean getUser() {
        return user;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public UserMessageBean getUserMessage() {
        return userMessage;
    }

    public static class UserBean {
        @SerializedName("uniqueCode")
        private String uniqueCode;
        @SerializedName("username")
        private String username;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("email")
        private String email;
        @SerializedName("token")
        private String token;


        public String getEmail() {
            return email;
        }


        public String getNickname() {
            return nickname;
        }


        public String getToken() {
            return token;
        }



        public String getUniqueCode() {
            return uniqueCode;
        }


        public String getUsername() {
            return username;
        }

    }

    /**
     * Declares no fields, so any userDetail content is parsed into an empty object and its values
     * are dropped.
     */
    public static class UserDetailBean {


    }


    public static class UserMessageBean {
        /**
         * Gson builds this bean with its no-argument constructor, so the count stays 0 when the
         * key is absent.
         */
        @SerializedName("replyCount")
        private int replyCount = 0;

        public int getReplyCount() {
            return replyCount;
        }

    }

    /**
     * Neither this bean nor PointResultBean is referenced by a UserResp field, and neither
     * declares any fields.
     */
    public static class UserVipBean {


    }

    public static class PointResultBean {

    }

}
