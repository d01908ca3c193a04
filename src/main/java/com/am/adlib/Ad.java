package com.am.adlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The ad client. It asks the ad server named by the JAD attribute Ad-Server for the banner set,
 * plain text over HTTP:
 * GET <Ad-Server>?id=<id>&w=<width>&h=<height> answers a first line
 * "<statistics 0|1> <bannersUpdateRate> <active 0|1>" and then one line a banner
 * "id|company|weight|refreshRate|imgSrc|link". The banners of AdData's rotation list are shown one
 * after another, each for its refresh rate in seconds, and the set is asked for again when the list
 * is done. A statistics event is GET <Ad-Server>?stat=<requested|impressed>&id=<id>&company=<company>.
 */
public class Ad implements StatListener {

    private static Ad instance;

    /**
     * True while a request for the banner set runs.
     */
    public static boolean request = false;
    public static boolean isShowingDefaultBanner = false;

    public BannerSprite bannerListener;

    private MIDlet midlet;
    private String id;
    private int width;
    private int height;
    private String server;
    private AdListener adListener;
    private Timer timer = new Timer();
    private TimerTask next;
    private boolean running;
    /**
     * Index of the shown banner in AdData's rotation list.
     */
    private int current;

    private Ad(MIDlet midlet, String id, int width, int height) {
        this.midlet = midlet;
        this.id = id;
        this.width = width;
        this.height = height;
        server = midlet.getAppProperty("Ad-Server");
        adListener = new AdListener(this);
    }

    public static synchronized Ad start(MIDlet midlet, String id, int width, int height) {
        if (instance == null) {
            instance = new Ad(midlet, id, width, height);
        }
        return instance;
    }

    public static Ad getInstance() {
        return instance;
    }

    public BannerSprite createBannerSprite() {
        bannerListener = new BannerSprite(width, height);
        return bannerListener;
    }

    /**
     * Goes on with the rotation, or asks for the banner set when there is none yet.
     */
    public synchronized void startAd() {
        running = true;
        if (AdData.getInstance().haveData()) {
            showLater(current, 0);
        } else {
            start();
        }
    }

    public synchronized void stopAd() {
        running = false;
        if (next != null) {
            next.cancel();
        }
        adListener.stopNoDataTimer();
    }

    /**
     * Asks the ad server for the banner set, on a thread of its own.
     */
    public void start() {
        synchronized (this) {
            if (request) {
                return;
            }
            request = true;
        }
        new Thread() {
            public void run() {
                requestBanners();
            }
        }.start();
    }

    private void requestBanners() {
        AdData data = AdData.getInstance();
        boolean answered = false;
        try {
            if (server == null) {
                throw new IOException("No Ad-Server setting");
            }
            String[] lines = split(new String(read(server + "?id=" + encode(id) + "&w=" + width + "&h=" + height), "UTF-8"), '\n');
            String[] head = split(lines[0].trim(), ' ');
            Vector banners = new Vector();
            int totalWeight = 0;
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i].trim();
                if (line.length() > 0) {
                    String[] f = split(line, '|');
                    Banner banner = new Banner(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]),
                            Integer.parseInt(f[3]), f[4], f.length > 5 ? f[5] : "");
                    totalWeight += banner.getWeight();
                    banners.addElement(banner);
                }
            }
            data.setData(banners, "1".equals(head[0]), Integer.parseInt(head[1]), totalWeight, "1".equals(head[2]));
            answered = true;
        } catch (Exception e) {
            Log.e("Banner request failed: " + e);
        }
        request = false;
        if (answered && data.haveData()) {
            showLater(0, 0);
        } else {
            showDefault();
        }
    }

    private void showDefault() {
        adListener.handleDefaultBanner();
        adListener.handleNoData();
    }

    /**
     * Only while the ad runs; stopAd cancels the banner that waits.
     */
    private synchronized void showLater(final int index, long delay) {
        if (!running) {
            return;
        }
        if (next != null) {
            next.cancel();
        }
        next = new TimerTask() {
            public void run() {
                show(index);
            }
        };
        timer.schedule(next, delay);
    }

    /**
     * Shows the banner at index of the rotation list and sets the next one to follow after its
     * refresh rate; past the list's end the set is asked for again.
     */
    private void show(int index) {
        AdData data = AdData.getInstance();
        if (index >= data.getBannersArrayLength()) {
            start();
            return;
        }
        current = index;
        Banner banner = data.getBanner(index);
        onBannerRequested(banner.getId(), banner.getCompany());
        try {
            byte[] bytes = read(banner.getImgSrc());
            bannerListener.imageReceived(Image.createImage(bytes, 0, bytes.length));
        } catch (Exception e) {
            Log.e("Can't load banner " + banner.getImgSrc() + ": " + e);
            showDefault();
            return;
        }
        bannerListener.link = banner.getLink();
        isShowingDefaultBanner = false;
        onBannerImpressed(banner.getId(), banner.getCompany());
        showLater(index + 1, banner.getRefreshRate() * 1000L);
    }

    /**
     * Asks the platform to open the shown banner's link.
     */
    public void openLink() {
        try {
            midlet.platformRequest(bannerListener.link);
        } catch (ConnectionNotFoundException e) {
            Log.e("Can't open " + bannerListener.link);
        }
    }

    public void onBannerRequested(int id, String company) {
        sendStatistics("requested", id, company);
    }

    public void onBannerImpressed(int id, String company) {
        sendStatistics("impressed", id, company);
    }

    private void sendStatistics(String event, int bannerId, String company) {
        if (server == null || !AdData.getInstance().isSendStatistics()) {
            return;
        }
        try {
            read(server + "?stat=" + event + "&id=" + bannerId + "&company=" + encode(company));
        } catch (IOException e) {
            Log.e("Statistics not sent: " + e);
        }
    }

    private static byte[] read(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        InputStream in = null;
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }

    private static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Percent-encodes all but letters and digits, as UTF-8.
     */
    private static String encode(String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
                sb.append((char) b);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return sb.toString();
    }
}
