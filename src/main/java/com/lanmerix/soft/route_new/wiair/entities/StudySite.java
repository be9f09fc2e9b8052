package com.lanmerix.soft.route_new.wiair.entities;

/**
 * A study web site: img is the picture path, img_url its full address.
 */
public class StudySite {

    private String img;
    private String img_url;

    public String getImg() {
        return img;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
