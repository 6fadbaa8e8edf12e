/*
 * start names the fragment by its class name in the Intent; the shared manager layout then gets
 * the favourites title and a back area that closes the screen.
 */
package com.galvivo.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.tools.R;
import com.galvivo.utils.utils.IntentUtils;

/**
 * The web favourites screen: FragmentFavWeb under a title bar.
 */
public class ActivityFavWeb extends CommonFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityFavWeb.class);
        // The fragment is passed by class name under KEY_FRAGMENT_CLASS, not as an instance.
        intent.putExtra(KEY_FRAGMENT_CLASS, FragmentFavWeb.class.getName());
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title and the back button are set after the base view set-up.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.web_favorite_title);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
    }
}
