package com.am.adlib;

/**
 * Told when a banner is asked for and when it has been shown.
 */
public interface StatListener {

    void onBannerRequested(int id, String company);

    void onBannerImpressed(int id, String company);
}
