/*
 * Checks that a user request made while logged out fails and posts a NetExceptionEvent with code
 * 401. After a silent login with the device's unique code, the same request must succeed without a
 * second event. The test is registered on the default EventBus between setUp and tearDown.
 */
package com.galvivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnauthorizedTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Copy-on-write lists let the test thread read them while subscribers and listeners add
     * entries from whichever thread delivers.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent event) {
        codes.add(event.code);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns a listener that records either outcome, the BaseResult or the Throwable, so a wait
     * on results ends on failure as well as on success.
     */
    private OnHttpListener<BaseResult<UserModel>> collect() {
        return new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) {
                results.add(result);
            }

            @Override
            public boolean onFailure(Throwable e) {
                results.add(e);
                return true;
            }
        };
    }

    @Test
    public void http401PostsNetExceptionEventAndSilentLoginRestoresAccess() throws Exception {
        // Logging out first makes the following user request unauthorized.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().updateUserInfo(collect());
        ServerRule.await(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Throwable);
        assertEquals(401, (int) codes.get(0));

        // what ActivitySplash and ActivityTab do on a 401: a silent login with the device's code
        String code = UserProvider.getInstance().getUnicodeOrCreate();
        UserProvider.getInstance().requestLoginByUncode(code, false, null);
        ServerRule.await(() -> UserProvider.getInstance().isLogin());
        assertEquals(code, UserProvider.getInstance().getUser().getUniqueCode());

        // results is cleared so that index 0 holds the answer to the second request. codes is
        // kept, and its size staying 1 shows that no further 401 was posted.
        results.clear();
        UserProvider.getInstance().updateUserInfo(collect());
        ServerRule.await(() -> !results.isEmpty());
        assertEquals(200, ((BaseResult<?>) results.get(0)).getCode());
        assertEquals(1, codes.size());
    }
}
