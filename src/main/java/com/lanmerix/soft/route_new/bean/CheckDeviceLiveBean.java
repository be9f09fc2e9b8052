package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson-mapped reply of the proxy command checkDeviceLive: one entry per listed device.
 */
public class CheckDeviceLiveBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CheckDeviceLiveBean" + new Gson().toJson(this);
    }

    /**
     * One device: its uuid without the "WLINKGW_" prefix and its status, "1" when online.
     */
    public static class ResultBean {

        private String uuid;
        private String status;

        public String getUuid() {
            return uuid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
