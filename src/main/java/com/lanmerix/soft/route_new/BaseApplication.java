/*
 * Serves as the Android Application object and as a process-wide store for the beans the app
 * passes between screens: login and user data, device lists, verification-code and session data,
 * scan results and status. onCreate records the running object in the static instance, so
 * getInstance() returns it, and then starts MobSDK and Bugly crash reporting. Most fields are
 * in-memory holders only. The login bean, the found-user bean and the device-info list are also
 * written through Prefs when set and are filled lazily on first get. The session-key and
 * service-code getters return null once their time string has passed.
 */
package com.lanmerix.soft.route_new;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.CountryAreaDto;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.GetStatusBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.LoginTokenBean;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * description：全局
 */
public class BaseApplication extends Application {

  private CheckDeviceLiveBean checkDeviceLiveBean;
  private        ResponseBody                   responseBody;
  private        String                         str;
  private        RegisterDeviceBean             registerDeviceBean;
  private        UnregisterDeviceBean           unregisterDeviceBean;
  ArrayList<CountryAreaDto> findAreas;
  private        DeviceBean                     deviceBean;
  private        LoginTokenBean                 loginTokenBean;
  private        SendVerificationCodeBean       sendVerificationCodeBean;
  private        CheckVerificationCodeBean      checkVerificationCodeBean;
  private        ServiceCodeBean                serviceCodeBean;
  private        GetUserBean                    getUserBean;
  private        FindUserBean                   findUserBean;
  private        GetDevicesBean                 getDevicesBean;
  private        ArrayList<GetDevicesBean>      getDevicesBeans;
  private        LoginBean                      loginBean;
  private boolean              isNeedUpdateAccessToken = false;
  /**
   * Assigned in onCreate, so any getInstance() call made after the application starts returns the
   * framework-created object, whose context the Prefs calls use.
   */
  private static BaseApplication instance;

  private SessionKeyBean sessionKeyBean;

  private GetDeviceTokenBean getDeviceTokenBean;

  private ArrayList<DeviceEntity.DeviceInfo> deviceInfoList;

  private GetStatusBean getStatusBean;
  /**
   * 获取BaseApplication实例
   */
  public static BaseApplication getInstance() {
    if (instance == null) {
      instance = new BaseApplication();
    }
    return instance;
  }

  public void clearUserInfo() {

  }


  /**
   * 设备绑定信息
   */
  public DeviceBean getDeviceBean() {return deviceBean;}
  /**
   * 设备信息
   */
  public void setDeviceBean(DeviceBean deviceBean) {this.deviceBean = deviceBean;}
  /**
   * 设备信息存储
   */
  public ArrayList<GetDevicesBean> getGetDevicesBeans() {
    // Creates and keeps an empty list whenever the field is null, including after
    // setGetDevicesBeans(null). This getter therefore never returns null, and items added to the
    // returned list stay in the store.
    if (getDevicesBeans==null)
      getDevicesBeans = new ArrayList<>();
    return getDevicesBeans;
  }
  /**
   * 二维码信息存储
   */
  public String getStr() { return str; }
  /**
   * 二维码信息
   */
  public void setStr(String str) { this.str = str; }

  /**
   * 二维码信息存储
   */
  public ResponseBody getResponseBody() { return responseBody; }
  /**
   * 二维码信息
   */
  public void setResponseBody(ResponseBody responseBody) { this.responseBody = responseBody; }
  /**
   * 国家数据存储
   */
  public ArrayList<CountryAreaDto> getFindAreas() { return findAreas; }
  /**
   * 国家数据
   */
  public void setFindAreas(ArrayList<CountryAreaDto> findAreas) { this.findAreas = findAreas; }

  /**
   * 设备信息
   */
  public void setGetDevicesBeans(ArrayList<GetDevicesBean> getDevicesBeans) {
    this.getDevicesBeans = getDevicesBeans;
  }

  /**
   * 设备信息
   */
  public GetDevicesBean getGetDevicesBean() {
    return getDevicesBean;
  }

  /**
   * 设备信息
   */
  public void setGetDevicesBean(GetDevicesBean getDevicesBean) {
    this.getDevicesBean = getDevicesBean;
  }
  /**
   * 主人信息
   */
  public GetUserBean getGetUserBean() {
    // While nothing has been set, each call returns a fresh empty GetUserBean without storing it,
    // so changes made to that returned object are not kept.
    if (getUserBean==null)
      return new GetUserBean();
    return getUserBean;
  }
  /**
   * 主人信息
   */
  public void setGetUserBean(GetUserBean getUserBean) {
    this.getUserBean = getUserBean;
  }
  /**
   * 当前登录信息
   */

  public FindUserBean getFindUserBean() {
    // Filled on first access from FindUserBean.getInstance, with this application as the context,
    // and then cached until setFindUserBean replaces it.
    if (findUserBean==null)
      findUserBean=new FindUserBean().getInstance(BaseApplication.this);
    return findUserBean;
  }
  /**
   * 主人信息
   */
  public void setFindUserBean(FindUserBean findUserBean) {
    // Updates the field first and then writes under the "findUserBean" key: the bean's toString()
    // when a bean is given, or null when it is cleared.
    this.findUserBean = findUserBean;
    if(findUserBean == null){
      Prefs.with(BaseApplication.this).write("findUserBean", null);
    } else {
      Prefs.with(BaseApplication.this).write("findUserBean", findUserBean.toString());
    }
  }
  /**
   * 获取短信验证码参数
   */
  public SessionKeyBean getSessionKeyBean() {
    // The current time is compared as a string with session_time. String.compareTo works character
    // by character, so expiry follows time order only when both strings share one fixed layout. An
    // equal string still counts as valid, because only a result above 0 returns null.
    String time = TimeUtils.formatTime();
    //sessionKeyBean还未初始化，或者已过期，都重新获取
    if (sessionKeyBean == null || time.compareTo(sessionKeyBean.getSession_time()) > 0) {
      return null;
    }
    return sessionKeyBean;
  }
  /**
   * 获取短信验证码参数
   */
  public void setSessionKeyBean(SessionKeyBean sessionKeyBean) {
    this.sessionKeyBean = sessionKeyBean;
  }
  /**
   * 获取短信验证码参数
   */
  public ServiceCodeBean getServiceCodeBean() {
    String time = TimeUtils.formatTime();
    //serviceCodeBean还未初始化，或者已过期，都重新获取
    if (serviceCodeBean == null || time.compareTo(serviceCodeBean.getExpired_date()) > 0) {
      return null;
    }
    return serviceCodeBean;
  }
  /**
   * 获取短信验证码参数
   */
  public void setServiceCodeBean(ServiceCodeBean serviceCodeBean) {
    this.serviceCodeBean = serviceCodeBean;
  }

  public void setCheckVerificationCodeBean(CheckVerificationCodeBean checkVerificationCodeBean) {
    this.checkVerificationCodeBean = checkVerificationCodeBean;
  }
  /**
   * 获取短信验证码参数
   */
  public CheckVerificationCodeBean getCheckVerificationCodeBean() {
    // Like getGetUserBean, returns an unstored empty bean while none has been set.
    if (checkVerificationCodeBean==null)
      return new CheckVerificationCodeBean();
    return checkVerificationCodeBean;
  }

  public void setSendVerificationCodeBean(SendVerificationCodeBean sendVerificationCodeBean) {
    this.sendVerificationCodeBean = sendVerificationCodeBean;
  }
  /**
   * 获取短信验证码参数
   */
  public SendVerificationCodeBean getSendVerificationCodeBean() {
    if (sendVerificationCodeBean==null)
      return new SendVerificationCodeBean();
    return sendVerificationCodeBean;
  }
  /**
   * 登录AccessToken
   */
  public LoginTokenBean getLoginTokenBean() {
    return loginTokenBean;
  }
  /**
   * 设置loginTokenBean的值
   */
  public void setLoginTokenBean(LoginTokenBean loginTokenBean) {
    this.loginTokenBean = loginTokenBean;
  }

  /**
   * 主人信息存储
   */
  public LoginBean getLoginBean() {
    // Built on first access through LoginBean.getInstance, with this application as the context,
    // and cached until setLoginBean swaps it.
    if (loginBean==null) {
      loginBean=new LoginBean().getInstance(BaseApplication.this);
    }
    return loginBean;
  }


  /**
   * 当前登录信息
   */
  public void setLoginBean(LoginBean loginBean) {
    // Works like setFindUserBean but uses the key "loginBean": the field and the stored string
    // change together, and null clears the stored value.
    this.loginBean = loginBean;
    if(loginBean == null){
      Prefs.with(this).write("loginBean", null);
    } else {
      Prefs.with(this).write("loginBean", loginBean.toString());
    }
  }

  /**
   * Only stored and returned here; nothing in this class reads the flag.
   */
  public boolean isNeedUpdateAccessToken() {
    return isNeedUpdateAccessToken;
  }

  public void setNeedUpdateAccessToken(boolean needUpdateAccessToken) {
    isNeedUpdateAccessToken = needUpdateAccessToken;
  }

  public RegisterDeviceBean getRegisterDeviceBean() {
    return registerDeviceBean;
  }

  public void setRegisterDeviceBean(RegisterDeviceBean registerDeviceBean) {
    this.registerDeviceBean = registerDeviceBean;
  }

  public UnregisterDeviceBean getUnregisterDeviceBean() {
    return unregisterDeviceBean;
  }

  public void setUnregisterDeviceBean(UnregisterDeviceBean unregisterDeviceBean) {
    this.unregisterDeviceBean = unregisterDeviceBean;
  }

  public CheckDeviceLiveBean getCheckDeviceLiveBean() {
    return checkDeviceLiveBean;
  }

  public void setCheckDeviceLiveBean(CheckDeviceLiveBean checkDeviceLiveBean) {
    this.checkDeviceLiveBean = checkDeviceLiveBean;
  }

  public GetDeviceTokenBean getGetDeviceTokenBean() {
    return getDeviceTokenBean;
  }

  public void setGetDeviceTokenBean(GetDeviceTokenBean getDeviceTokenBean) {
    this.getDeviceTokenBean = getDeviceTokenBean;
  }

  public ArrayList<DeviceEntity.DeviceInfo> getDeviceInfoList(){
    if(null == deviceInfoList){
      // Reloaded from Prefs whenever the field is null. getPreDeviceInfoList always returns a
      // list, empty on a blank or failed read, so this getter never returns null.
      deviceInfoList = getPreDeviceInfoList(this);
    }
    return deviceInfoList;
  }

  public void setDeviceInfoList(ArrayList<DeviceEntity.DeviceInfo> deviceInfoList) {
    this.deviceInfoList = deviceInfoList;
    // A null list and an empty list both write null rather than an empty separator string.
    if(deviceInfoList == null || deviceInfoList.size() == 0){
      Prefs.with(this).write("deviceInfoList", null);
    } else {
      StringBuilder stringBuilder = getStrDeviceInfoList(deviceInfoList);
      Prefs.with(this).write("deviceInfoList", stringBuilder.toString());
    }
  }

  private StringBuilder getStrDeviceInfoList(ArrayList<DeviceEntity.DeviceInfo> deviceInfoList) {
    StringBuilder stringBuilder = new StringBuilder();
    for(DeviceEntity.DeviceInfo deviceInfoBean : deviceInfoList){
      String beanStr = deviceInfoBean.toString();
      // Prefixes every entry with "==", so items A and B give "==A==B". getPreDeviceInfoList
      // relies on this leading separator when it skips index 0.
      stringBuilder.append("==").append(beanStr);
    }
    return stringBuilder;
  }

  private ArrayList<DeviceEntity.DeviceInfo> getPreDeviceInfoList(Context context){
    ArrayList<DeviceEntity.DeviceInfo> deviceInfos = new ArrayList<>();
    try {
      String beansStr = Prefs.with(context).read("deviceInfoList");
      if(TextUtils.isEmpty(beansStr)){
        return deviceInfos;
      }
      Gson gson = new Gson();
      // For "==A==B", split gives ["", "A", "B"]; the empty slot before the first separator is why
      // the loop starts at 1.
      String[] strArray = beansStr.split("==");
      for(int i = 1; i < strArray.length; i++){
        int start = strArray[i].indexOf("{");
        // Drops any text before the first '{' so that only the brace-led part reaches Gson. With
        // no '{', indexOf returns -1, substring throws, and the catch ends parsing with the
        // entries already added.
        strArray[i] = strArray[i].substring(start);
        DeviceEntity.DeviceInfo deviceInfo = gson.fromJson(strArray[i], DeviceEntity.DeviceInfo.class);
        deviceInfos.add(deviceInfo);
      }
    } catch (Exception e){}
    return deviceInfos;
  }


  public GetStatusBean getGetStatusBean() {
    return getStatusBean;
  }

  public void setGetStatusBean(GetStatusBean getStatusBean) {
    this.getStatusBean = getStatusBean;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned before the SDK calls, so from here on getInstance() returns this framework-created
    // object.
    instance = this;
    MobSDK.init(this);
    // Bugly starts with the application context and its debug flag set to false.
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
  }
}
