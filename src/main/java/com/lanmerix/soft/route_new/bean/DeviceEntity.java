/*
 * Holds the data for a sectioned device list. The entity itself is a BaseEntity carrying a list of
 * sections, DeviceTile describes a section header and DeviceInfo describes one device row with its
 * login and display details. All fields of the nested classes are public and are set directly or
 * through the constructors.
 */
package com.lanmerix.soft.route_new.bean;

import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;

public class DeviceEntity extends BaseEntity{

    /**
     * allSectionList is the inherited section list; starting it empty lets callers add sections
     * without a null check.
     */
    public DeviceEntity(){
        allSectionList = new ArrayList<>();
    }

    /**
     * Passes the given sections to BaseEntity unchanged.
     */
    public DeviceEntity(ArrayList<SectionEntity> list){
        super(list);
    }


    /**
     * Header entry of a section; the header layout to use is selected by type.
     */
    public static class DeviceTile{

        public DeviceTile(String deviceStatus, String describe, int type) {
            this.deviceStatus = deviceStatus;
            this.describe = describe;
            this.type = type;
        }

        public String deviceStatus;//红色的字体，如0条新设备
        public String describe;//黑色的字体，如个人
        public int type;//使用哪个头信息的布局

    }

    public static class DeviceInfo{

        public String uuid;
        public String mac_lan;
        public String deviceName;
        public String mkey;
        public String seed;
        public String password;
        public String state;
        public int iconId;
        public int showIcon;//状态 是否显示红点提示
        public boolean isLocal;
        public String device_des;
        public String https;
        public String appLang;
        public int type;//区别设备 0个人 1网络


        public DeviceInfo() {
        }

        /**
         * Sets every field from its parameter except device_des, which has no parameter and is set
         * to the empty string here; the no-argument constructor leaves all fields at their Java
         * defaults.
         */
        public DeviceInfo(String uuid, String mac_lan, String deviceName, String mkey, String seed, String password, String state, int iconId, int showIcon, boolean isLocal, String https, String appLang, int type) {
            this.uuid = uuid;
            this.mac_lan = mac_lan;
            this.deviceName = deviceName;
            this.mkey = mkey;
            this.seed = seed;
            this.password = password;
            this.state = state;
            this.iconId = iconId;
            this.showIcon = showIcon;
            this.isLocal = isLocal;
            this.device_des = "";
            this.https = https;
            this.appLang = appLang;
            this.type = type;

        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "uuid='" + uuid + '\'' +
                    ", mac_lan='" + mac_lan + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", mkey='" + mkey + '\'' +
                    ", seed='" + seed + '\'' +
                    ", password='" + password + '\'' +
                    ", state='" + state + '\'' +
                    ", iconId=" + iconId +
                    ", showIcon=" + showIcon +
                    ", isLocal=" + isLocal +
                    ", device_des='" + device_des + '\'' +
                    ", https='" + https + '\'' +
                    ", appLang='" + appLang + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
