/*
 * Mutable holder for one list entry. code and imgId can be set but have no getters here, so only
 * title and showImg can be read back.
 */
package com.lanmerix.soft.route_new.adddevice.model;

/**
 * One entry of the sub-device list.
 */
public class SubDeviceItem {

    private String title;
    private String code;
    private int imgId;
    /**
     * Stays false until setShowImg is called.
     */
    private boolean showImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }
}
