/*
 * Routes ad requests to a Facebook provider fetched from ComponentManager on every call; each
 * method except getType quietly does nothing, or returns null, when no provider is registered.
 * Preload and destroy make the same showInsertAd call with null and false, load hands the caller's
 * callback to showRewardAd along with the item's reward value, and the view methods build banner
 * or native views from the placeholder's context. Only bindView attaches what it builds; the
 * create methods leave adding the view to the caller.
 */
package com.galvivo.adv.facebook

import android.view.View
import android.view.ViewGroup

import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IFacebookProvider
import com.galvivo.utils.debug.DLog

class FacebookAdvLoader : IThirdAdvLoader {

    override fun preload(itemModel: AdvItemModel) {
        (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.showInsertAd(null, false)
    }

    override fun destroy(itemModel: AdvItemModel) {
        (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.showInsertAd(null, false)
    }

    /**
     * With no provider registered, the callback is never invoked, so callers get no success or
     * failure signal.
     */
    override fun load(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.showRewardAd(callback, itemModel.adReward)
    }

    /**
     * Fixed type code reported through the loader contract; it does not depend on itemModel.
     */
    override fun getType(): Int = 2

    override fun createView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        // itemModel is ignored here and the style argument is always 0.
        return (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.createBannerAd(placeLayout.context, 0)
    }

    override fun createFloatView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        // The float, native and banner variants all make this same createNativeAdForPlay call with
        // adTypeStyle.
        return (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }

    override fun createNativeView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }

    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }

    override fun bindView(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        DLog.debug("AdvPlayView", "inflateFbAds")
        val nativeAdView = (ComponentManager.getInstance().getProvider(IFacebookProvider::class.java) as IFacebookProvider?)?.createNativeAd(placeLayout.context, itemModel.adTypeStyle)
        // Adds to placeLayout without clearing it first; a null view leaves the layout unchanged.
        nativeAdView?.let { placeLayout.addView(it) }
    }
}
