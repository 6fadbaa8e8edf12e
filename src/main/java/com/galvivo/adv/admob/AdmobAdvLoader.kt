/*
 * Serves the Admob side of IThirdAdvLoader by forwarding each call to an IAdmobProvider looked up
 * from ComponentManager. The provider is fetched again on every call rather than cached, and when
 * it is missing each method returns null or does nothing. Only bindView inserts its view into
 * placeLayout; the other create methods use placeLayout only for its Context and hand the view
 * back to the caller.
 */
package com.galvivo.adv.admob

import android.view.View
import android.view.ViewGroup

import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IAdmobProvider
import com.galvivo.utils.debug.DLog

class AdmobAdvLoader: IThirdAdvLoader {
    override fun createView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createBannerAd(placeLayout.context, 1)
    }

    override fun createFloatView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAdForPause(placeLayout.context, -1, 1)
    }
    override  fun createNativeView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAdForPlay(placeLayout.context, -1, 1)
    }
    override  fun bindView(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        DLog.debug("AdvPlayView", "inflateAdmobAds")

        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        if (provider != null) {
            // Passes the item's adTypeStyle as the style argument, whereas createBannerView passes
            // a fixed 0 to the same provider method.
            val view = provider.createNativeAd(placeLayout.context, -1, itemModel.adTypeStyle)
            view?.let {
                // Nothing here removes earlier children, so placeLayout is not cleared before the
                // ad view is added.
                placeLayout.addView(it)
            }
        }
    }
    override  fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View?{
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAd(placeLayout.context, -1, 0)
    }
    override  fun load(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        if (provider != null) {
            // The first argument is null, itemModel.adReward is forwarded as given, and results
            // reach the caller through callback rather than a return value.
            provider.showRewardAd(null, callback, itemModel.adReward)
        }
    }

    override  fun  destroy(itemModel: AdvItemModel){
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        if (provider != null) {
            provider.showInoutAd(null,false)
        }
    }

    override fun  preload(itemModel: AdvItemModel){
        val provider = ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        if (provider != null) {
            provider.showInsertAd(null,false)
        }
    }

    /**
     * ThirdAdvAdapter sends an item to this loader only when the item's adSource equals this 1.
     */
    override fun getType(): Int {
        return 1
    }
}
