/*
 * Loads the picture embedded in an audio file as a Bitmap, reading and decoding it on an RxJava IO
 * thread and calling onNext or onError on the main thread. Any exception in the create block, such
 * as one from setDataSource, ends in onError. Disposing the returned Disposable stops the
 * callbacks.
 */
package com.galvivo.music.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object MusicFileUtils {
    fun getCoverBitmap(coverPath:String?,onNext:(Bitmap)->Unit,onError:()->Unit): Disposable? {
        return Observable.create<Bitmap> {
            //create a MediaMetadataRetriever to get the embedded cover picture
            var mmr = MediaMetadataRetriever()
            mmr.setDataSource(coverPath)
            var data = mmr.embeddedPicture
            it.onNext(BitmapFactory.decodeByteArray(data, 0, data.size))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onNext(it)
                }, {
                    onError()
                })
    }
}
