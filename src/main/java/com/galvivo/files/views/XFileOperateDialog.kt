/*
 * Runs the given work on an io thread with an emitter. Each (file, number) pair it emits is shown
 * on the main thread as the number and the file name. Completion or an error dismisses the dialog
 * and then calls onComplete or onError. Cancel only sets a flag and closes the dialog, so the work
 * stops only if it checks isCancelled().
 */
package com.galvivo.files.views

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.galvivo.libfiles.R
import java.io.File

/**
 * Progress dialog of a file operation: the work runs on an io thread and reports each file it
 * handled; the dialog shows it, closes when the work ends, and Cancel asks the work to stop.
 */
class XFileOperateDialog(context: Context) : Dialog(context) {

    /**
     * Volatile because the Cancel click writes it on the main thread while the work reads it on
     * the io thread.
     */
    @Volatile
    private var cancelled = false
    private var disposable: Disposable? = null

    init {
        setContentView(R.layout.x_file_operate_dialog)
        // Back presses and outside touches do not close the dialog; only Cancel or the end of the
        // work does.
        setCancelable(false)
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            cancelled = true
            dismiss()
        }
    }

    fun isCancelled(): Boolean = cancelled

    fun runOperation(work: (ObservableEmitter<Pair<File, Int>>) -> Unit, onComplete: () -> Unit, onError: (Throwable) -> Unit) {
        disposable = Observable.create<Pair<File, Int>> { work(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                findViewById<TextView>(R.id.tv_content).text = "${it.second}  ${it.first.name}"
            }, {
                dismiss()
                onError(it)
            }, {
                dismiss()
                onComplete()
            })
    }
}
