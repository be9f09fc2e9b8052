package com.lanmerix.soft.route_new.bean;

/**
 * One row of a settings menu: its text and the string id that tells rows apart, its icon, a hint
 * shown on the right and whether the right arrow shows.
 */
public class ItemDto {

    private String name;
    private int nameID;
    private int imagID;
    private String hint;
    private boolean dis_ic_right;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameID() {
        return nameID;
    }

    public void setNameID(int nameID) {
        this.nameID = nameID;
    }

    public int getImagID() {
        return imagID;
    }

    public void setImagID(int imagID) {
        this.imagID = imagID;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isDis_ic_right() {
        return dis_ic_right;
    }

    public void setDis_ic_right(boolean dis_ic_right) {
        this.dis_ic_right = dis_ic_right;
    }
}
