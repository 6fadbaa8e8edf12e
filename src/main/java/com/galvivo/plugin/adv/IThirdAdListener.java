/*
 * Both callbacks receive only the slot name, so one listener can serve every slot.
 */
package com.galvivo.plugin.adv;

/**
 * Show and click events of a third-party ad; slot is "banner", "native", "interstitial" or "splash".
 */
public interface IThirdAdListener {

    void onClick(String slot);

    void onShow(String slot);
}
