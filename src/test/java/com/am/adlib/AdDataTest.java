/*
 * Gives AdData two banners, one of weight 0, and checks the rotation list it builds and when it
 * reports that it has data.
 */
package com.am.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

/**
 * AdData's rotation list: weighted picks whose refresh rates sum closest to the update rate.
 */
public class AdDataTest {

    private final Banner heavy = new Banner(1, "Heavy", 3, 20, "http://localhost/1.png", "");
    private final Banner never = new Banner(2, "Never", 0, 20, "http://localhost/2.png", "");

    private Vector banners() {
        Vector banners = new Vector();
        banners.addElement(never);
        banners.addElement(heavy);
        return banners;
    }

    @Test
    public void rotationReachesTheUpdateRateByWeightedPicks() {
        AdData data = AdData.getInstance();
        // Update rate 60 with 20-second banners and total weight 3: the test expects four entries,
        // each the weight-3 banner, and expects it first in getBanners.
        data.setData(banners(), true, 60, 3, true);
        assertSame(heavy, data.getBanners().elementAt(0));
        assertEquals(4, data.getBannersArrayLength());
        for (int i = 0; i < 4; i++) {
            assertSame(heavy, data.getBanner(i));
        }
    }

    @Test
    public void noWeightOrInactiveMeansNoData() {
        AdData data = AdData.getInstance();
        // A total weight of 0 yields an empty list and no data.
        data.setData(banners(), true, 60, 0, true);
        assertEquals(0, data.getBannersArrayLength());
        assertFalse(data.haveData());
        // The last argument false, an inactive set, also yields no data.
        data.setData(banners(), true, 60, 3, false);
        assertFalse(data.haveData());
    }
}
