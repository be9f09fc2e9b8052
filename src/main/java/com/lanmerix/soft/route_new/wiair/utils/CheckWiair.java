/*
 * Implements CheckData by handing each check to a new HandleConnection built from the stored
 * Context and callback. The constructor also reads the gateway address through RouteUtil.
 */
package com.lanmerix.soft.route_new.wiair.utils;

import android.content.Context;

import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;

public class CheckWiair implements CheckData {
	String logTag = "CheckWiair";

	private Context context;
	private DataCallBack dataCallBack;


	int bindedDeviceId = 0;

	public CheckWiair(Context context, DataCallBack routeCallBack) {
		this.context = context;
		this.dataCallBack = routeCallBack;
		mGatewayIp = new RouteUtil(context).GetMyGateWay();
	}

	@Override
	public void check() {
		HandleConnection handleConnection = new HandleConnection(context, dataCallBack);
		handleConnection.check();
	}
	/**
	 * Field initializers run before the constructor body, so the gateway value read there replaces
	 * this default.
	 */
	String mGatewayIp = "";
}
