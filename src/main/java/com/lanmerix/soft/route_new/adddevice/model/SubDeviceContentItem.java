/*
 * Plain mutable holder with a getter and a setter for each of its four fields. Nothing is
 * validated, and fields never set stay null, 0 or false.
 */
package com.lanmerix.soft.route_new.adddevice.model;

/**
 * One item of a sub-device's content grid.
 */
public class SubDeviceContentItem {

    private String title;
    private String code;
    /**
     * Stored as a bare int and left at 0 until setImgId is called.
     */
    private int imgId;
    private boolean showImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getImgId() {
        return imgId;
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
