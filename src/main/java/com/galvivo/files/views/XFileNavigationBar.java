/*
 * updatePath rebuilds the whole bar on each call. It follows parent links from the given card up
 * to the one with no parent, inserting each at the front so the outermost comes first, and adds
 * one clickable TextView per card. The scroll then moves to the right end so the deepest folder
 * stays visible.
 */
package com.galvivo.files.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.files.model.FileCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The breadcrumb above the file browser: one entry per folder of the current file's parent chain,
 * root first. A tap on an entry hands that folder to the listener.
 */
public class XFileNavigationBar extends HorizontalScrollView {

    public interface INavigationListener {
        void onFileSelected(FileCardData file);
    }

    private final LinearLayout container;
    private INavigationListener mNavigationListener;

    public XFileNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setMNavigationListener(INavigationListener listener) {
        this.mNavigationListener = listener;
    }

    public void updatePath(FileCardData file) {
        List<FileCardData> chain = new ArrayList<>();
        for (FileCardData f = file; f != null; f = f.getParent()) {
            // For C whose parent is B, whose parent is A, the loop produces A, B, C and the bar
            // reads "A > B > C".
            chain.add(0, f);
        }
        container.removeAllViews();
        for (int i = 0; i < chain.size(); i++) {
            final FileCardData item = chain.get(i);
            TextView tv = new TextView(getContext());
            String name = item.getFileName();
            // A card with a null or empty name, such as a root card, is shown as "/".
            tv.setText((i == 0 ? "" : " > ") + (name == null || name.isEmpty() ? "/" : name));
            tv.setPadding(8, 0, 8, 0);
            tv.setOnClickListener(v -> {
                if (mNavigationListener != null) {
                    mNavigationListener.onFileSelected(item);
                }
            });
            container.addView(tv);
        }
        // Posted so the scroll runs after the new entries have been laid out.
        post(() -> fullScroll(FOCUS_RIGHT));
    }
}
