/*
 * Editing toolbar for a RichEditor, built from the edit_menu_layout layout. It wires undo, redo,
 * font, attachment, settings, colour and hide-keyboard buttons either straight to the editor or to
 * MenuHelper popup menus. A keyboard listener shows the bar while the soft keyboard is up and
 * removes it from layout when the keyboard closes. onContentInflated builds the ViewHolder and
 * attaches the click handlers. The handlers read activity and richEditor, so init must run with
 * both before any button is tapped.
 */
package com.galvivo.richeditor.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galvivo.editor.R;
import com.galvivo.richeditor.core.BaseLayout;
import com.galvivo.richeditor.core.RichEditor;

public class EditLayout extends BaseLayout {
    private Activity activity;
    private RichEditor richEditor;
    private KeyboardChangeListener keyboardListener;
    private ViewHolder viewHolder;

    public EditLayout(Context context) {
        super(context);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the host activity and editor that every click handler uses, and registers the
     * keyboard listener on that activity.
     */
    public void init(Activity activity, RichEditor richEditor) {
        this.activity = activity;
        this.richEditor = richEditor;
        this.keyboardListener = new KeyboardChangeListener(this.activity);

        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                // GONE rather than INVISIBLE, so the hidden bar also gives up its space in the
                // layout.
                setVisibility(isShow ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Fetches the system input service from the view's context on each call.
     */
    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * true toggles the soft keyboard, showing it if hidden, with HIDE_NOT_ALWAYS; false hides it
     * using the editor's window token.
     */
    private void toggleKeyboard(boolean need) {

        if (need) {
            getInputMethodManager().toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            getInputMethodManager().hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
        }
        // Asks the grandparent view to lay out again after the keyboard change, so this bar must
        // sit at least two levels below a ViewParent that accepts requestLayout.
        getParent().getParent().requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_menu_layout;
    }

    @Override
    protected void onContentInflated(View view) {
        // The holder must exist before initView, which attaches listeners to its buttons.
        viewHolder = new ViewHolder(view);
        // The colour swatch starts selected and grey (0xFF959595); EditMenuColor later replaces
        // its colour when the user picks one.
        viewHolder.itemColor.setSelected(true);
        viewHolder.itemColor.setmSelectedColor(0xFF959595);

        initView();
    }

    private void initView() {
        viewHolder.actionUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.undo();
            }
        });

        viewHolder.actionRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.redo();
            }
        });

        viewHolder.actionFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.showFontMenu(activity, v, richEditor);
            }
        });

        viewHolder.actionAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.showAttachmentMenu(activity, v, richEditor);
            }
        });

        viewHolder.actionSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.showSettingMenu(activity, v, richEditor);
            }
        });

        // Only hides the keyboard; the keyboard listener then hides this bar.
        viewHolder.actionDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboard(false);
            }
        });

        viewHolder.actionColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the swatch so the colour menu can show the chosen colour on the toolbar.
                MenuHelper.showColorMenu(activity, v, richEditor, viewHolder.itemColor);
            }
        });
    }


    /**
     * Caches the toolbar's child views after inflation so the handlers don't search the view tree
     * again.
     */
    static class ViewHolder {

        ImageButton actionUndo;
        ImageButton actionRedo;
        ImageButton actionFont;
        ImageButton actionAdd;

        FrameLayout actionColor;

        ImageButton actionSetting;
        ImageButton actionDown;

        ItemColor itemColor;


        /**
         * Each control is found by id in the inflated layout; a missing id leaves its field null,
         * and initView's setOnClickListener on it would then throw.
         */
        ViewHolder(View rootView) {
            LinearLayout rlLayoutEditor = rootView.findViewById(R.id.rl_layout_editor);
            LinearLayout linearLayoutEditor = rootView.findViewById(R.id.ll_layout_editor);
            actionDown = rootView.findViewById(R.id.action_down);
            actionSetting = rootView.findViewById(R.id.action_setting);
            actionUndo = rootView.findViewById(R.id.action_undo);
            actionRedo = rootView.findViewById(R.id.action_redo);
            actionFont = rootView.findViewById(R.id.action_font);
            actionAdd = rootView.findViewById(R.id.action_add);
            itemColor = rootView.findViewById(R.id.color_view);
            actionColor = rootView.findViewById(R.id.action_color);
        }
    }

}
