/*
 * Holds app-wide settings in one lazily created instance. Some are plain in-memory fields; others
 * are read from and written to the ACache store through a Context. Most getters that take a
 * Context re-read their key on every call and copy the result into a field. That field keeps the
 * last value read and is returned unchanged when the Context is null. Booleans are stored as the
 * strings "1" and "0", and integers as decimal strings, with -1 meaning missing or unparseable.
 * Several keys get an account, member, version or time suffix, so one key name holds a separate
 * entry per suffix.
 */
package com.lanmerix.soft.route_new.wiair.utils;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.wiair.entities.App;
import com.lanmerix.soft.route_new.wiair.entities.Device;
import com.lanmerix.soft.route_new.wiair.entities.MainResponse;
import com.lanmerix.soft.route_new.wiair.entities.StudyResponse;
import com.lanmerix.soft.route_new.wiair.entities.StudySite;
import com.lanmerix.soft.route_new.wiair.entities.Terminal;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSON;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application帮助类，Application配置参数的设置与获取方法
 */
public class ApplicationUtil {
	/**
	 * Cached copy of the "reCreateMainActivity" flag, refreshed by isReCreateMainActivity whenever
	 * it gets a non-null Context.
	 */
	private boolean isReCreateMainActivity = false;

	/**
	 * Last values read by getSsid and getBindingSsid, returned unchanged when those getters get a
	 * null Context.
	 */
	private String ssid;
	private String bindingSsid;
	/**
	 * Each of these three fields caches the last value its getter read from the store key of the
	 * same name.
	 */
	private String ModelsJson_url;
	private String StudysJson_url;
	private String AppModelJson_url;

	/**
	 * Caches for the URL getters below; each getter given a non-null Context overwrites its field
	 * with the current store value.
	 */
	private String appUpdateUrl;
	private String routerUpdateUrl;
	private String appDescUrl;
	private String routerDescUrl;
	private String appImgUrl;
	private String appInfUrl;

	public int main_account = 0;

	/**
	 * Cached results of the matching isNeedRemind getters; needRemindWifi5g lives only in memory
	 * and is never written to the store.
	 */
	private boolean needRemindBindDevice;
	private boolean needRemindUpdate;
	private boolean needRemindWifi;
	private boolean needRemindWifi5g;
	public boolean isReseting = false;
	public static HashMap<String, Long> sendTimeHashMap = new HashMap<String, Long>();

	public boolean isConfigWireLess = false;

	public boolean isNeedRemindWifi5g() {
		return needRemindWifi5g;
	}

	public void setNeedRemindWifi5g(boolean needRemindWifi5g) {
		this.needRemindWifi5g = needRemindWifi5g;
	}

	private String mMac;

	public String getmMac() {
		return mMac;
	}

	public void setmMac(String mMac) {
		this.mMac = mMac;
	}

	/** 全局单例 */
	private static ApplicationUtil instance;
	/**
	 * Last snapshot loaded by getOffLineMode, returned as is when that method gets a null Context.
	 */
	private MainResponse routerData;
	/**
	 * The name is overloaded: setOffLineMode(boolean) sets this in-memory flag, while
	 * setOffLineMode(MainResponse, Context, int) stores a snapshot.
	 */
	private boolean isOffLineMode;
	/**
	 * Switches the four credential getters below to their first return value; it defaults to
	 * false, so each getter returns its final value.
	 */
	private boolean toChuyun = false;

	public boolean isToChuyun() {
		return toChuyun;
	}

	public void setToChuyun(boolean toChuyun) {
		this.toChuyun = toChuyun;
	}

	/**
	 * The same toChuyun switch picks the value in getQQkey, getWeixinID and getWeixinKey.
	 */
	public String getQQID() {
		if (toChuyun) {
			return "YOUR_QQ_APP_ID_ALT";
		}
		return "YOUR_QQ_APP_ID";
	}

	public String getQQkey() {
		if (toChuyun) {
			return "YOUR_QQ_APP_KEY_ALT";
		}
		return "YOUR_QQ_APP_KEY";
	}

	public String getWeixinID() {
		if (toChuyun) {
			return "YOUR_WEIXIN_APP_ID_ALT";
		}
		return "YOUR_WEIXIN_APP_ID";
	}

	public String getWeixinKey() {
		if (toChuyun) {
			return "YOUR_WEIXIN_APP_SECRET_ALT";
		}
		return "YOUR_WEIXIN_APP_SECRET";
	}

	/**
	 * Reassigned on every getArr_device call, so it always holds whichever list was returned last.
	 */
	private ArrayList<Device> arr_device;

	/**
	 * Reads the JSON list stored under "devicearr" plus the account number; for example, account
	 * 12 reads key "devicearr12". It never returns null: a null Context, an account of 0 or less,
	 * or a parse failure each yield a new empty list.
	 */
	public ArrayList<Device> getArr_device(int main_account, Context context) {
		arr_device = null;
		if (context != null && main_account > 0) {
			String str_device = ACache.get(context).getAsString(
					"devicearr" + main_account);
			LogUtil.d("arr_list", str_device + main_account);
			// Any exception from parsing is swallowed and treated as no stored list.
			try {
				arr_device = (ArrayList<Device>) JSON.parseArray(str_device,
						Device.class);
			} catch (Exception e) {
				arr_device = null;
			}
		}
		if (arr_device == null) {
			arr_device = new ArrayList<Device>();
		}
		return arr_device;
	}

	/**
	 * Writes the whole list as JSON under the same per-account key that getArr_device reads;
	 * nothing is written for a null Context or an account of 0 or less.
	 */
	public void setArr_device(int main_account, ArrayList<Device> devices,
			Context context) {
		if (context != null && main_account > 0) {
			String arr_list = JSON.toJSONString(devices);
			LogUtil.d("arr_listput", arr_list + main_account);
			ACache.get(context).put("devicearr" + main_account, arr_list);
		}
	}

	/**
	 * Stays 0 until getTemp_bind_id runs with a non-null Context.
	 */
	private int temp_bind_id;

	private int userid;

	/**
	 * Parses the "tempbindid" entry: a stored "7" yields 7, while "abc" or a missing entry yields
	 * -1. With a null Context the last parsed value (initially 0) is returned.
	 */
	public int getTemp_bind_id(Context context) {
		if (context != null) {
			String tempBindID = ACache.get(context)
					.getAsString("tempbindid");
			if (tempBindID != null) {
				try {
					temp_bind_id = Integer.parseInt(tempBindID);
				} catch (Exception e) {
					temp_bind_id = -1;
				}
			} else {
				temp_bind_id = -1;
			}
		}
		return temp_bind_id;
	}

	/**
	 * Stores the id as a decimal string, so 7 becomes "7" for getTemp_bind_id to parse back.
	 */
	public void setTemp_bind_id(int bind_id, Context context) {
		if (context != null) {
			ACache.get(context).put("tempbindid", "" + bind_id);
		}
	}

	/**
	 * Follows the same parse rules as getTemp_bind_id but uses the "userid" key: a missing or
	 * unparseable entry gives -1, and a null Context returns the previous value.
	 */
	public int getUserid(Context context) {
		if (context != null) {
			String tempBindID = ACache.get(context)
					.getAsString("userid");
			if (tempBindID != null) {
				try {
					userid = Integer.parseInt(tempBindID);
				} catch (Exception e) {
					userid = -1;
				}
			} else {
				userid = -1;
			}
		}
		return userid;
	}

	public void setUserId(int userID, Context context) {
		if (context != null) {
			ACache.get(context).put("userid", "" + userID);
		}
	}

	public boolean isOffLineMode() {
		return isOffLineMode;
	}

	public void setOffLineMode(boolean isOffLineMode) {
		this.isOffLineMode = isOffLineMode;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the private
	 * constructor makes this the only way to obtain one.
	 */
	public static ApplicationUtil getInstance() {
		if (instance == null) {
			instance = new ApplicationUtil();
		}
		return instance;
	}

	/**
	 * 保存学习网站列表
	 */
	public static void saveListWebSite(String data, Context context) {
		// Stores the raw JSON text unparsed; getListWebSite parses it again on every read.
		ACache.get(context).put("studyWebSiteList", data);
	}

	/**
	 * 得到学习网站列表
	 * 
	 * @return
	 */
	public static List<StudySite> getListWebSite(Context context) {
		// Returns null when nothing is stored, when the text does not parse as a StudyResponse, or
		// when the response has no site list.
		String str_webSite = ACache.get(context)
				.getAsString("studyWebSiteList");
		List<StudySite> listWebSite = null;
		if (str_webSite != null) {
			StudyResponse studyResponse = null;
			if (str_webSite != null) {
				try {
					studyResponse = JSON.parseObject(str_webSite,
							StudyResponse.class);
				} catch (JSONException e) {
					studyResponse = null;
				}
			}
			String str_img_url = null;
			if (studyResponse != null) {
				str_img_url = studyResponse.getUrl();
				listWebSite = studyResponse.getSites();
			}
			if (listWebSite != null) {
				for (StudySite studySite : listWebSite) {
					// Each site's image URL becomes the response's base url followed by the site's
					// img; for example, url "base/" and img "a.png" give "base/a.png". This
					// modifies the parsed site objects in place.
					studySite.setImg_url(str_img_url + studySite.getImg());
				}
			}
		}
		return listWebSite;
	}

	/** 初始化 */
	private ApplicationUtil() {
	}

	/**
	 * 获得App更新的地址
	 */
	public String getAppUpdateUrl(Context context) {
		// Reads the store directly on every call, without the null-Context check and field caching
		// that the other URL getters use.
		return ACache.get(context).getAsString("AppUpdateUrl");
	}

	/**
	 * 设置App更新的地址
	 */
	public void setAppUpdateUrl(String appUpdateUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("AppUpdateUrl", appUpdateUrl);
		}
	}

	private int deviceId;

	/**
	 * Parses the "DeviceId" entry with the same -1 rule as getUserid. The outer catch discards any
	 * other exception from the store read, which leaves deviceId at its previous value.
	 */
	public int getDeviceId(Context context) {
		if (context != null) {
			try {
				String str_id = ACache
						.get(context).getAsString("DeviceId");
				if (str_id != null) {
					try {
						deviceId = Integer.parseInt(str_id);
					} catch (Exception e) {
						deviceId = -1;
					}
				} else {
					deviceId = -1;
				}
			} catch (Exception e) {
			}
		}
		return deviceId;
	}

	public void setDeviceId(int deviceId, Context context) {
		// Stored as a decimal string for getDeviceId to parse.
		ACache.get(context)
				.put("DeviceId", "" + deviceId);
	}

	public void setToken(String token, Context context) {
		ACache.get(context).put("Token", token);
	}

	public void getToken(Context context) {
		ACache.get(context).getAsString("Token");
	}

	/**
	 * True only when the stored entry is exactly "1"; "0" or a missing entry reads as false, and a
	 * null Context returns the last value read.
	 */
	public boolean isReCreateMainActivity(Context context) {
		if (context != null) {
			isReCreateMainActivity = ("1".equals(ACache.get(context).getAsString("reCreateMainActivity"))) ? true
					: false;
		}
		return isReCreateMainActivity;
	}

	public void setReCreateMainActivity(boolean isReCreateMainActivity,
			Context context) {
		// Encodes the flag as "1" or "0", the form isReCreateMainActivity compares against.
		String result = isReCreateMainActivity ? "1" : "0";
		if (context != null) {
			ACache.get(context).put("reCreateMainActivity", result);
		}
	}

	public String getRouterUpdateUrl(Context context) {
		if (context != null) {
			routerUpdateUrl = ACache.get(context).getAsString(
					"RouterUpdateUrl");
		}
		return routerUpdateUrl;
	}

	public void setRouterUpdateUrl(String routerUpdateUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("RouterUpdateUrl",
					routerUpdateUrl);
		}
	}

	public String getAppDescUrl(Context context) {
		if (context != null) {
			appDescUrl = ACache.get(context).getAsString("AppDescUrl");
		}
		return appDescUrl;
	}

	public void setAppDescUrl(String appDescUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("AppDescUrl", appDescUrl);
		}
	}

	public String getRouterDescUrl(Context context) {
		if (context != null) {
			routerDescUrl = ACache.get(context).getAsString(
					"RouterDescUrl");
		}
		return routerDescUrl;
	}

	public void setRouterDescUrl(String routerDescUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("RouterDescUrl",
					routerDescUrl);
		}
	}

	public String getAppImgUrl(Context context) {
		if (context != null) {
			appImgUrl = ACache.get(context).getAsString("AppImgUrl");
		}
		return appImgUrl;
	}

	public void setAppImgUrl(String appImgUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("AppImgUrl", appImgUrl);
		}
	}

	public String getAppInfUrl(Context context) {
		if (context != null) {
			appInfUrl = ACache.get(context).getAsString("AppInfUrl");
		}
		return appInfUrl;
	}

	public void setAppInfUrl(String appInfUrl, Context context) {
		if (context != null) {
			ACache.get(context).put("AppInfUrl", appInfUrl);
		}
	}

	public String getSsid(Context context) {
		if (context != null) {
			ssid = ACache.get(context).getAsString("ssid");
		}
		return ssid;
	}

	public void setSsid(String ssid, Context context) {
		// A null ssid is ignored and the previously stored value stays, unlike setBindingSsid.
		if (context != null && ssid != null) {
			ACache.get(context).put("ssid", ssid);
		}
	}

	public String getBindingSsid(Context context) {
		if (context != null) {
			bindingSsid = ACache.get(context).getAsString("bingssid");
		}
		return bindingSsid;
	}

	public void setBindingSsid(String ssid, Context context) {
		if (context != null) {
			// Concatenating with "" turns a null ssid into the text "null", and getBindingSsid
			// later returns that text.
			ACache.get(context).put("bingssid", "" + ssid);
		}
	}

	public String getStudysJson_url(Context context) {
		if (context != null) {
			StudysJson_url = ACache.get(context).getAsString(
					"StudysJson_url");
		}
		return StudysJson_url;
	}

	public void setStudysJson_url(String studysJson_url, Context context) {
		if (context != null) {
			ACache.get(context).put("StudysJson_url",
					studysJson_url);
		}
	}

	public String getAppModelJson_url(Context context) {
		if (context != null) {
			AppModelJson_url = ACache.get(context).getAsString(
					"AppModelJson_url");
		}
		return AppModelJson_url;
	}

	public void setAppModelJson_url(String appModelJson_url, Context context) {
		if (context != null) {
			ACache.get(context).put("AppModelJson_url",
					appModelJson_url);
		}
	}

	public String getModelsJson_url(Context context) {
		if (context != null) {
			ModelsJson_url = ACache.get(context).getAsString(
					"ModelsJson_url");
		}
		return ModelsJson_url;
	}

	public void setModelsJson_url(String modelsJson_url, Context context) {
		if (context != null) {
			ACache.get(context).put("ModelsJson_url",
					modelsJson_url);
		}
	}

	/**
	 * Follows the same "1"-means-true rule as isReCreateMainActivity, using the
	 * "NeedRemindBindDevice" key.
	 */
	public boolean isNeedRemindBindDevice(Context context) {
		if (context != null) {
			needRemindBindDevice = ("1".equals(ACache.get(context).getAsString(
					"NeedRemindBindDevice"))) ? true : false;
		}
		return needRemindBindDevice;
	}

	public void setNeedRemindBindDevice(boolean needRemindBindDevice,
			Context context) {
		String result = needRemindBindDevice ? "1" : "0";
		if (context != null) {
			ACache.get(context).put("NeedRemindBindDevice", result);
		}
	}

	private boolean wenNeedRemindWifi;

	/**
	 * Uses neither the Context nor the store: it copies the in-memory wenNeedRemindWifi flag into
	 * needRemindWifi and returns it.
	 */
	public boolean isNeedRemindWifi(Context context) {
		needRemindWifi = getInstance().isWenNeedRemindWifi();
		return needRemindWifi;
	}

	public boolean isWenNeedRemindWifi() {
		return wenNeedRemindWifi;
	}

	public void setWenNeedRemindWifi(boolean wenNeedRemindWifi) {
		this.wenNeedRemindWifi = wenNeedRemindWifi;
	}

	/**
	 * Static, so these values are shared by all callers independently of the instance.
	 */
	public static int bindingDeviceId = 0;
	public static boolean hasLogin = false;

	/**
	 * True when "1" was stored under "appversion" plus the version string; for example, "2.1"
	 * checks the key "appversion2.1". A null Context reads as false.
	 */
	public boolean isUpdateNoticeApp(String newVersion, Context context) {
		if (context != null) {
			return ("1".equals(ACache.get(context).getAsString("appversion"
					+ newVersion))) ? true : false;
		}
		return false;
	}

	public void setUpdateNoticeApp(String newVersion, Context context) {
		if (context != null) {
			// Passes 43200 as the third argument to put, as setUpdateNoticeRoute also does.
			ACache.get(context).put("appversion" + newVersion, "1", 43200);
		}
	}

	/**
	 * Reads "appversion" plus the integer (5 gives "appversion5") with the same "1" rule, and
	 * returns false for a null Context.
	 */
	public boolean isUpdateNoticeRoute(int currentVersion, Context context) {
		if (context != null) {
			return ("1".equals(ACache.get(context).getAsString("appversion"
					+ currentVersion))) ? true : false;
		}
		return false;
	}

	public void setUpdateNoticeRoute(int currentVersion, Context context) {
		if (context != null) {
			ACache.get(context).put("appversion" + currentVersion, "1", 43200);
		}
	}

	public boolean isNeedRemindUpdate(Context context) {
		if (context != null) {
			needRemindUpdate = ("1".equals(ACache.get(context).getAsString(
					"isNeedRemindUpdate"))) ? true : false;
		}
		return needRemindUpdate;
	}

	public void setNeedRemindUpdate(boolean needRemindUpdate, Context context) {
		String result = needRemindUpdate ? "1" : "0";
		if (context != null) {
			ACache.get(context).put("isNeedRemindUpdate", result);
		}
	}

	/**
	 * The in-memory needRemindWifi5g flag counts only when Wifi5Gutil reports state 1. With only
	 * that flag set, the result is true at state 1 and false at any other state. Short-circuit
	 * evaluation skips the later getters, and their field refreshes, once one of them returns
	 * true.
	 */
	public boolean needToRemindSetting(Context context) {
		int wifi5gState = Wifi5Gutil.getInstance().getWifi5gState();
		if (wifi5gState == 1) {
			return isNeedRemindBindDevice(context) || isNeedRemindUpdate(context)
					|| isNeedRemindWifi(context)
					|| getInstance().isNeedRemindWifi5g() ? true : false;
		} else {
			return isNeedRemindBindDevice(context) || isNeedRemindUpdate(context)
					|| isNeedRemindWifi(context) ? true : false;
		}
	}

	/**
	 * Returns exactly what needToRemindSetting returns.
	 */
	public boolean needToRemindFooterAccount(Context context) {
		return needToRemindSetting(context);
	}

	private boolean mIsInSameWifi;

	public boolean ismIsInSameWifi() {
		return mIsInSameWifi;
	}

	public void setmIsInSameWifi(boolean mIsInSameWifi) {
		this.mIsInSameWifi = mIsInSameWifi;
	}

	String routeVersion = null;

	public String getRouteVersion() {
		return routeVersion;
	}

	public void setRouteVersion(String routeVersion) {
		this.routeVersion = routeVersion;
	}

	public int getTemp_deviceId() {
		return temp_deviceId;
	}

	public void setTemp_deviceId(int temp_deviceId) {
		this.temp_deviceId = temp_deviceId;
	}

	/**
	 * Memory-only value, separate from the stored "DeviceId" entry.
	 */
	int temp_deviceId;

	public void setAppInfo(long time, Context context, String jsonInfo) {
		if (context != null) {
			// The key is "appinfo" plus the time value, so each distinct time gets its own entry;
			// 24*60*60 is passed as the third argument to put.
			ACache.get(context).put("appinfo" + time, jsonInfo, 24 * 60 * 60);
		}
	}

	/**
	 * Finds the entry only when given the same time value passed to setAppInfo; a null Context
	 * returns null.
	 */
	public String getAppinfo(long time, Context context) {
		if (context != null) {
			return ACache.get(context).getAsString("appinfo" + time);
		}
		return null;
	}

	private boolean umengTokenIsCommit;

	/**
	 * Reads the stored "umengtoken" entry rather than the umengTokenIsCommit field; it is true
	 * only for "1".
	 */
	public boolean getUmengToken(Context context) {
		if (context != null) {
			return "1".equals(ACache.get(context).getAsString(
					"umengtoken")) ? true : false;
		}
		return false;
	}

	public void setUmengToken(boolean umengTokenIsCommit, Context context) {
		if (context != null) {
			ACache.get(context).put("umengtoken",
					(umengTokenIsCommit ? "1" : "0"));
		}
	}

	/**
	 * Loads the object stored under "offline" plus the member number. Before returning it, the
	 * method marks it as not connected and overwrites the flag strings of every terminal and app
	 * inside it with fixed values. A null Context returns whatever the previous load left in
	 * routerData.
	 */
	public MainResponse getOffLineMode(Context context, int member) {
		if (context != null) {
			routerData = (MainResponse) ACache.get(context).getAsObject(
					"offline" + member);
			if (routerData != null) {
				routerData.setConnected(false);
				List<Terminal> listTerminal = routerData.getTerminals();
				// Null or empty terminal and app lists are skipped.
				if (listTerminal != null && listTerminal.size() > 0) {
					for (Terminal terminal : listTerminal) {
						terminal.setFlag("FFFFFFF");
						List<App> listApp = terminal.getApps();
						if (listApp != null && listApp.size() > 0) {
							for (App app : listApp) {
								app.setFlag("FTFFF");
							}
						}
					}
				}
			}

		}
		return routerData;
	}

	public void setOffLineMode(MainResponse mainResponse, Context context,
			int member) {
		// Stores the snapshot as an object under "offline" plus the member number; a null Context
		// or null snapshot writes nothing.
		if (context != null && mainResponse != null) {
			if (mainResponse == null) {
				ACache.get(context).remove("offline" + member);
			} else {
				ACache.get(context).put("offline" + member, mainResponse);
			}
		}
	}

	/**
	 * Starts as true and is kept only in memory.
	 */
	private boolean isDeviceOnline = true;

	public boolean isDeviceOnline() {
		return isDeviceOnline;
	}

	public void setDeviceOnline(boolean isDeviceOnline) {
		this.isDeviceOnline = isDeviceOnline;
	}

	public void setGetGift(Context context) {
		if (context != null) {
			// Stored with no third argument to put, unlike setGetNoticeAd.
			ACache.get(context).put("getgift", "1");
		}
	}

	public boolean getGetGift(Context context) {
		// True only when "1" is stored. A null context reads as "0".
		String str = (context != null) ? ACache.get(context).getAsString(
				"getgift") : "0";
		if ("1".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	public void setGetNoticeAd(Context context) {
		if (context != null) {
			// Stores "1" with 24*60*60 as the third argument to put; getNoticeAd reads this entry.
			ACache.get(context).put("adnotice", "1", 24 * 60 * 60);
		}
	}

	private boolean isGetNoticeAd;

	public boolean getNoticeAd(Context context) {
		// The result is inverted: it is false once "1" is stored, and true when the entry is
		// absent, holds any other value, or the Context is null (read as "0").
		return !"1".equals((context != null) ? ACache.get(context)
				.getAsString("adnotice") : "0");
	}
}
