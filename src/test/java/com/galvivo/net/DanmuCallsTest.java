/*
 * Sends one danmu through DanmuApiService to the LocalServer that ServerRule starts, then queries
 * the 0 to 60000 ms window of the same movieId and movieKey and expects to find it there. Each
 * answer is collected into a list, and ServerRule.await runs the main looper until that list
 * fills, so the query only starts after the send has been answered.
 */
package com.galvivo.net;

import static org.junit.Assert.assertEquals;

import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.net.DanmuApiService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DanmuCallsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void sentDanmuIsListedInItsWindow() throws Exception {
        Map<String, Object> send = new HashMap<>();
        send.put("movieId", 1);
        send.put("movieKey", "demo");
        send.put("danmuContent", "hello");
        // The danmuTime of 3000 lies inside the queried window of 0 to 60000, so the query must
        // return this entry.
        send.put("danmuTime", 3000);
        // A list is used instead of a plain variable because the anonymous listener can only write
        // to an effectively final local.
        List<BaseResult<String>> sent = new ArrayList<>();
        DanmuApiService.getApi().sendDanmu(NetHelper.toBody(send)).compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        sent.add(result);
                    }
                });
        ServerRule.await(() -> !sent.isEmpty());
        assertEquals(200, sent.get(0).getCode());

        Map<String, Object> query = new HashMap<>();
        query.put("movieId", 1);
        query.put("movieKey", "demo");
        query.put("danmuStart", 0);
        query.put("danmuEnd", 60000);
        List<List<DanmuResp>> got = new ArrayList<>();
        DanmuApiService.getApi().queryDanmu(query).compose(RxTransformer.<List<DanmuResp>>transformer())
                .subscribe(new OnHttpListener<List<DanmuResp>>() {
                    @Override
                    public void onSuccess(List<DanmuResp> list) {
                        got.add(list);
                    }
                });
        ServerRule.await(() -> !got.isEmpty());
        // Three entries are expected, with the sent one at index 2, so the served data must
        // already hold two entries in this window that the list places before it.
        assertEquals(3, got.get(0).size());
        assertEquals("hello", got.get(0).get(2).getContent());
    }
}
