package com.am.adlib;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

/**
 * Ads listener. Onboard send statistics and handle no data.
 */
public class AdListener {

    private Timer noDataTimer = null;
    //1 min
    private final int RETRY_TIME = 60000;
    private StatListener statListener;


    public AdListener(StatListener statListener) {

        this.statListener = statListener;
    }


    /**
     * Load the default banner bundled with the application and show it,
     * unless it is already shown or ads are inactive.
     */
    public synchronized void handleDefaultBanner() {

        // The flag is set only after a successful load, so a failed load is retried on the next
        // call.
        if (!Ad.isShowingDefaultBanner && AdData.getInstance().isActive()) {

            // The request and the impression are reported with id 0 and company "AM". The
            // impression is reported only if loading and delivering the image did not throw.
            statListener.onBannerRequested(0, "AM");
            Log.d("Loading default banner");
            boolean noError = true;
            try {
                Image bannerImg = Image.createImage("/default_banner.jpg");
                Ad.getInstance().bannerListener.imageReceived(bannerImg);
            } catch (Exception e) {
                noError = false;
                Log.e("Can't load default banner");
            }

            if (noError) {
                Ad.isShowingDefaultBanner = true;
                statListener.onBannerImpressed(0, "AM");
            }
        }
    }


    /**
     * Handle no data banners from server. Retry after RETRY_TIME time.
     */
    public synchronized void handleNoData() {

        // At most one retry timer is pending. Nothing is scheduled while Ad.request is set.
        if (noDataTimer == null && !Ad.request) {
            noDataTimer = new Timer();
            noDataTimer.schedule(new TimerTask() {

                public void run() {
                    // Cleared before start() so that a new no-data result during start can
                    // schedule another retry.
                    stopNoDataTimer();
                    Ad.getInstance().start();
                }
            }, RETRY_TIME);
        }
    }


    public void stopNoDataTimer() {

        if (noDataTimer != null) {
            noDataTimer.cancel();
            noDataTimer = null;
        }
    }
}
