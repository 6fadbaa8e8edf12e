/*
 * Builds the bottom tab bar and maps tab tags to the fragments they host. populateTabs reads the
 * default HomeTabs list, adds one weighted TabButtonLayout for each shown tab through
 * createTabButton, and then records the bar's height for getTabHeight. createFragment turns a
 * tab's tag, plugin name and plugin view class into a fragment, and getDefaultTag picks the tag
 * that opens first. Plugin-backed tabs depend on the IRepluginProvider from ComponentManager to
 * report whether a plugin is installed.
 */
package com.galvivo

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.galvivo.base.BaseFragment
import com.galvivo.net.data.HomeTabs
import com.galvivo.personal.FragmentPersonal
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.FragmentPlugin
import com.galvivo.plugin.provider.IRepluginProvider
import com.galvivo.tools.R
import com.galvivo.utils.GCDefaultConst
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.SPConst
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.TabButtonLayout

object TabHelper {

    /**
     * Starts as 48dp in pixels. populateTabs then replaces it with the wrapper's declared
     * layoutParams.height.
     */
    private var tabHeight = UIUtils.dp2px(GlobalApp.getContext(), 48)

    /**
     * Tags other than f1, f2 and f3 fall back to tab_icon_1.
     */
    private fun getCheckedIcon(tag: String): Int {
        return when (tag) {
            "f1" -> R.mipmap.tab_icon_1
            "f2" -> R.mipmap.tab_icon_2
            "f3" -> R.mipmap.tab_icon_3
            else -> R.mipmap.tab_icon_1
        }
    }

    /**
     * Unknown tags fall back to the checked tab_icon_1, not to an unchecked icon.
     */
    private fun getUncheckedIcon(tag: String): Int {
        return when (tag) {
            "f1" -> R.mipmap.tab_icon_1_u
            "f2" -> R.mipmap.tab_icon_2_u
            "f3" -> R.mipmap.tab_icon_3_u
            else -> R.mipmap.tab_icon_1
        }
    }

    /**
     * A non-empty tag with a non-empty viewClassName always gives a FragmentPlugin, whose
     * arguments carry the view class and the plugin name. Otherwise the tag alone picks the
     * fragment, and any tag other than f1, f2 or f3, an empty one included, gets a
     * FragmentBrowser.
     */
    fun createFragment(tag: String, pluginName: String?, viewClassName: String?): BaseFragment {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(viewClassName)) {
            //表示要加载插件的Fragment
            val fragment = FragmentPlugin()
            val bundle = Bundle()
            bundle.putString("fragment_plugin_view_name", viewClassName)
            bundle.putString("fragment_plugin_name", pluginName)
            fragment.arguments = bundle
            return fragment
        }

        return when (tag) {
            "f1" -> FragmentMainHost()
            "f2" -> FragmentDownloadHome()
            "f3" -> FragmentPersonal()
            else -> FragmentBrowser()
        }
    }

    fun getTabHeight(activity: FragmentActivity?): Int {
        // Only ActivityTab gets the cached height. Any other activity, or null, gets 0.
        return if (activity is ActivityTab) {
            tabHeight
        } else {
            0
        }
    }

    /**
     * Returns null when the tab should not be shown. Otherwise it returns a button set up with
     * colours, tag, plugin fields, name and icons.
     */
    private fun createTabButton(context: Context, tabs: HomeTabs): TabButtonLayout? {
        val tabButtonLayout = TabButtonLayout(context)
        tabButtonLayout.setGravity(Gravity.CENTER)
        tabButtonLayout.setColorChecked(context.resources.getColor(R.color.bColorTabSelected))
        tabButtonLayout.setColorUnchecked(context.resources.getColor(R.color.bColorTabUnselected))
        tabButtonLayout.setTag(tabs.tag)
        tabButtonLayout.setPluginViewClassName(tabs.pluginViewClassName)
        tabButtonLayout.setPluginName(tabs.pluginName)

        tabButtonLayout.isSelected = false
        tabButtonLayout.setNameChecked(tabs.name)
        tabButtonLayout.setNameUnchecked(tabs.name)

        // The button is already set up by this point, but a tab with no tag is still dropped here.
        if (TextUtils.isEmpty(tabs.tag)) {
            return null
        }

        val ICON_CHECKED = getCheckedIcon(tabs.tag)
        if (ICON_CHECKED != -1) {
            // When no icon URL is given, bundled drawables are used for both states. Otherwise the
            // network icon is loaded for the tab.
            if (TextUtils.isEmpty(tabs.icon)) {
                tabButtonLayout.setDrawableChecked(ICON_CHECKED)
                tabButtonLayout.setDrawableUnchecked(getUncheckedIcon(tabs.tag))
            } else {
                tabButtonLayout.setNetDrawable(tabs.icon)
            }

        } else {
            // A plugin tab appears only when plugins are enabled, the plugin is installed and the
            // provider returns an install task for it. Failing any of these checks drops the tab.
            if (!SPConst.pluginEnabled) {
                return null
            } else {
                if (TextUtils.isEmpty(tabs.tag)) {
                    return null
                }
                val provider = ComponentManager
                    .getInstance()
                    .getProvider(IRepluginProvider::class.java) as IRepluginProvider
                if (provider != null) {
                    if (provider.isPluginInstalled(tabs.pluginName)) {
                        val task = provider.getInstallTask(tabs.pluginName)
                        if (task != null) {
                            tabButtonLayout.setNetDrawable(tabs.icon)
                        } else {
                            return null
                        }
                    } else {
                        return null
                    }
                } else {
                    return null
                }
            }
        }
        return tabButtonLayout
    }

    fun populateTabs(tabWrapper: LinearLayout) {
        val tabs = GCDefaultConst.getDefaultHomeTabs()
        tabWrapper.removeAllViews()

        for (i in tabs.indices) {
            if (tabs[i].isShow) {
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                // With weight 1 on every button, the wrapper's leftover width is shared evenly
                // among the buttons that are added.
                params.weight = 1f
                val tabButton = createTabButton(tabWrapper.context, tabs[i])
                if (tabButton != null) {
                    tabWrapper.addView(tabButton, params)
                }
            }
        }

        // This is read after the buttons are added. It is the wrapper's declared height, not a
        // measured one.
        tabHeight = tabWrapper.layoutParams.height

    }

    /**
     * Uses the first tab marked default. A non-plugin default returns its own tag. A plugin
     * default returns its tag if the plugin is installed, or if no provider exists, and otherwise
     * returns the first tab without a plugin view class. With no default tab, the first tab's tag
     * is returned, or an empty string for an empty list.
     */
    fun getDefaultTag(): String {
        val provider = ComponentManager
                .getInstance()
                .getProvider(IRepluginProvider::class.java) as IRepluginProvider?
        val tabs = GCDefaultConst.getDefaultHomeTabs()
        for (i1 in tabs.indices) {
            if (tabs[i1].isDefault) {
                val pluginViewClassName = tabs[i1].pluginViewClassName
                if (TextUtils.isEmpty(pluginViewClassName)) {
                    return tabs[i1].tag
                } else {
                    if (provider != null) {
                        if (provider.isPluginInstalled(tabs[i1].pluginName)) {
                            return tabs[i1].tag
                        } else {
                            for (i2 in tabs.indices) {
                                if (TextUtils.isEmpty(tabs[i2].pluginViewClassName)) {
                                    return tabs[i2].tag
                                }
                            }
                        }
                    } else {
                        for (i2 in tabs.indices) {
                            if (TextUtils.isEmpty(tabs[i2].pluginViewClassName)) {
                                return tabs[i2].tag
                            }
                        }
                    }
                }
                // Reached when the default's plugin is missing and every tab has a plugin view
                // class, so the default's tag is used anyway.
                return tabs[i1].tag
            }
        }

        return if (tabs.isEmpty()) {
            ""
        } else {
            tabs[0].tag
        }
    }
}
