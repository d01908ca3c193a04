package com.am.adlib;

/**
 * One banner of the set that the ad server sends.
 */
public class Banner {

    private int id;
    private String company;
    private int weight;
    private int refreshRate;
    private String imgSrc;
    private String link;

    public Banner(int id, String company, int weight, int refreshRate, String imgSrc, String link) {
        this.id = id;
        this.company = company;
        this.weight = weight;
        this.refreshRate = refreshRate;
        this.imgSrc = imgSrc;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * How long the banner is shown, in seconds.
     */
    public int getRefreshRate() {
        return refreshRate;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getLink() {
        return link;
    }
}
