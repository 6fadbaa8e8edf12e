/*
 * Saves three index rows with rising modification times, then asks IndexPagePublisher for page 1
 * of size 2. With newest first, page 0 holds f3 and f2, and page 1 holds only f1. The assertions
 * follow subscribe directly, so the publisher is expected to emit on the calling thread.
 */
package com.galvivo.files.filedb.service;

import static org.junit.Assert.assertEquals;

import com.galvivo.files.filedb.XFileIndex;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.subscribers.DefaultSubscriber;

/** A page of the file index, newest modified first; offset counts pages. */
@RunWith(RobolectricTestRunner.class)
public class XFileIndexPageTest {

    @Test
    public void secondPageHoldsTheOlderFiles() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            XFileIndex index = new XFileIndex();
            index.setPath("/sdcard/f" + i);
            // The rows get modification times of 1000, 2000 and 3000, so f1 is the oldest.
            index.setLastModified(i * 1000L);
            index.save();
        }
        XFileIndexService.IndexPagePublisher page = new XFileIndexService.IndexPagePublisher();
        // offset counts pages, not rows: offset 1 with limit 2 skips two rows, leaving one.
        page.offset = 1;
        page.limit = 2;
        final List<File> files = new ArrayList<>();
        page.subscribe(new DefaultSubscriber<List<File>>() {
            @Override
            public void onNext(List<File> page) {
                files.addAll(page);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
        assertEquals(1, files.size());
        assertEquals(new File("/sdcard/f1"), files.get(0));
    }
}
