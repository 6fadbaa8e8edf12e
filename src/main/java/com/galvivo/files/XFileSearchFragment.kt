/*
 * Lists files that match a keyword, found through XFileUtils.listSearchFromMediaStore. The keyword
 * is set only when the keyboard's search action fires with non-empty text, and updateSearchKeyword
 * then calls refreshFiles. queryFiles turns the keyword into a newest-first list of cards and
 * yields an empty list while no keyword is set. The TextWatcher methods are empty, so typing alone
 * never starts a search, and clicks go to the shared XFileHandler.
 */
package com.galvivo.files

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.views.widgets.CommonToast
import io.reactivex.Observable

open class XFileSearchFragment : XFileFragment(),XFileListFragment.OnFileOperateListener, TextWatcher {
    override fun getCardType(file: FileCardData): Int {
        return when {
            // Directories get the folder card type and every other entry gets the file card type.
            file.isDir -> {
                XFileCardItemFactory.getFolderType()
            }
            !file.isDir -> {
                XFileCardItemFactory.getFileType()
            }
            else -> {
                XFileCardItemFactory.getFileType()
            }
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return when {
            TextUtils.isEmpty(searchKeyword) -> {
                // 如果没有查询条件 返回空列表.
                Observable.just(ArrayList<FileCardData>())
            }
            else -> {
                XFileUtils.listSearchFromMediaStore(searchKeyword!!).map { filelist ->
                    val ret = ArrayList<FileCardData>()
                    // Sorts newest first by last-modified time, e.g. times 300, 100, 200 become
                    // 300, 200, 100; lists of zero or one entry skip the sort.
                    if (filelist.size > 1) {
                        // 对数据进行排序
                        filelist.sortByDescending {file -> file.lastModified() }
                    }
                    // 转换成filecard 数据
                    for (file in filelist) {
                        FileCardData.fromFile(file).apply {
                            // searchKeyword is read again here, so each card carries the keyword
                            // that is current when the results are mapped.
                            searchData = searchKeyword
                            ret.add(this)
                        }
                    }
                    ret
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.x_file_search_fragment
    }

    /**
     * 搜索关键字
     */
    private var searchKeyword: String? = null

    override fun initViews() {
        super.initViews()
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            requireActivity().finish()
        }
        view?.findViewById<EditText>(R.id.search_edit)?.addTextChangedListener(this)
        view?.findViewById<EditText>(R.id.search_edit)?.setOnEditorActionListener{ _ , actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The !! throws if the search field is missing; an empty input still overwrites
                // the keyword with an empty string, so a later refresh yields an empty list.
                searchKeyword = view?.findViewById<EditText>(R.id.search_edit)?.text?.toString()!!
                if (TextUtils.isEmpty(searchKeyword)) {
                    CommonToast.getInstance().showToast(getString(R.string.check_input_empty_error))
                } else {
                    updateSearchKeyword()
                }
            }
            // Every editor action is reported as consumed, not only the search action.
            true // 返回true表示已处理事件
        }
        // Registering itself lets this fragment receive the list's operate callbacks below.
        addFileOperateListener(this)
    }

    /**
     * 更新搜索关键字
     */
    private fun updateSearchKeyword() {
        searchKeyword = view?.findViewById<EditText>(R.id.search_edit)?.text?.toString()
        refreshFiles()
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }
}
