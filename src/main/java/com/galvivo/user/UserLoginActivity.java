/*
 * Hosts the login fragment in a screen with a back button. It relays activity results to that
 * fragment, because the register screen is started from this activity and its result arrives here
 * rather than in the fragment.
 */
package com.galvivo.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseActivity;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the back button and the embedded login fragment, both found by id. It is built in
     * initViews, so views is null before that runs.
     */
    static class ViewHolder {
        ImageView backButton;
        UserLoginFragment loginFragment;

        ViewHolder(FragmentActivity activity) {
            backButton = (ImageView) activity.findViewById(R.id.image_back);
            loginFragment = (UserLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login);
        }
    }

    private ViewHolder views;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward results (e.g. from registration) to the embedded login fragment
        this.views.loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        this.views = new ViewHolder(this);
        this.views.backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }
}
