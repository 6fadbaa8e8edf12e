/*
 * Collects a user name and password, checks them locally, and asks UserProvider to log in by name,
 * closing the host activity on success. A loading state covers the form while the request runs,
 * and the content is shown again on failure. Credentials from the provider's cache pre-fill the
 * form. Credentials returned from the register screen are filled in and submitted at once. The
 * remember switch decides whether the provider stores the password for the next pre-fill.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    static class ViewHolder {
        SwitchImageView checkSwitch;
        LinearLayout checkLayout;
        EditText nameEdit;
        EditText passEdit;
        TextView loginButton;
        TextView registerButton;
        StatefulLayout stateLayout;

        ViewHolder(View view) {
            nameEdit = (EditText) view.findViewById(R.id.edit_name);
            passEdit = (EditText) view.findViewById(R.id.edit_pass);
            checkSwitch = (SwitchImageView) view.findViewById(R.id.iv_check);
            checkLayout = (LinearLayout) view.findViewById(R.id.layout_check);
            loginButton = (TextView) view.findViewById(R.id.tv_btn_login);
            registerButton = (TextView) view.findViewById(R.id.tv_btn_register);
            stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
        }
    }

    private ViewHolder views;
    /**
     * A snapshot of the switch taken at each login; it tells the provider whether to keep the
     * password in its cache.
     */
    private boolean rememberLogin = false;
    /**
     * The cached model, read once in initViews and used only to pre-fill the fields.
     */
    private UserModel user;

    /**
     * Set from the edit fields by checkInput, so the request sends exactly the text that passed
     * validation.
     */
    private String username;
    private String password;

    private void bindClicks() {
        this.views.loginButton.setOnClickListener(this);
        this.views.registerButton.setOnClickListener(this);
        this.views.checkLayout.setOnClickListener(this);
    }

    /**
     * Reads both fields, then checks them in order and stops at the first failure: the name must
     * be non-empty and at most 16 characters, and the password non-empty and 6 to 12 characters.
     * For example, a 17-character name fails before the password is looked at, and a 5-character
     * password fails at the minimum-length check.
     */
    private void checkInput() throws BaseException {
        this.username = this.views.nameEdit.getText().toString();
        this.password = this.views.passEdit.getText().toString();
        if (TextUtils.isEmpty(this.username)) {
            throw new BaseException("登录名不能为空");
        } else if (this.username.length() > 16) {
            throw new BaseException("登录名不能超过16位");
        } else if (TextUtils.isEmpty(this.password)) {
            throw new BaseException("密码不能为空");
        } else if (this.password.length() < 6) {
            throw new BaseException("密码不能小于6位");
        } else if (this.password.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }
    }

    private void login() {
        try {
            checkInput();
            // Loading is shown only after validation passes, so rejected input never leaves the
            // loading state up.
            this.views.stateLayout.showLoading();
            this.rememberLogin = this.views.checkSwitch.getSwitchStatus();
            UserProvider.getInstance().requestLoginByName(this.username, this.password, this.rememberLogin, new OnHttpListener<BaseResult<UserModel>>() {
                @Override
                public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                    // The provider already throws on non-200 codes before it calls this listener,
                    // so this check is a second guard. Any other code is thrown with the server's
                    // message rather than handled here.
                    if (result.getCode() == 200) {
                        UserLoginFragment.this.views.stateLayout.showContent();
                        CommonToast.showToast("登录成功！");
                        UserLoginFragment.this.getActivity().finish();
                        return;
                    }
                    throw new BaseException(result.getMessage());
                }

                @Override
                public boolean onFailure(Throwable e) {
                    // Handles network errors and rejected logins alike, showing the form again so
                    // the user can retry.
                    CommonToast.showToast(e.getMessage());
                    UserLoginFragment.this.views.stateLayout.showContent();
                    return true;
                }
            });
        } catch (BaseException e) {
            // Validation errors are only toasted, and no request is started.
            CommonToast.showToast(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 is set by the register screen with the new credentials
        if (resultCode == 1000 && data != null) {
            // The register screen returns result code 1000 with the name and pass extras. The
            // values are written into the edit fields because login re-reads them through
            // checkInput.
            this.username = data.getStringExtra("name");
            this.password = data.getStringExtra("pass");
            this.views.nameEdit.setText(this.username);
            this.views.passEdit.setText(this.password);
            login();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_register) {
            UserRegisterActivity.start(getActivity());
        }
        if (view.getId() == R.id.tv_btn_login) {
            login();
        }
        if (view.getId() == R.id.layout_check) {
            // Tapping the whole row toggles the switch, whose state login reads later.
            this.views.checkSwitch.setSwitchStatus(!this.views.checkSwitch.getSwitchStatus());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_login_fragment;
    }

    @Override
    public void initViews() {
        this.views = new ViewHolder(getRootView());
        this.views.checkSwitch.setSelected(true);
        this.user = UserProvider.getInstance().read();
        // Pre-fills only when a cached user exists. The password is filled only if one was stored,
        // which requestLogin does only when remember was on.
        if (!(this.user == null || this.user.getUser() == null)) {
            this.views.nameEdit.setText(this.user.getUser().getUsername());
            if (!TextUtils.isEmpty(this.user.getPassword())) {
                this.views.passEdit.setText(this.user.getPassword());
            }
        }
        bindClicks();
    }
}
