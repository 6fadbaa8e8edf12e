/*
 * Runs one page of the file index query as a Reactive Streams publisher. The caller sets the
 * filter conditions, a page number and a page size, then subscribes. The subscribe call queries
 * the table newest first by lastModified, turns each stored path into a File, and emits the list
 * once before completing.
 */
package com.galvivo.files.filedb.service;

import com.galvivo.files.filedb.XFileIndex;
import com.galvivo.files.filedb.XFileIndex_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Holds the paged query over the file index.
 */
public class XFileIndexService {

    /**
     * The three fields are package-private and must be set before subscribe, because the query
     * reads them then.
     */
    static final class IndexPagePublisher implements Publisher<List<File>> {
        SQLOperator[] conditions;
        int offset;
        int limit;

        @Override
        public void subscribe(Subscriber<? super List<File>> subscriber) {
            List<XFileIndex> filesResult = SQLite.select()
                    .from(XFileIndex.class).where(conditions)
                    .orderBy(OrderBy.fromNameAlias(XFileIndex_Table.lastModified.getNameAlias())
                            .descending())
                    .offset((offset * limit)).limit(limit)
                    .queryList();
            List<File> files = new ArrayList<>();

            for (int i = 0; i < filesResult.size(); i++) {
                files.add(new File(filesResult.get(i).getPath()));
            }
            // The query runs on the subscribing thread and emits exactly once; if nothing matches,
            // the subscriber gets an empty list and then onComplete.
            subscriber.onNext(files);
            subscriber.onComplete();
        }
    }
}
