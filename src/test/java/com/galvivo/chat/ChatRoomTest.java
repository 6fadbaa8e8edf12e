/*
 * Drives the chat room view on a bare Robolectric Activity. setUp registers the chat provider,
 * waits for its configuration, builds a ChatRoomLayout, applies a room configuration parsed from
 * JSON and keeps the message list's adapter, then signs out so every test starts signed out. Tests
 * sign in with signIn, join room 1 through the shared MessageHandler, and read the list through
 * rows. Dialog buttons are pressed through click, which idles the main looper afterwards so posted
 * work has run before the assertions. tearDown leaves the room through the same MessageHandler
 * instance.
 */
package com.galvivo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.core.ChatApiService;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.net.ServerRule;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.utils.GsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The chat room (nothing in the app opens it yet, so it is put on a plain Activity). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private ChatRoomLayout room;
    private RecyclerListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // The provider class must be registered before getProvider is asked for it, and its
        // configuration is only awaited afterwards, before any view is built.
        ComponentManager.getInstance().registerProviderClass(ChatProvider.class.getName());
        IChatProvider chat = ComponentManager.getInstance().getProvider(IChatProvider.class);
        ServerRule.await(() -> chat.getConfiguration() != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        room = new ChatRoomLayout(activity, null);
        activity.setContentView(room);
        // The JSON carries name, info and status; the first test expects status 1 to produce the
        // label asserted on tv_status.
        room.setConfig(GsonHelper.getInstance().fromJson("{\"name\":\"晚间直播\",\"info\":\"一起看电影\",\"status\":1}", ChatViewConfiguration.class));
        // rows() and every item count read this one adapter instance, so the layout must keep the
        // same adapter for the whole test.
        adapter = (RecyclerListAdapter) ((RecyclerView) room.findViewById(R.id.recycler_view)).getAdapter();
        // Signing out last makes each test start signed out, which the refusal test relies on for
        // its first toast.
        UserProvider.getInstance().logout();
    }

    @After
    public void tearDown() {
        MessageHandler.getInstance().leaveRoom(room);
    }

    private void signIn() {
        UserProvider.getInstance().save(GsonHelper.getInstance().fromJson("{\"user\":{\"nickname\":\"小明\",\"token\":\"t1\"}}", UserModel.class));
    }

    /**
     * Each row reads as the view type, a space, then the message text, for example "3 大家好"; every
     * item's data must be a MessageData or the cast fails.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (CardItemData item : adapter.getItems()) {
            rows.add(item.viewType + " " + ((MessageData) item.getData()).getMsg());
        }
        return rows;
    }

    private void click(int id) {
        // Always acts on the most recently shown dialog, so the caller must have opened that
        // dialog first.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void joinsShowsTheRoomAndSendsFromTheInputDialog() throws Exception {
        assertEquals("晚间直播", ((TextView) room.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("正在直播", ((TextView) room.findViewById(R.id.tv_status)).getText().toString());
        signIn();
        MessageHandler.getInstance().joinRoom(1, room);
        // Joining finishes asynchronously; waiting for exactly three items keeps the row
        // assertions from racing the server.
        ServerRule.await(() -> adapter.getItemCount() == 3);
        // the own join line (system), then the room's tip and the host's message (received)
        assertEquals("[5 小明 进入房间, 6 欢迎来到直播间，请文明发言, 3 大家好]", rows().toString());
        assertEquals("在线：1", ((TextView) room.findViewById(R.id.tv_count)).getText().toString());

        room.findViewById(R.id.layout_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit_content);
        edit.setText("你好");
        // The cursor is placed after the two typed characters so the emoji is inserted at the end
        // rather than at position 0.
        edit.setSelection(2);
        click(R.id.iv_emoji);
        View emojiPanel = dialog.findViewById(R.id.emoji_layout);
        // The 200 ms idle lets the panel's delayed show run before its visibility is checked.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, emojiPanel.getVisibility());
        RecyclerView grid = firstGrid((ViewGroup) emojiPanel);
        // Nothing lays out the grid here, so it is measured and laid out at 600 by 600 to create
        // its first child for the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        grid.getChildAt(0).performClick();
        assertEquals("你好\uD83D\uDE00", edit.getText().toString());
        // The counter shows the characters left: 50 minus 4 UTF-16 units (two for "你好", two for
        // the surrogate pair) gives 46.
        assertEquals("46", ((TextView) dialog.findViewById(R.id.tv_count)).getText().toString());

        click(R.id.tv_send);
        assertTrue(!dialog.isShowing());
        ServerRule.await(() -> adapter.getItemCount() == 4);
        // The sent message becomes the fourth row, with view type 4.
        assertEquals("4 你好\uD83D\uDE00", rows().get(3));
        // Reading room 1 back with "another" confirms the message reached the server together with
        // the sender's nickname.
        List<MessageData> seen = ChatApiService.getApi().messages(1, "another", 3).blockingFirst().getData();
        assertEquals("你好\uD83D\uDE00", seen.get(0).getMsg());
        assertEquals("小明", seen.get(0).getUserData().getUserName());
    }

    @Test
    public void refusesWhenSignedOutOrOverFiftyCharacters() throws Exception {
        room.findViewById(R.id.layout_input).performClick();
        assertEquals("登录后再操作吧", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        signIn();
        MessageHandler.getInstance().joinRoom(1, room);
        ServerRule.await(() -> adapter.getItemCount() == 3);
        room.findViewById(R.id.layout_input).performClick();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 51; i++) {
            text.append('字');
        }
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText(text);
        // 51 characters is one over the limit, and the counter stops at 0 instead of going
        // negative.
        assertEquals("0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_count)).getText().toString());
        click(R.id.tv_send);
        assertEquals("输入不能大于50个字符", ShadowToast.getTextOfLatestToast());
        // Idling 1.5 seconds gives any send time to land, so an unchanged count of 3 shows that
        // nothing was sent.
        ServerRule.idleFor(1500);
        assertEquals(3, adapter.getItemCount());
    }

    /**
     * Depth-first search that returns the first RecyclerView under group, or null if there is
     * none; it reaches the emoji grid without knowing its id.
     */
    private static RecyclerView firstGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = firstGrid((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
