/*
 * An EditText that keeps snapshots for undo. After each text change the watcher pushes lastState,
 * the text before the change, onto the undo stack and then takes a new snapshot. undo and redo
 * move snapshots between the two stacks and restore them with setText while the restoring flag
 * stops the watcher from recording. Span changes do not fire text watchers, so applyStyle records
 * history by hand. Pictures are ImageSpans whose source is their uri, built by loadImage.
 */
package com.galvivo.richeditor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The rich text editing view: styled text (colour, font styles, links, pictures, split lines)
 * held as spans, with undo and redo over the last {@link #HISTORY_LIMIT} changes. A style goes on
 * the selection, or on the whole text when nothing is selected; inserts replace the selection.
 */
public class RichEditor extends EditText {
    /**
     * Once the stack holds 101 entries, the oldest, at the bottom, is dropped.
     */
    private static final int HISTORY_LIMIT = 100;
    /**
     * It starts and ends with a newline, so the rule sits on a line of its own.
     */
    private static final String SPLIT_LINE = "\n────────────\n";

    /**
     * Entries are SpannableStringBuilder copies, so their spans survive and later edits do not
     * change them. The head is the most recent entry.
     */
    private final Deque<CharSequence> undoStack = new ArrayDeque<>();
    private final Deque<CharSequence> redoStack = new ArrayDeque<>();
    /**
     * The snapshot of the text as it stood before the next change.
     */
    private CharSequence lastState = "";
    /**
     * True only while restore is running.
     */
    private boolean restoring;

    public RichEditor(Context context) {
        super(context);
        watchChanges();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchChanges();
    }

    private void watchChanges() {
        // Taken after the super constructor, so it includes any text that was set during
        // construction.
        lastState = copy();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A user edit saves the previous snapshot and clears redo; a restore records
                // nothing.
                if (!restoring) {
                    remember();
                }
                // Refreshed even while restoring, so restored text becomes the baseline for the
                // next edit.
                lastState = copy();
            }
        });
    }

    /** Shows content as a fresh document: the undo and redo history start empty. */
    public void setContent(CharSequence content) {
        // restore records no history, and the clears then drop what came before.
        restore(content);
        undoStack.clear();
        redoStack.clear();
    }

    public void undo() {
        if (undoStack.isEmpty()) return;
        // Trace: typing a then b leaves undo holding a and the empty text. One undo pushes ab onto
        // redo and shows a; a second pushes a and shows the empty text.
        redoStack.push(copy());
        restore(undoStack.pop());
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        // Redo does not clear anything, since restore skips remember.
        undoStack.push(copy());
        restore(redoStack.pop());
    }

    /** Colours the selected text, or all of it when nothing is selected. */
    @Override
    public void setTextColor(int color) {
        // This replaces TextView's whole-view colour with a span on the text, so the view's
        // default colour never changes here.
        applyStyle(new ForegroundColorSpan(color));
    }

    public void applyStyle(CharacterStyle style) {
        // A selection can be made backwards, so min and max put start before end. Both are -1 when
        // there is no selection.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        // With no selection, or only a caret, the whole text is styled.
        if (start < 0 || start == end) {
            start = 0;
            end = getText().length();
        }
        // Empty text leaves nothing to style and no history entry.
        if (start == end) return;
        // Needed because setSpan does not fire the watcher. lastState is then refreshed, so the
        // next edit pushes the styled text.
        remember();
        // Text typed at either edge of the range does not take the style.
        getText().setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastState = copy();
    }

    public void insertLink(String url, String title) {
        SpannableString link = new SpannableString(title);
        link.setSpan(new URLSpan(url), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert(link);
    }

    public void insertSplitLine() {
        insert(SPLIT_LINE);
    }

    /** Inserts the picture at uri; see {@link #loadImage}. */
    public void insertImage(String uri) {
        // The object replacement character holds the ImageSpan. Keeping the uri as the span's
        // source lets Html.toHtml write it back as the image src.
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(loadImage(uri), uri), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert(image);
    }

    /** The picture at uri scaled to the editor's width; an unreadable one is a grey box. */
    public Drawable loadImage(String uri) {
        Drawable drawable = null;
        // try-with-resources closes the stream. Any failure, whether a bad uri, a denied read or
        // undecodable data, leaves drawable null.
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap != null) drawable = new BitmapDrawable(getResources(), bitmap);
        } catch (Exception ignored) {
        }
        if (drawable == null) drawable = new ColorDrawable(0xFFCCCCCC);
        // Before layout the view's width is 0, so the screen width is used instead.
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The floor of 1 keeps the width positive when padding is larger than the view.
        int maxWidth = Math.max(1, viewWidth - getPaddingLeft() - getPaddingRight());
        // A wide picture shrinks to maxWidth and keeps its ratio: 2000x1000 with maxWidth 1000
        // becomes 1000x500, while 400x300 stays as it is. A drawable with no intrinsic width, such
        // as the colour box, becomes a square half of maxWidth wide.
        int width = drawable.getIntrinsicWidth() > 0 ? Math.min(drawable.getIntrinsicWidth(), maxWidth) : maxWidth / 2;
        int height = drawable.getIntrinsicWidth() > 0
                ? drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth() : width;
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private void insert(CharSequence text) {
        // A caret replaces nothing, so the text goes in at the caret. Without a selection, -1 is
        // clamped to 0 and the text goes in at the start.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        // replace fires the watcher, so every insert is recorded for undo.
        getText().replace(start, end, text);
    }

    private void remember() {
        undoStack.push(lastState);
        // Trimming from the bottom keeps the newest entries.
        if (undoStack.size() > HISTORY_LIMIT) undoStack.removeLast();
        // A new change starts a new branch, so anything that could be redone is dropped.
        redoStack.clear();
    }

    private void restore(CharSequence state) {
        restoring = true;
        // setText fires the watcher, which sees restoring and does not record.
        setText(state);
        // The caret goes to the end of the restored text.
        setSelection(getText().length());
        restoring = false;
        lastState = copy();
    }

    private CharSequence copy() {
        // A copy with the spans, taken from the current text.
        return new SpannableStringBuilder(getText());
    }
}
