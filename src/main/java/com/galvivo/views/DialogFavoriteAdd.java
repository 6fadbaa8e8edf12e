/*
 * Builds a SampleDialog with an editable title field under the URL. On confirm it saves the page
 * through WebFavoriteService and shows a toast.
 */
package com.galvivo.views;

import android.app.Activity;
import android.widget.EditText;

import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.views.widgets.CommonToast;

/**
 * Adds the current web page to the favourites: the user may edit the title first; a page that is
 * already a favourite only gets the new title.
 */
public class DialogFavoriteAdd {

    public static void show(Activity activity, String title, String url) {
        SampleDialog dialog = new SampleDialog(activity);
        EditText titleView = new EditText(activity);
        titleView.setText(title);
        // The container exists already, because SampleDialog builds its views in its constructor.
        dialog.holder.contentContainer.addView(titleView);
        dialog.setTitleText(activity.getString(R.string.favorite_add_title));
        dialog.setContent(url);
        dialog.setListener(confirmed -> {
            // Cancel or a missing URL saves nothing and shows no toast.
            if (!confirmed || url == null || url.isEmpty()) return;
            String name = titleView.getText().toString().trim();
            // A blank title falls back to the URL, so the saved entry always has a name.
            if (name.isEmpty()) name = url;
            // Looking up by URL first keeps one entry per page instead of adding duplicates.
            if (WebFavoriteService.findByUrl(url) != null) {
                WebFavoriteService.updateTitle(url, name);
            } else {
                WebFavoriteService.addFavorite(name, url);
            }
            CommonToast.showToast(activity.getString(R.string.favorite_add_saved));
        });
        dialog.show();
    }
}
