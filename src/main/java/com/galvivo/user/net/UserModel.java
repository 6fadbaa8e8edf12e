/*
 * Adds only a password field, with its getter and setter, to what UserResp holds; password stays
 * null until it is set.
 */
package com.galvivo.user.net;

/**
 * The signed-in user as the server answers it, plus the password kept when the user asked to
 * remember it.
 */
public class UserModel extends UserResp {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
