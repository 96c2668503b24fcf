/*
 * Gives screens ad hooks that each call the next step at once: showAd runs afterAd,
 * showInterstitial runs onInterstitialClosed, and performAction runs initData. Subclasses
 * therefore put their work in those follow-up methods.
 */
package tai.mengzhu.circle.ad;

import android.os.Build;
import android.view.ViewGroup;

import tai.mengzhu.circle.base.BaseActivity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad, and each ad step hands
 * straight on to the step that follows the ad.
 */
public abstract class AdActivity extends BaseActivity {
    /** The device model, read by the security check. */
    protected String model = Build.MODEL;

    protected void showBanner(ViewGroup bannerView, ViewGroup bannerView2) {
    }

    /**
     * Runs initData, which BaseActivity leaves empty and never calls itself.
     */
    protected void performAction() {
        initData();
    }

    protected void showAd() {
        afterAd();
    }

    protected void showInterstitial() {
        onInterstitialClosed();
    }

    protected void afterAd() {
    }

    protected void onInterstitialClosed() {
    }
}
