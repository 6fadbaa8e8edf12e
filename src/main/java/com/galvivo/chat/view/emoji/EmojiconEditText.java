/*
 * An edit text that re-renders emoji after every text change by passing its whole text to
 * EmojiconHandler.addEmojis with the configured size, alignment, base text size and system-default
 * flag. When the view is inflated from XML, these values come from the Emojicon attributes.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvivo.chat.R;

public class EmojiconEditText extends AppCompatEditText {
    private int emojiconSize;
    private int baseTextSize;
    private int alignment;
    private boolean useSystemDefault = false;


    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes, both sizes follow the current text size, and alignment keeps its
        // field default of 0, whereas applyAttributes defaults it to 1.
        emojiconSize = (int) getTextSize();
        baseTextSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }


    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        baseTextSize = (int) getTextSize();
        // Setting the existing text again fires onTextChanged, so emoji already present are
        // re-rendered with the attributes just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        refreshEmojicons();

    }

    public void setEmojiconSize(int pixels) {

        emojiconSize = pixels;

        refreshEmojicons();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Unlike setEmojiconSize, this does not refresh, so the new flag applies only from the
        // next text change.
        this.useSystemDefault = useSystemDefault;
    }

    private void refreshEmojicons() {
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, alignment, baseTextSize, useSystemDefault);
    }
}
