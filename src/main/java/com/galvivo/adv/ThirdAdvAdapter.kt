/*
 * Routes ad operations for an AdvItemModel to a fixed list of IThirdAdvLoader implementations,
 * picking the loader whose getType() equals the item's adSource. The list is filled once in init,
 * and every method scans it in order. When nothing matches, methods that return a view give null
 * and the others do nothing. One shared instance is exposed through the companion object.
 */
package com.galvivo.adv

import android.view.View
import android.view.ViewGroup

import com.galvivo.adv.admob.AdmobAdvLoader
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.facebook.FacebookAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.adv.IThirdAdCallback

class ThirdAdvAdapter : IThirdAdvLoader {

    // Each call is delegated to the first loader whose type matches the item's ad source
    private var loaders = ArrayList<IThirdAdvLoader>()
    /**
     * Registration order sets priority: AdmobAdvLoader is checked before FacebookAdvLoader, so if
     * both reported the same type only the Admob one would ever be used.
     */
    init {
        loaders.add(AdmobAdvLoader())
        loaders.add(FacebookAdvLoader())
    }

   override fun createView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
       return loaders.firstOrNull { it.getType()==itemModel.adSource }?.createView(itemModel, placeLayout)

    }


    override fun createNativeView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getType()==itemModel.adSource }?.createNativeView(itemModel, placeLayout)
    }

    override fun bindView(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        loaders.firstOrNull { it.getType()==itemModel.adSource }?.bindView(itemModel, placeLayout)
    }

    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getType()==itemModel.adSource }?.createBannerView(itemModel, placeLayout)
    }

    override fun load(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        loaders.firstOrNull { it.getType()==itemModel.adSource }?.load(itemModel,callback)
    }

    override fun createFloatView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getType()==itemModel.adSource }?.createFloatView(itemModel, placeLayout)
    }

    override fun preload(itemModel: AdvItemModel) {
        loaders.firstOrNull { it.getType()==itemModel.adSource }?.preload(itemModel)
    }

    override fun destroy(itemModel: AdvItemModel) {
        loaders.firstOrNull { it.getType() == itemModel.adSource }?.destroy(itemModel)
    }

    /**
     * The adapter is not in its own loader list, so this 0 plays no part in the routing done here.
     */
    override fun getType(): Int {
        return 0;
    }

    companion object{
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so concurrent first
         * calls share one adapter, though the public constructor still allows other instances.
         */
        val instance: ThirdAdvAdapter by lazy { ThirdAdvAdapter() }
    }

}
