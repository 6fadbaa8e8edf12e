/*
 * Hosts the registration fragment behind a back button. start opens this screen for a result with
 * request code 1001. The fragment sets result code 1000 with the new name and password, and the
 * calling activity receives them.
 */
package com.galvivo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragmentActivity;

public class UserRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    static class ViewHolder {
        ImageView backButton;

        ViewHolder(FragmentActivity activity) {
            this.backButton = (ImageView) activity.findViewById(R.id.image_back);
            UserRegisterFragment userRegisterFragment = (UserRegisterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_register);
        }
    }

    private ViewHolder views;

    @Override
    protected void initView(Bundle bundle) {
        this.views = new ViewHolder(this);
        this.views.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }

    public static void start(Activity activity) {
        // The result is delivered to the calling activity, not to a fragment, which is why
        // UserLoginActivity forwards it to its login fragment.
        activity.startActivityForResult(new Intent(activity, UserRegisterActivity.class), 1001);
    }
}
