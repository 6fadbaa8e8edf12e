/*
 * A list-fragment page that keeps its PagerTag in a field, in the fragment arguments, and in saved
 * state, all under the same "pageTag" key. getPagerTag falls back to the arguments when the field
 * is null, so the tag can still be found when saved state is missing. Each data request is
 * forwarded to the subclass's loadData.
 */
package com.galvivo.views.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseListFragment;

public abstract class PagerListFragment extends BaseListFragment implements IPagerFragment {
    protected PagerTag pagerTag;

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        Bundle bundle = new Bundle();
        bundle.putSerializable("pageTag", pagerTag);
        // Replaces any existing arguments with a new bundle that holds only the tag.
        setArguments(bundle);
    }

    @Override
    public void onRequestData() {
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (pagerTag != null) {
            return pagerTag;
        }
        if (getArguments() != null) {
            pagerTag = (PagerTag) getArguments().getSerializable("pageTag");
        }
        return pagerTag;
    }

    public abstract void loadData();
}
