/*
 * A search bar that shows the name of the current web search engine, opens ActivityWeb when
 * tapped, and lets the user switch engines from a drop-down menu. Engines come from GlobalConfig
 * under "config.web.search", with GCDefaultConst defaults as the fallback.
 * ESWebView.chooseDefaultEngine picks which engine is shown. Choosing a menu item stores that
 * engine's URL under "web_search_engine" in SPTools and reruns initLayout, so the label is
 * refreshed from the reloaded list.
 */
package com.galvivo.web

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.base.BaseLayout
import com.galvivo.global.GlobalConfig
import com.galvivo.net.data.WebSearchEngine
import com.galvivo.tools.R
import com.galvivo.utils.GCDefaultConst
import com.galvivo.utils.SPTools
import com.galvivo.utils.utils.CollectionUtil
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager

class WebSearchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : BaseLayout(context, attrs) {
    private var selectedEngine: WebSearchEngine? = null
    private var engines: List<WebSearchEngine> = ArrayList()

    private fun initLayout() {

        // 获取搜索引擎
        engines = GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine::class.java, GCDefaultConst.getDefaultSearchEngines())

        // 获取当前选择搜索引擎
        if (CollectionUtil.isEmpty(engines)) {
            // An empty config list is replaced with the defaults, so chooseDefaultEngine always
            // has candidates.
            engines = GCDefaultConst.getDefaultSearchEngines()
        }
        selectedEngine = ESWebView.chooseDefaultEngine(engines)
        val tvSearchName = findViewById<TextView>(R.id.tv_search_name)
        tvSearchName?.text = selectedEngine?.name
    }

    override fun getLayoutId(): Int {
        return R.layout.web_search_layout
    }

    private fun showEngineMenu(anchorView: View) {
        // The list is reloaded each time the menu opens, so it follows the current config. Unlike
        // initLayout, this path does not replace an empty list with the defaults.
        engines = GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine::class.java, GCDefaultConst.getDefaultSearchEngines())

        // 搜索引擎菜单
        val enginesAdapter: PopMenuAdapter<WebSearchEngine> = object : PopMenuManager.DefaultPopMenuAdapter<WebSearchEngine>(context) {
            override fun onBindItem(view: View, data: WebSearchEngine, position: Int) {
                super.onBindItem(view, data, position)

                // 搜索引擎名称
                val tvName = view.findViewById<TextView>(R.id.tv_name)
                tvName.text = data.name
            }

            override fun onItemClick(view: View, data: WebSearchEngine, position: Int) {
                super.onItemClick(view, data, position)
                // After the URL is saved, initLayout picks the engine again, so the label shows
                // whatever chooseDefaultEngine returns for the reloaded list.
                selectedEngine = data

                // 保存当前搜索引擎选择
                SPTools.getInstance().putString("web_search_engine", selectedEngine?.url)

                // 更新搜索
                initLayout()
            }
        }

        // 显示下拉菜单
        PopMenuManager.instance.show(anchorView, enginesAdapter)
        // Items are supplied after show, and refreshMenu then redraws the menu with them.
        enginesAdapter.setItems(engines)
        enginesAdapter.refreshMenu()
    }

    override fun bindViews(view: View?) {
        initLayout()
        // A tap anywhere on the layout opens ActivityWeb. The engine-name area has its own
        // listener, which opens the menu instead.
        setOnClickListener{
            ActivityWeb.start(view?.context)
        }
        val layoutWebSearchName = findViewById<LinearLayout>(R.id.layout_search_name)
        layoutWebSearchName?.setOnClickListener{ v ->
            showEngineMenu(v)
        }
    }
}
