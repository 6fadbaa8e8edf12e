/*
 * Transformers for compose that subscribe on the io scheduler and deliver on the Android main
 * thread; one of them also unwraps BaseResult.
 */
package com.galvivo.net;

import java.io.IOException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for server calls: the request runs on the io pool, the answer arrives on the
 * main thread.
 */
public class RxTransformer {

    /**
     * Declared raw so it can be applied to a Flowable of any element type.
     */
    public static final FlowableTransformer DEFAULT = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * Like DEFAULT, and also unwraps the payload: a code other than 200 becomes an error, a
     * missing payload completes with no item.
     */
    public static <T> FlowableTransformer<BaseResult<T>, T> transformer() {
        return upstream -> upstream
                .flatMap(result -> {
                    if (result.getCode() != 200) {
                        // For example, code 500 with message "busy" becomes IOException("500
                        // busy").
                        return Flowable.<T>error(new IOException(result.getCode() + " " + result.getMessage()));
                    }
                    // An empty Flowable emits no item, so onNext, and with it
                    // OnHttpListener.onSuccess, never runs for a null payload.
                    return result.getData() == null ? Flowable.<T>empty() : Flowable.just(result.getData());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
