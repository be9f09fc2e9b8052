/*
 * Lazily created singleton holding one int state, which starts at -1 until setWifi5gState stores a
 * value.
 */
package com.lanmerix.soft.route_new.wiair.utils;

public class Wifi5Gutil {

	/**
	 * 获取5g网络，判断5g网络是否可以使用
	 */

	private Wifi5Gutil() {
	}

	private int wifi5gState = -1;

	private static Wifi5Gutil instance;


	public int getWifi5gState() {
		return wifi5gState;
	}

	public void setWifi5gState(int wifi5gState) {
		this.wifi5gState = wifi5gState;
	}

	/**
	 * Creates the instance on first call without synchronization.
	 */
	public static Wifi5Gutil getInstance() {
		if (instance == null) {
			instance = new Wifi5Gutil();
		}
		return instance;
	}




}
