/*
 * The static current field keeps at most one pop-up open: every show path first dismisses the
 * previous window and then records the new one. List menus are built from a string array into a
 * PopMenuView. A row click passes the row index to a callback, which maps it onto a fixed table.
 * The attachment and colour menus are reused single views wrapped in a fresh PopupWindow. All
 * these calls create and show views, so they run on the main thread.
 */
package com.galvivo.richeditor.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.editor.R;
import com.galvivo.richeditor.core.BaseLayout;
import com.galvivo.richeditor.core.RichEditor;
import com.galvivo.views.popmenu.PopMenuAdapter;
import com.galvivo.views.popmenu.PopMenuView;

import java.util.Arrays;
import java.util.List;

/**
 * The pop-up menus of the editor toolbar, one shown at a time: font styles, attachments, text
 * size settings and the colour palette.
 */
public class MenuHelper {
    /**
     * Holds the window now showing, or null. dismiss clears it even when the window has already
     * closed by itself.
     */
    private static PopupWindow current;

    /** Bold, italic, underline and strikethrough for the selection (or the whole text). */
    public static void showFontMenu(Activity activity, View anchor, final RichEditor richEditor) {
        List<String> names = Arrays.asList(activity.getResources().getStringArray(R.array.editor_font_styles));
        showList(activity, anchor, names, new OnChoice() {
            @Override
            public void onChoice(int position) {
                // Indexes follow R.array.editor_font_styles: 0 bold, 1 italic, 2 underline, 3
                // strikethrough, so that array must list these four in this order. A fresh span is
                // made on each click, because setting a span object that is already attached moves
                // it instead of adding another.
                CharacterStyle[] styles = {new StyleSpan(Typeface.BOLD), new StyleSpan(Typeface.ITALIC),
                        new UnderlineSpan(), new StrikethroughSpan()};
                richEditor.applyStyle(styles[position]);
            }
        });
    }

    /** The editor's text size: small, normal or large. */
    public static void showSettingMenu(Activity activity, View anchor, final RichEditor richEditor) {
        List<String> names = Arrays.asList(activity.getResources().getStringArray(R.array.editor_text_sizes));
        showList(activity, anchor, names, new OnChoice() {
            @Override
            public void onChoice(int position) {
                // Row 0 gives 14, row 1 gives 16 and row 2 gives 20. R.array.editor_text_sizes
                // must have exactly three entries in the same order.
                float[] sizes = {14f, 16f, 20f};
                richEditor.setTextSize(sizes[position]);
            }
        });
    }

    public static void showAttachmentMenu(Activity activity, View anchor, RichEditor richEditor) {
        EditMenuAttachment menu = EditMenuAttachment.getInstance(activity);
        // The shared menu view is set up again with the current activity and editor before each
        // showing.
        menu.init(activity, richEditor);
        show(anchor, menu);
    }

    public static void showColorMenu(Activity activity, View anchor, RichEditor richEditor, ItemColor itemColor) {
        EditMenuColor menu = EditMenuColor.getInstance(activity);
        menu.init(activity, richEditor, itemColor);
        show(anchor, menu);
    }

    public static void dismiss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    private static void show(View anchor, View content) {
        dismiss();
        // The menus are kept as single instances, so one may still sit in an older pop-up.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The last argument makes the window focusable, so it receives the back key and closes on
        // it. The background together with the outside-touchable setting lets a tap outside close
        // it too.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        current = window;
        window.showAsDropDown(anchor);
    }

    private interface OnChoice {
        void onChoice(int position);
    }

    private static void showList(final Activity activity, View anchor, List<String> names, final OnChoice choice) {
        dismiss();
        PopMenuView<String> menu = new PopMenuView<>(activity);
        PopMenuAdapter<String> adapter = new PopMenuAdapter<String>() {
            @Override
            public void onBindItem(View itemView, String data, int position) {
                ((TextView) itemView).setText(data);
            }

            @Override
            public View createItemView() {
                return textItem(activity);
            }

            @Override
            public void onItemClick(View view, String data, int position) {
                choice.onChoice(position);
            }
        };
        adapter.setItems(names);
        menu.setAdapter(adapter);
        menu.rebuildItems();
        // PopMenuView is stored as current, so dismiss closes a list menu the same way as the
        // other pop-ups.
        current = menu;
        menu.showAsDropDown(anchor);
    }

    /** A plain menu row. */
    static TextView textItem(Activity activity) {
        TextView item = new TextView(activity);
        // Uses 12dp on every side, converted to pixels for the screen's density; at density 3 that
        // is about 36px.
        int pad = BaseLayout.dpToPx(activity, 12);
        item.setPadding(pad, pad, pad, pad);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextColor(0xFF212121);
        return item;
    }
}
