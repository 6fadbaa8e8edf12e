/*
 * Drives the user screens against the fake server from ServerRule: login, registration handed back
 * to login for result, account binding, the personal tab and a silent re-login after a 401. Each
 * test starts logged out, with this instance subscribed to UserEvent and its list of event codes
 * empty. Text is entered through type(). Asynchronous steps are waited out with ServerRule.await,
 * and the session is probed through userInfoCode, which reports 200 while signed in and 401
 * otherwise.
 */
package com.galvivo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.ServerRule;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds the eventCode of every UserEvent received, in order of arrival; copy-on-write because
     * posts may come from another thread.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onUserEvent(UserEvent event) {
        events.add(event.eventCode);
    }

    @Before
    public void setUp() {
        // Logging out first makes each test independent of a session saved by an earlier one. The
        // list is cleared after registering, so it always starts empty.
        UserProvider.getInstance().logout();
        EventBus.getDefault().register(this);
        events.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Types the texts into the name, password, repeat and nickname fields, in that order. */
    private static void type(Activity activity, String... texts) {
        // Fields are filled in array order. Passing fewer texts leaves the later fields as they
        // are, so type(bind, email) rewrites only the first field.
        int[] ids = {R.id.edit_name, R.id.edit_pass, R.id.edit_repass, R.id.edit_nick};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /**
     * Issues updateUserInfo and blocks until the listener has recorded a code. It returns the
     * server's result code on success, and 401 for any failure at all.
     */
    private static int userInfoCode() throws InterruptedException {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        UserProvider.getInstance().updateUserInfo(new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) {
                codes.add(result.getCode());
            }

            @Override
            public boolean onFailure(Throwable e) {
                codes.add(401);
                return true;
            }
        });
        ServerRule.await(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void loginWithRememberedPasswordThenLogout() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, "alice", "secret1");
        login.findViewById(R.id.tv_btn_login).performClick();
        // The login activity finishes only after the server reply is handled, so polling
        // isFinishing waits for the whole round trip.
        ServerRule.await(login::isFinishing);
        assertEquals("alice", UserProvider.getInstance().getUser().getUsername());
        // read() returns the stored credentials; the password is kept after a login by name and
        // password.
        assertEquals("secret1", UserProvider.getInstance().read().getPassword());
        assertEquals(1, (int) events.get(0));
        assertEquals(200, userInfoCode());

        UserProvider.getInstance().logout();
        assertFalse(UserProvider.getInstance().isLogin());
        // Logout adds event code 5 after the login's code 1, and afterwards the user info request
        // fails.
        assertEquals(5, (int) events.get(events.size() - 1));
        assertEquals(401, userInfoCode());
    }

    @Test
    public void loginRefusesAFiveCharacterPassword() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, "alice", "12345");
        login.findViewById(R.id.tv_btn_login).performClick();
        // The toast appears before any request is sent. idleFor(300) gives a request time to
        // complete if one had been made, so isLogin staying false shows that none was.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        ServerRule.idleFor(300);
        assertFalse(UserProvider.getInstance().isLogin());
    }

    @Test
    public void registerHandsTheNewAccountBackToLogin() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_btn_register).performClick();
        // The register screen is started for a result with request code 1001, and that same intent
        // builds the register activity.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1001, next.requestCode);

        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, next.intent).setup().get();
        type(register, "bob", "secret1", "secret2");
        register.findViewById(R.id.tv_btn_register).performClick();
        // When the two password fields differ, a toast is shown and nothing is sent.
        assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
        type(register, "bob", "secret1", "secret1");
        register.findViewById(R.id.tv_btn_register).performClick();
        ServerRule.await(register::isFinishing);
        assertEquals(2, (int) events.get(0));
        ShadowActivity shadow = Shadows.shadowOf(register);
        // Registration finishes with result code 1000. Passing this result back to the login
        // screen makes it sign in as the new account and finish too.
        assertEquals(1000, shadow.getResultCode());

        Shadows.shadowOf(login).receiveResult(next.intent, shadow.getResultCode(), shadow.getResultIntent());
        ServerRule.await(login::isFinishing);
        assertEquals("bob", UserProvider.getInstance().getUser().getUsername());
    }

    @Test
    public void bindSetsNicknameAndEmail() throws Exception {
        // Signs in by device code only, with no password. Events are cleared afterwards so that
        // only the binding's events are counted.
        UserProvider.getInstance().requestLoginByUncode("device-1", false, null);
        ServerRule.await(() -> UserProvider.getInstance().isLogin());
        events.clear();

        UserBindActivity bind = Robolectric.buildActivity(UserBindActivity.class).setup().get();
        // On the bind screen the four fields hold email, password, repeat and nickname. An invalid
        // email is refused with a toast before any request.
        type(bind, "not-an-email", "secret1", "secret1", "Carol");
        bind.findViewById(R.id.tv_btn_login).performClick();
        assertEquals("邮箱不合法!", ShadowToast.getTextOfLatestToast());

        // Only the first field is rewritten; the password, repeat and nickname keep their earlier
        // text.
        type(bind, "carol@example.com");
        bind.findViewById(R.id.tv_btn_login).performClick();
        ServerRule.await(bind::isFinishing);
        assertEquals("Carol", UserProvider.getInstance().getUser().getNickname());
        assertEquals("carol@example.com", UserProvider.getInstance().getUser().getEmail());
        // Binding keeps the device code on the user, posts event code 4, and leaves no stored
        // password.
        assertEquals("device-1", UserProvider.getInstance().getUser().getUniqueCode());
        assertTrue(events.contains(4));
        assertNull(UserProvider.getInstance().read().getPassword());
    }

    @Test
    public void thePersonalTabSignsInBindsAnEmailAndLogsOut() throws Exception {
        // Both storage permissions are granted up front, so the tab activity already holds them
        // when it starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ActivityTab> tabs = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab tab = tabs.get();
        ((LinearLayout) tab.findViewById(R.id.layout_tabs)).getChildAt(2).performClick();
        ServerRule.idleFor(100);
        TextView account = tab.findViewById(R.id.tv_user);
        View logout = tab.findViewById(R.id.btn_logout);
        assertEquals(tab.getString(R.string.user_login), account.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());

        tab.findViewById(R.id.layout_user).performClick();
        // While logged out, tapping the user row starts the login screen; that started intent
        // builds the login activity.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        type(login, "alice", "12345");
        login.findViewById(R.id.tv_btn_login).performClick();
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(login, "alice", "secret1");
        login.findViewById(R.id.tv_btn_login).performClick();
        // Waiting on the tab's own account text shows that the tab refreshes itself once the login
        // completes.
        ServerRule.await(() -> "alice".equals(account.getText().toString()));
        assertEquals(View.VISIBLE, logout.getVisibility());

        tab.findViewById(R.id.layout_user).performClick();
        // Once logged in, the same row starts the bind screen instead.
        UserBindActivity bind = Robolectric.buildActivity(UserBindActivity.class, Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        type(bind, "alice@example.com", "secret1", "secret1", "Alice");
        bind.findViewById(R.id.tv_btn_login).performClick();
        ServerRule.await(() -> "Alice".equals(account.getText().toString()));
        assertEquals("alice@example.com", UserProvider.getInstance().getUser().getEmail());

        // The assertions follow the click with no idling, so logout must update the label and hide
        // the button synchronously.
        logout.performClick();
        assertFalse(UserProvider.getInstance().isLogin());
        assertEquals(tab.getString(R.string.user_login), account.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());
        tabs.destroy();
    }

    @Test
    public void a401WhileTheTabsRunSignsInAgainSilently() throws Exception {
        ActivityController<ActivityTab> tabs = Robolectric.buildActivity(ActivityTab.class).setup();
        // With the tabs running and no session, the first request fails. The tabs then sign in
        // again on their own, posting event code 1, and the next request gets 200.
        assertEquals(401, userInfoCode());
        ServerRule.await(() -> UserProvider.getInstance().isLogin());
        assertEquals(1, (int) events.get(0));
        assertEquals(200, userInfoCode());
        tabs.destroy();
    }
}
