/*
 * Full-screen dialog for typing and sending a chat message to one room, with an emoji panel that
 * can take the place of the soft keyboard. The static show method checks login, creates the dialog
 * and sets its room. Then initView inflates the layout and wires clicks, focus, the editor's send
 * action and a live counter of remaining characters. Sending reads and checks the text in
 * checkInput and hands a parsed message to the MessageHandler singleton. The dialog then closes,
 * and any check or send error is shown as a toast.
 */
package com.galvivo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

public class ChatInputDialog extends Dialog implements View.OnClickListener {

    private ViewHolder viewHolder;
    private View contentView;
    private MessageParser messageParser;
    /**
     * Written by checkInput and read right after it in send, so it holds the text that was just
     * checked.
     */
    private String content;
    /**
     * Stays -1 unless it is set through show.
     */
    private int roomId = -1;
    /**
     * Shared by the character counter and the length check in checkInput.
     */
    private int maxLength = 50;

    public ChatInputDialog(@NonNull Context context) {
        this(context, R.style.chatInputDialog);

    }


    /**
     * Builds the whole view in the constructor, so the dialog is complete before show is called.
     */
    public ChatInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_dialog, null);
        setContentView(contentView);
        // Stretches the window over the whole screen, so the root layout covers the area around
        // the input content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageParser = new MessageParser();
        viewHolder = new ViewHolder(contentView);
        viewHolder.sendButton.setOnClickListener(this);
        viewHolder.emojiButton.setOnClickListener(this);
        viewHolder.emojiButton.setSelected(false);
        viewHolder.rootLayout.setOnClickListener(this);
        viewHolder.emojiLayout.setEditText(viewHolder.editContent);
        viewHolder.editContent.setOnClickListener(this);
        viewHolder.editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the text field closes the emoji panel, so the panel and the keyboard
                // are not open together.
                if (hasFocus) {
                    setEmojiVisible(false);
                }
            }
        });
        viewHolder.editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME send action or on any Enter key event. The event can be null
                // for IME actions, hence the guard before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                    return true;
                }
                return false;
            }
        });
        viewHolder.editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the characters left. With maxLength 50 and 12 typed it shows 38, and empty
                // text shows 50. Text over the limit is clamped to 0 instead of going negative.
                int count = maxLength;
                if(charSequence!=null&&charSequence.length()>0){
                    count =
                            maxLength-charSequence.length();
                }
                if(count<0){
                    count = 0;
                }
                viewHolder.countText.setText(String.valueOf(count));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes, so it does not stay open over the screen
        // behind.
        CommonUtils.hideSoftInput(viewHolder.editContent);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_emoji) {
            // Toggles from the button's selected flag, which setEmojiVisible keeps in step with
            // the panel.
            setEmojiVisible(!viewHolder.emojiButton.isSelected());
        }
        if (view.getId() == R.id.edit_content) {
            setEmojiVisible(false);
        }
        if (view.getId() == R.id.layout_root) {
            dismiss();
        }
        if(view.getId() == R.id.tv_send){
            send();
        }
    }

    /**
     * The field is cleared only after a send succeeds. On any exception, including a failed check,
     * the message is shown as a toast if it has text. The dialog closes either way.
     */
    private void send(){
        try {
            checkInput();
            MessageHandler.getInstance().sendMessage(messageParser.createMessage(roomId, content));
            viewHolder.editContent.setText("");
            dismiss();
        } catch (Exception e) {
            if(!TextUtils.isEmpty(e.getMessage())){
                CommonToast.showToast(e.getMessage());
            }
            dismiss();
        }
    }

    /**
     * 设置表情可见
     */
    public void setEmojiVisible(boolean show) {

        // Sets both the selected flag and the switch status, so the next onClick toggle reads the
        // state just applied.
        viewHolder.emojiButton.setSelected(show);
        viewHolder.emojiButton.setSwitchStatus(show);
        if (show) {
            // The keyboard is hidden first. The panel is shown 100 ms later, so the keyboard can
            // go before the content grows to the taller menu height.
            CommonUtils.hideSoftInput(viewHolder.editContent);
            viewHolder.emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = (int) GlobalApp.getResources().getDimension(R.dimen.chat_input_height_with_menu);
                    ViewUtils.setHeight(viewHolder.contentLayout, height);
                    viewHolder.emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);

        } else {
            // Closing resets the content to the plain input height at once, with no delay.
            int height = (int) GlobalApp.getResources().getDimension(R.dimen.chat_input_height);
            ViewUtils.setHeight(viewHolder.contentLayout, height);
            viewHolder.emojiLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Takes the text untrimmed, so spaces alone pass the empty check. Throws a plain Exception
     * whose message send shows as a toast, for empty text or text longer than maxLength.
     */
    private void checkInput() throws Exception {
        content = viewHolder.editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            throw new Exception("输入不能为空");
        }
        if (content.length() > maxLength) {
            throw new Exception("输入不能大于50个字符");
        }

    }

    private void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Shows a toast and opens nothing when the user provider reports no login. Otherwise each call
     * builds a new dialog, so no text or emoji state carries over between openings.
     */
    public static void show(Context context, int roomId) {
        IUserProvider userProvider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        if (!userProvider.isLogin()) {
            CommonToast.showToast("登录后再操作吧");
            return;
        }
        ChatInputDialog inputDialog = new ChatInputDialog(context);
        inputDialog.setRoomId(roomId);
        inputDialog.show();
    }

    /**
     * Holds the views found once in the inflated layout; a missing id leaves its field null.
     */
    static class ViewHolder {
        EmojiconEditText editContent;
        SwitchImageView emojiButton;
        TextView countText;
        ImageView sendButton;
        EmojiHostLayout emojiLayout;
        LinearLayout contentLayout;
        RelativeLayout rootLayout;

        ViewHolder(View view) {
            editContent = view.findViewById(R.id.edit_content);
            countText = view.findViewById(R.id.tv_count);
            emojiButton = view.findViewById(R.id.iv_emoji);
            sendButton = view.findViewById(R.id.tv_send);
            emojiLayout = view.findViewById(R.id.emoji_layout);
            contentLayout = view.findViewById(R.id.layout_content);
            rootLayout = view.findViewById(R.id.layout_root);
        }


    }

}
