/*
 * Reports how a reward ad ended: rewarded, failed with a code, or closed.
 */
package com.galvivo.plugin.adv;

public interface IThirdAdCallback {

    void onAdRewarded();

    void onAdFailed(int errorCode);

    void onAdClosed();
}
