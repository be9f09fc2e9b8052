/*
 * Gson-mapped record of one connected device: address, online status, interface, block flag, host
 * name, connection time, current speeds, byte totals, speed limits and a time schedule, each with
 * a plain getter and setter that does no checking.
 */
package com.lanmerix.soft.route_new.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestClass {

    private String ipAddress;
    private int status;
    private String macAddress;
    /**
     * The JSON key is "interface", a Java keyword, so the field is named interfaceX and this
     * annotation maps it back.
     */
    @SerializedName("interface") private String interfaceX;
    private int blocked;
    private String hostName;
    private String connectedTime;
    private int dlSpeed;
    private int upSpeed;
    /**
     * Byte totals are long, so counts above 2,147,483,647 fit; the speeds and limits stay int.
     */
    private long totalByteSent;
    private long totalByteReceived;
    private int speedUpLimit;
    private int speedDnLimit;
    private int time_flag;
    /**
     * Gson leaves this null when the JSON has no timeSchedule key, so readers must allow null.
     */
    private List<String> timeSchedule;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(String connectedTime) {
        this.connectedTime = connectedTime;
    }

    public int getDlSpeed() {
        return dlSpeed;
    }

    public void setDlSpeed(int dlSpeed) {
        this.dlSpeed = dlSpeed;
    }

    public int getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(int upSpeed) {
        this.upSpeed = upSpeed;
    }

    public long getTotalByteSent() {
        return totalByteSent;
    }

    public void setTotalByteSent(long totalByteSent) {
        this.totalByteSent = totalByteSent;
    }

    public long getTotalByteReceived() {
        return totalByteReceived;
    }

    public void setTotalByteReceived(long totalByteReceived) {
        this.totalByteReceived = totalByteReceived;
    }

    public int getSpeedUpLimit() {
        return speedUpLimit;
    }

    public void setSpeedUpLimit(int speedUpLimit) {
        this.speedUpLimit = speedUpLimit;
    }

    public int getSpeedDnLimit() {
        return speedDnLimit;
    }

    public void setSpeedDnLimit(int speedDnLimit) {
        this.speedDnLimit = speedDnLimit;
    }

    public int getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(int time_flag) {
        this.time_flag = time_flag;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<String> getTimeSchedule() {
        return timeSchedule;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setTimeSchedule(List<String> timeSchedule) {
        this.timeSchedule = timeSchedule;
    }
}
