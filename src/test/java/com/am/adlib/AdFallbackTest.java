package com.am.adlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.am.main.base.ActivityCanvas;
import com.am.main.base.Host;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * Job: with no ad server answering, the bundled default banner shows and a new request waits a
 * minute; hiding the canvas stops that wait.
 */
public class AdFallbackTest {

    @Test
    public void withoutAnAnswerTheDefaultBannerShowsAndARetryWaits() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        Host.start("http://localhost:" + port + "/ads");
        AdListener listener = (AdListener) Host.field(Ad.getInstance(), "adListener");
        for (int i = 0; i < 100 && Host.field(listener, "noDataTimer") == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(Ad.isShowingDefaultBanner);
        assertFalse(Ad.request);
        assertNotNull(Host.field(listener, "noDataTimer"));
        Ad.getInstance().stopAd();
        assertNull(Host.field(listener, "noDataTimer"));
    }
}
