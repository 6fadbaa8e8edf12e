/*
 * Validates a name, a password and its repetition, then registers by name through UserProvider. On
 * success it returns the credentials to the caller under result code 1000 and closes, so the login
 * screen can sign in with them. Loading covers the form during the request and is cleared on
 * failure.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {
    private static class ViewHolder {
        EditText nameEdit, passEdit, repassEdit;
        TextView registerButton;
        TextView backButton;
        StatefulLayout stateLayout;

        ViewHolder(View view) {
            nameEdit = (EditText) view.findViewById(R.id.edit_name);
            passEdit = (EditText) view.findViewById(R.id.edit_pass);
            repassEdit = (EditText) view.findViewById(R.id.edit_repass);
            registerButton = (TextView) view.findViewById(R.id.tv_btn_register);
            backButton = (TextView) view.findViewById(R.id.tv_btn_back);
            stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
        }
    }

    private ViewHolder views;

    /**
     * Filled by checkInput, then read by the success callback to build the result intent.
     */
    private String username, password, repassword;

    /**
     * Uses the same name and password limits as the login form, with the repeat check last. For
     * example, "secret1" and "secret2" both pass the 6 to 12 length checks but fail the equality
     * check. Emptiness is checked before length, so a blank form reports the name first.
     */
    private void checkInput() throws BaseException {
        username = this.views.nameEdit.getText().toString();
        password = this.views.passEdit.getText().toString();
        repassword = this.views.repassEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            throw new BaseException("注册名不能为空");
        } else if (username.length() > 16) {
            throw new BaseException("注册名不能超过16位");
        }else if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }else if (password.length() < 6) {
            throw new BaseException("密码不能小于6位");
        }else if (password.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }else if(!password.equals(repassword)){
            throw new BaseException("两次密码输入不一样");
        }
    }

    private void register(){
        try {
            checkInput();
            views.stateLayout.showLoading();
            // No verification code is passed, so the request carries only username and password.
            UserProvider.getInstance().requestRegisterByName(username, password, null, new OnHttpListener<BaseResult<UserModel>>() {
                @Override
                public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                    // The provider already throws on non-200 before calling this, so the else
                    // branch is a second guard that rethrows the server message.
                    if (userModelBaseResult.getCode() == 200) {
                        views.stateLayout.showContent();
                        CommonToast.showToast("注册成功！");
                        // Hand the new credentials back to the login screen
                        Intent intent = new Intent();
                        intent.putExtra("name",username);
                        intent.putExtra("pass",password);
                        // Code 1000 and the extra keys name and pass must match what
                        // UserLoginFragment.onActivityResult reads.
                        getActivity().setResult(1000,intent);
                        getActivity().finish();
                    } else {
                        throw new BaseException(userModelBaseResult.getMessage());
                    }
                }

                @Override
                public boolean onFailure(Throwable e) {
                    views.stateLayout.showContent();
                    // Handles network errors and server rejections alike. The form comes back so
                    // the user can edit and retry.
                    CommonToast.showToast(e.getMessage());
                    return true;
                }
            });
        } catch (BaseException e) {
            // Validation failures are only toasted, and no request is started.
            CommonToast.showToast(e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_register) {
            register();
        }
        if (view.getId() == R.id.tv_btn_back) {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_register_fragment;
    }

    @Override
    public void initViews() {
        this.views = new ViewHolder(getRootView());
        this.views.registerButton.setOnClickListener(this);
        this.views.backButton.setOnClickListener(this);
    }
}
