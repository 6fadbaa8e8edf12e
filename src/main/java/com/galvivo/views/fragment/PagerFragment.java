/*
 * A base fragment page that holds its PagerTag, saves it under the "pageTag" key in the instance
 * state and restores it in onCreate. initViews throws when no tag has been set, so setPagerTag has
 * to be called before the views are built.
 */
package com.galvivo.views.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;

public abstract class PagerFragment extends BaseFragment implements IPagerFragment {
    protected PagerTag pagerTag;

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring only when saved state exists keeps a tag set through setPagerTag on a fresh
        // start, where the field is left untouched.
        if (savedInstanceState != null) {
            pagerTag = (PagerTag) savedInstanceState.getSerializable("pageTag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("pageTag", pagerTag);
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }

    @Override
    public void initViews() {
        if (pagerTag == null) {
            throw new RuntimeException("PagerFragment must call setPagerTag method first!");
        }
    }
}
