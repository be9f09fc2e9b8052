package com.lanmerix.soft.route_new.utils.view;

/**
 * One entry of a button list: its title string and its icon, as resource ids.
 */
public class ButtonItem {
    private int titleId;
    private int imgId;

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
