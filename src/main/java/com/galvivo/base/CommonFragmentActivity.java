/*
 * Shows a Fragment chosen at run time by its class name. startFragment packs the name into the
 * intent; initView either keeps the Fragment the manager restored or creates a new one by
 * reflection, gives it the extras bundle and adds it to the content container.
 */
package com.galvivo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galvivo.utils.utils.IntentUtils;

/**
 * Hosts one Fragment, named by the extra "fragment_clazz_name", in R.id.layout_content; the
 * intent's extras become the Fragment's arguments. The plain host has no title bar of its own
 * (the Fragment brings one); subclasses with a title bar use activity_common_manager.
 */
public class CommonFragmentActivity extends BaseFragmentActivity {
    public static final String KEY_FRAGMENT_CLASS = "fragment_clazz_name";

    protected Fragment fragment;

    public static void startFragment(Context context, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, clazz.getName());
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a recreation the manager has already restored the Fragment, so adding a new one
        // would stack two in the container.
        fragment = getSupportFragmentManager().findFragmentById(R.id.layout_content);
        if (fragment != null) {
            return;
        }
        String name = getIntent().getStringExtra(KEY_FRAGMENT_CLASS);
        // A missing or empty name closes the screen rather than leaving it blank.
        if (TextUtils.isEmpty(name)) {
            finish();
            return;
        }
        try {
            // The class needs a public no-argument constructor; any failure here ends start-up
            // with IllegalArgumentException.
            fragment = (Fragment) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create fragment " + name, e);
        }
        // The arguments still hold KEY_FRAGMENT_CLASS next to the caller's own extras.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment).commit();
    }
}
