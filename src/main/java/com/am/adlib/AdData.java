/*
 * Holds one shared set of ad banners and builds from it a rotation sequence to cycle through.
 * setData stores the raw list and settings, sorts the list by weight in place, and then fills the
 * rotation with weighted random picks until the summed refresh rates reach about the requested
 * update rate. The indexed getters read from that rotation, not from the raw list, and haveData
 * tells callers whether anything can be shown.
 */
package com.am.adlib;

import java.util.Random;
import java.util.Vector;

public class AdData {

    /**
     * Created lazily by getInstance, which is synchronized so that first calls from several
     * threads get the same instance.
     */
    private static AdData instance;

    private boolean sendStatistics = true;
    private boolean isNew = false;
    private boolean active = true;

    private int bannersUpdateRate;

    /**
     * Rotation sequence built by createBannersArray, in which a banner may appear several times;
     * it is empty when totalWeight is not positive.
     */
    private Vector bannersArray;

    /**
     * Raw list as passed to setData. sortDown reorders this same Vector, so after setData it is
     * also in descending weight order.
     */
    private Vector banners;


    public synchronized static AdData getInstance() {

        if (instance == null) {
            instance = new AdData();
        }
        return instance;
    }


    public void setData(Vector banners, boolean sendStatistics, int bannersUpdateRate, int totalWeight, boolean active) {

        this.isNew = true;
        this.sendStatistics = sendStatistics;
        this.banners = banners;
        this.bannersUpdateRate = bannersUpdateRate;
        this.active = active;

        // sortDown reorders the passed Vector itself and returns it, so sorted and banners are the
        // same object.
        Vector sorted = sortDown(banners);
        bannersArray = createBannersArray(sorted, bannersUpdateRate, totalWeight);
        log();
    }


    /**
     * Create banners array for rotation. Here we need to banners
     * with total refresh rate close to remote bannersUpdateRate.
     *
     * @return Vector array
     */
    private Vector createBannersArray(Vector descById, int bannersUpdateRate, int totalWeight) {

        Vector sorted = new Vector();

        Random rand = new Random();

        //we need closest to updateRate
        int time1 = 0;
        int time2 = 0;

        if (totalWeight > 0) {
            // Keeps picking while the running total time2 is under the target, or while the last
            // pick brought it closer than the previous total time1. For example, with a target of
            // 60 and every refresh rate 20, the totals are 20, 40, 60, 80, and the loop stops
            // there because 80 is farther from 60 than 60 was.
            while (time2 < bannersUpdateRate || Math.abs(bannersUpdateRate - time1) > Math.abs(bannersUpdateRate - time2)) {

                // Weighted pick: the random value is walked down the list, losing each weight
                // until it falls below one. With weights 5, 3, 2 and a value of 6, the first
                // banner is skipped (6 becomes 1) and the second is chosen.
                int randWeight = rand.nextInt(totalWeight);
                time1 = time2;
                int i;
                for (i = 0; i < descById.size(); i++) {

                    if (randWeight < ((Banner) descById.elementAt(i)).getWeight()) {
                        //add
                        time2 += ((Banner) descById.elementAt(i)).getRefreshRate();
                        break;
                    } else {
                        //don't add
                        randWeight -= ((Banner) descById.elementAt(i)).getWeight();
                    }
                }

                sorted.addElement(descById.elementAt(i));
            }
        }

        return sorted;
    }


    private void log() {

        Log.i("Banners update rate = " + bannersUpdateRate);
        Log.i("Statistics = " + sendStatistics);
        Log.i("Active = " + active);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < banners.size(); i++) {
            int id = ((Banner) banners.elementAt(i)).getId();
            String company = ((Banner) banners.elementAt(i)).getCompany();
            int weight = ((Banner) banners.elementAt(i)).getWeight();
            int rate = ((Banner) banners.elementAt(i)).getRefreshRate();
            String imgSrc = ((Banner) banners.elementAt(i)).getImgSrc();
            String link = ((Banner) banners.elementAt(i)).getLink();

            sb.append("Banner ").append(i + 1).append(": id = ").append(id).append(", company = ").append(company).append(", weight = ").append(weight).append(", rate = ").append(rate).append(", imgSrc = ").append(imgSrc).append(", link = ").append(link);
            Log.i(sb.toString());
            // Clears the reused buffer so each banner gets its own log line, leaving it empty for
            // the rotation summary.
            sb.delete(0, sb.length());
        }

        for (int i = 0; i < bannersArray.size(); i++) {
            sb.append(((Banner) bannersArray.elementAt(i)).getCompany()).append(" ");
        }
        Log.i(sb.toString());
    }


    /**
     * Sort banners by weight descending. Algorithm - simple bubble sort.
     *
     * @param parsed banners
     * @return sorted banners
     */
    private Vector sortDown(Vector parsed) {

        // Each outer pass moves the lightest remaining banner to the end of the unsorted prefix.
        // The strict comparison keeps banners of equal weight in their original relative order.
        for (int i = parsed.size(); i > 0; i--) {
            for (int j = 0; j < i - 1; j++) {
                if (((Banner) parsed.elementAt(j)).getWeight() < ((Banner) parsed.elementAt(j + 1)).getWeight()) {
                    Banner temp = (Banner) parsed.elementAt(j);
                    parsed.setElementAt(parsed.elementAt(j + 1), j);
                    parsed.setElementAt(temp, j + 1);
                }
            }
        }

        return parsed;
    }


    public boolean isActive() {
        return active;
    }


    /**
     * Callers should check this before using the indexed getters, which read bannersArray
     * directly.
     */
    public boolean haveData() {
        return active && banners != null && banners.size() > 0 && bannersArray != null && bannersArray.size() > 0;
    }


    public boolean isNew() {
        return isNew;
    }


    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }


    public boolean isSendStatistics() {
        return sendStatistics;
    }


    public Vector getBanners() {
        return banners;
    }


    public int getBannersLength() {
        return banners.size();
    }


    public Vector getBannersArray() {
        return bannersArray;
    }


    public int getBannersArrayLength() {
        return bannersArray.size();
    }


    /**
     * Index i is a position in the rotation sequence, not in the raw list, and the other indexed
     * getters follow the same rule.
     */
    public Banner getBanner(int i) {
        return (Banner) bannersArray.elementAt(i);
    }


    public String getImgSrc(int i) {
        return ((Banner) bannersArray.elementAt(i)).getImgSrc();
    }


    public String getLink(int i) {
        return ((Banner) bannersArray.elementAt(i)).getLink();
    }


    public int getRefreshRate(int i) {
        return ((Banner) bannersArray.elementAt(i)).getRefreshRate();
    }


    public String getCompany(int i) {
        return ((Banner) bannersArray.elementAt(i)).getCompany();
    }


    public int getId(int i) {
        return ((Banner) bannersArray.elementAt(i)).getId();
    }
}
