/*
 * A TextView that copies every text it is given into a SpannableStringBuilder carrying
 * EmojiconHandler's spans before passing it on.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.chat.R;

/**
 * Text view that shows the emoji of its text through EmojiconHandler, sized by the Emojicon
 * attributes.
 */
public class EmojiconTextView extends AppCompatTextView {
    private int emojiconSize;
    private int alignment = 1;
    private boolean useSystemDefault;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        // The super constructor already called setText while these fields still held 0 and false;
        // running it again applies the styled size, alignment and flag, and the earlier spans are
        // removed first.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // A size of 0, as during that first call, falls back to the current text size.
        EmojiconHandler.addEmojis(getContext(), builder, emojiconSize == 0 ? (int) getTextSize() : emojiconSize, alignment, (int) getTextSize(), useSystemDefault);
        super.setText(builder, type);
    }
}
