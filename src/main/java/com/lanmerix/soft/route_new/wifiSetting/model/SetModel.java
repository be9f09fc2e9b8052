/*
 * Holds one step's values as private fields, each behind a plain getter and setter with no checks
 * or logic. Until set, the int fields read 0, netName reads null and both flags read false. The
 * int fields are meant to hold resource ids, but nothing here confirms they are valid. netName is
 * plain text, not a resource id.
 */
package com.lanmerix.soft.route_new.wifiSetting.model;

/**
 * One step of the Wi-Fi setting guide: string and picture resource ids, plus the network row
 * (name and icon) and whether the connecting line shows.
 */
public class SetModel {

    /**
     * The step's name as a string resource id, shown apart from title and subTitle.
     */
    private int stepName;
    private int setImgId;
    private int title;
    private int subTitle;
    private String netName;
    private int netId;
    private boolean showNet;
    /**
     * Read back through isShoeLine, which keeps the same spelling as the field.
     */
    private boolean shoeLine;

    public int getStepName() {
        return stepName;
    }

    public void setStepName(int stepName) {
        this.stepName = stepName;
    }

    public int getSetImgId() {
        return setImgId;
    }

    public void setSetImgId(int setImgId) {
        this.setImgId = setImgId;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(int subTitle) {
        this.subTitle = subTitle;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public boolean isShowNet() {
        return showNet;
    }

    public void setShowNet(boolean showNet) {
        this.showNet = showNet;
    }

    public boolean isShoeLine() {
        return shoeLine;
    }

    public void setShoeLine(boolean shoeLine) {
        this.shoeLine = shoeLine;
    }
}
