/*
 * Captures the saved state and the dp scale before BaseActivity's onCreate runs the hooks, then
 * routes initViews to initView with that state.
 */
package com.galvivo.base;

import android.os.Bundle;

/**
 * Base of the Activities that host Fragments: BaseActivity's start (layout from getLayoutId(),
 * status bar, GlobalApp's current Activity), with the saved state handed to initView.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    /** Pixels in one dp, rounded, at least 1. */
    protected int dp = 1;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which calls initViews and through it initView.
        savedState = savedInstanceState;
        // The density is rounded, so 2.625 gives 3; the max keeps the value at least 1.
        dp = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        initView(savedState);
    }

    /** Called once the layout is set, with the saved state (null on a fresh start). */
    protected void initView(Bundle savedInstanceState) {
    }

    /** True for the Activity that hosts the home tabs. */
    protected boolean isTabHostEnabled() {
        return false;
    }
}
