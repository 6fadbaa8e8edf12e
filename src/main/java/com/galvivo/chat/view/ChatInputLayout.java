/*
 * Inline chat input bar that stays inside the host layout and is built from chat_input_layout.
 * bindViews wires the send and emoji buttons and the text field. Sending checks the trimmed text
 * and the room id, then passes a parsed message to the MessageHandler singleton. Opening or
 * closing the emoji panel resizes this view itself and reports the change to an optional
 * OnMenuListener.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

public class ChatInputLayout extends BaseLayout implements View.OnClickListener {

    private ViewHolder viewHolder;
    private OnMenuListener menuListener;
    private MessageParser messageParser;
    /**
     * Must be set through setRoomId before sending, because initLayout rejects -1.
     */
    private int roomId = -1;
    /**
     * Trimmed text stored by initLayout and used by the send that follows it.
     */
    private String content;


    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_input_layout;
    }

    @Override
    protected void bindViews(View itemView) {

        viewHolder = new ViewHolder(itemView);
        messageParser = new MessageParser();
        viewHolder.sendButton.setOnClickListener(this);
        viewHolder.emojiButton.setOnClickListener(this);
        viewHolder.emojiButton.setSelected(false);
        viewHolder.emojiLayout.setEditText(viewHolder.editContent);
        viewHolder.editContent.setOnClickListener(this);
        viewHolder.editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus closes the emoji panel, which in turn notifies the menu
                    // listener.
                    setMenuVisibility(false);
                }
            }
        });
    }

    /**
     * Checks the input despite its name. It trims the text into content and throws BaseException
     * for empty text or an unset room. For example "  hi " becomes "hi", while "   " fails as
     * empty.
     */
    private void initLayout() throws BaseException {
        content = viewHolder.editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            throw new BaseException("输入不能为空");
        }
        if (roomId == -1) {
            throw new BaseException("房间Id出错！");
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_emoji) {
            setMenuVisibility(!viewHolder.emojiButton.isSelected());
        }
        if (view.getId() == R.id.edit_content) {
            setMenuVisibility(false);
        }
        // The field is cleared only on success. A failed check keeps the typed text and shows the
        // message as a toast. Only BaseException is caught here.
        if(view.getId() == R.id.tv_send){
            try {
                initLayout();
                MessageHandler.getInstance().sendMessage(messageParser.createMessage(roomId, content));
                viewHolder.editContent.setText("");
            }catch (BaseException e){
                CommonToast.showToast(e.getMessage());
            }
        }
    }

    /**
     * 设置表情可见
     */
    public void setMenuVisibility(boolean show) {
        viewHolder.emojiButton.setSelected(show);
        if (show) {
            CommonUtils.hideSoftInput(viewHolder.editContent);

            // The panel appears after 100 ms, so the keyboard can hide before this view grows to
            // the menu height.
            viewHolder.emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resizes this whole layout through its own LayoutParams, not an inner
                    // container.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (int) getResources().getDimension(R.dimen.chat_input_height_with_menu);
                    setLayoutParams(layoutParams);
                    viewHolder.emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);

        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.chat_input_height);
            setLayoutParams(layoutParams);
            viewHolder.emojiLayout.setVisibility(View.GONE);
        }

        // Fires at once in both directions, so on opening the listener runs before the delayed
        // resize has happened.
        if (menuListener != null) {
            menuListener.onMenuVisibilityChanged(show);
        }


    }

    public void setOnMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }


    static class ViewHolder {
        EmojiconEditText editContent;
        ImageView emojiButton;
        TextView sendButton;
        EmojiHostLayout emojiLayout;

        ViewHolder(View view) {
            editContent = view.findViewById(R.id.edit_content);
            emojiButton = view.findViewById(R.id.iv_emoji);
            sendButton = view.findViewById(R.id.tv_send);
            emojiLayout = view.findViewById(R.id.emoji_layout);
        }

    }

    /**
     * Called from setMenuVisibility with the state that was asked for.
     */
    public interface OnMenuListener {
        void onMenuVisibilityChanged(boolean show);
    }
}
