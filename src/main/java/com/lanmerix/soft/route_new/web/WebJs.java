/*
 * Bridges script in a WebView to router requests. Each method marked for JavaScript takes a JSON
 * message string, reads its "callback" and usually its "req" object, and sends it down one of
 * three paths: getAttr (a GetAttr for an attribute name), SetAttr (a SetAttr carrying the req
 * object) or callService (a CallService for a service name). Each path stores the callback in the
 * shared callback field, then builds a new worker whose DataCallBack captures that value. On
 * success the handler reads a string from BaseApplication and Base64-encodes it. It wraps that as
 * a call to the callback, only when the name matches CALLBACK_NAME, strips tabs and line breaks,
 * and runs it in the WebView; errors go to dealError. isFinish is shared between reboot and the
 * CallService success handler.
 */
package com.lanmerix.soft.route_new.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.encoder.BASE64Encoder;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.socketCheck.CallService;
import com.lanmerix.soft.route_new.socketCheck.GetAttr;
import com.lanmerix.soft.route_new.socketCheck.SetAttr;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJs {
    CheckWifi checkWifi;
    /**
     * message, attrName and jsonObject hold the raw message, attribute name and parsed JSON of the
     * latest request on their paths; each call overwrites them.
     */
    String message;
    String attrName;
    JSONObject jsonObject;
    GetAttr getAttr;
    SetAttr setAttr;
    CallService callService;
    WebView webview;
    private Activity mContext;
    String logTag = "WebJs";
    /**
     * When true, dealError also shows the error text through ActivityUtil.showMsg before going
     * back in the WebView.
     */
    boolean isShowErr = false;
    boolean isShowdetailErr = true;
    /**
     * Set by reboot, and cleared by the CallService error handler or just before the success
     * handler finishes the activity.
     */
    boolean isFinish = false;
    /**
     * Holds the service name of the latest callService request.
     */
    String serviceName = "";
    /**
     * Holds the callback of the most recent request of any kind. Each request makes its own
     * GetAttr, SetAttr or CallService, which keeps the callback it was made with, so a response
     * that lands after a newer request still goes to its own callback.
     */
    String callback = "";
    /**
     * Accepts only dotted identifiers such as "app.onData" or "$cb"; a name such as "f(1);g" fails
     * because parentheses and semicolons fall outside every segment.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public WebJs(Activity context) {
        mContext = context;
    }

    /**
     * The webview given here is where every success handler and evaluateJavascript run their
     * generated script.
     */
    public WebJs(Activity context, WebView webview) {
        mContext = context;
        this.webview = webview;

    }

    @JavascriptInterface
    public void logout(String message) {
        // Logs the message and closes the activity without calling back into the page.
        LogUtil.i("logout", "--->" + message.toString());
        mContext.finish();
    }

    @JavascriptInterface
    public void reboot(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            // Read only to check for it: a missing callback throws here, so the request is dropped
            // before isFinish is set.
            jsonObject.getString("callback");
            // Set before the request is issued. The activity is closed in the CallService success
            // handler, not here.
            isFinish = true;
            callService(message, "reboot", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void factoryReset(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing or non-object "req" throws and the reset is never requested; the page's
            // callback is not invoked.
            JSONObject jsonData = jsonObject.getJSONObject("req");
            callService(message, "factoryReset", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getWlanSetting(String message) {
        getAttr(message, "wlanSetting");
    }

    @JavascriptInterface
    public void setWlanSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            // both band settings must be present
            jsonData.getJSONObject("wlan24gSetting");
            jsonData.getJSONObject("wlan5gSetting");
            SetAttr(message, "wlanSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getTouchLinkSetting(String message) {
        getAttr(message, "touchLinkSetting");
    }

    @JavascriptInterface
    public void setTouchLinkSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "touchLinkSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getTimeZone(String message) {
        getAttr(message, "timeSetting");
    }

    @JavascriptInterface
    public void setTimeZone(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "timeSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void changePassword(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            callService(message, "changePassword", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getWanSetting(String message) {
        getAttr(message, "wanSetting");
    }

    @JavascriptInterface
    public void setWanSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "wanSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLedSetting(String message) {
        getAttr(message, "ledSetting");
    }

    @JavascriptInterface
    public void setLedSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "ledSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getWifiSignal(String message) {
        getAttr(message, "wifiSignal");
    }

    @JavascriptInterface
    public void setWifiSignal(String message) {
        LogUtil.i("setWifiSignal", "--->" + message.toString());
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "wifiSignal", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLanSetting(String message) {
        getAttr(message, "lanSetting");
    }

    @JavascriptInterface
    public void setLanSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "lanSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deviceSetting(String message) {
        LogUtil.i("deviceSetting", "--->" + message.toString());
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "deviceSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getGuestSetting(String message) {
        getAttr(message, "guestSetting");
    }

    @JavascriptInterface
    public void setGuestSetting(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "guestSetting", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void checkUpgrade(String message) {
        try {
            // only validates that the message is JSON
            new JSONObject(message);
            // The service is always called with an empty argument object, whatever the page put in
            // "req".
            JSONObject jsonData = new JSONObject();
            callService(message, "checkUpgrade", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startUpgrade(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            callService(message, "startUpgrade", jsonData);
        } catch (JSONException e) {
            // Reached when "req" is absent or not an object, and the request is retried with null
            // arguments; if the message is not JSON at all, callService fails to parse it too and
            // only logs.
            callService(message, "startUpgrade", null);
        }
    }

    @JavascriptInterface
    public void addMeshDevice(String message) {
        // Only logs; no request is sent and the page's callback is never invoked, as with
        // delMeshDevice.
        LogUtil.i("addMeshDevice", "--->" + message.toString());
    }

    @JavascriptInterface
    public void delMeshDevice(String message) {
        LogUtil.i("delMeshDevice", "--->" + message.toString());
    }

    @JavascriptInterface
    public void getStatus(String message) {
        try {
            // only validates that the message is JSON
            new JSONObject(message);
            JSONObject jsonData = new JSONObject();
            // Like checkUpgrade, it sends an empty argument object and keeps only the callback
            // from the message.
            callService(message, "getStatus", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deviceList(String message) {
        getAttr(message, "deviceList");
    }

    @JavascriptInterface
    public void meshManage(String message) {
        LogUtil.i("meshManage", "--->" + message.toString());
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonData = jsonObject.getJSONObject("req");
            SetAttr(message, "meshManage", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wanSetting(String message) {
        // This and the next three methods only log the message and send nothing.
        LogUtil.i("wanSetting", "--->" + message.toString());
    }

    @JavascriptInterface
    public void wlan24gSetting(String message) {
        LogUtil.i("wlan24gSetting", "--->" + message.toString());
    }

    @JavascriptInterface
    public void wlan5gSetting(String message) {
        LogUtil.i("wlan5gSetting", "--->" + message.toString());
    }

    @JavascriptInterface
    public void timeSetting(String message) {
        LogUtil.i("timeSetting", "--->" + message.toString());
    }

    @JavascriptInterface
    public void getRouterConfig(String message) {
        getAttr(message, "routerConfig");
    }


    private String Base64Encode(String str) {
        // Encodes the UTF-8 bytes of str; if that charset were refused, the result would stay the
        // empty string.
        BASE64Encoder enc = new BASE64Encoder();
        String result = "";
        try {
            result = enc.encode(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String callbackInvocation(String name, String argLiteral) {
        // A null or non-matching name yields null, and every caller skips evaluateJavascript in
        // that case, so no script runs.
        if (name == null || !CALLBACK_NAME.matcher(name).matches()) {
            LogUtil.e(logTag, "invalid callback name");
            return null;
        }
        // Builds the call text, e.g. name "onWlan" with argument "'QUJD'" gives "onWlan('QUJD')".
        return name + "(" + argLiteral + ")";
    }

    private String ClearCRLF(String str) {
        String dest;
        // Drops every tab, CR and LF, then collapses runs of spaces to one, e.g. "a\tb  c\n"
        // becomes "ab c"; since callers apply it to the full call text, the argument is cleaned
        // too.
        Pattern p = Pattern.compile("\t|\r|\n");
        Matcher m = p.matcher(str);
        dest = m.replaceAll("");
        dest = dest.replaceAll(" +", " ");
        return dest;
    }

    private void updateSession(int from) {
        // The from code is ignored; any session failure simply closes the activity.
        mContext.finish();
    }

    private boolean dealError(String msg, int from) {
        try {
            // A message containing "401" closes the activity here, and the checks below still run
            // afterwards, so unless it also contains "timeout" the WebView is sent back as well.
            if (msg.indexOf("401") >= 0) {
                updateSession(from);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "timeout" anywhere in the text closes the activity; any other error returns the WebView
        // to its previous page instead.
        if (msg.indexOf("timeout") >= 0) {
            mContext.finish();
        } else {
            if (isShowErr) {
                ActivityUtil.showMsg(mContext, msg, true, 0);
            }
            ((WebActivity) mContext).webview.goBack();
        }
        // Returns true on every path; the from argument (1 get, 2 set, 3 service) is passed only
        // on to updateSession.
        return true;
    }

    private void setGetAttr() {
        // Made for each request, and keeps that request's callback.
        final String callback = this.callback;
        // getAttr clears the field just before calling here, so this branch runs on each request
        // rather than reusing an older instance.
        if (getAttr == null) {
            getAttr = new GetAttr(mContext, new DataCallBack() {
                @Override
                public void onError(String err) {
                    LogUtil.i(logTag, err);
                    dealError(err, 1);

                }

                @Override
                public void onSuccess(Object response) {
                    String output;
                    try {
                        // The response object is not used; the payload comes from
                        // BaseApplication's getStr, is Base64-encoded and passed as a
                        // single-quoted string, e.g. onData('eyJhIjoxfQ==').
                        output = BaseApplication.getInstance().getStr();
                        output = Base64Encode(output);
                        output = callbackInvocation(callback, "'" + output + "'");
                        if (output != null) {
                            output = ClearCRLF(output);
                            // No result callback is passed, so nothing from the script's return
                            // value comes back.
                            webview.evaluateJavascript(output, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getAttr(String message, String attrName) {
        // message.toString() here means a null message throws before any field is changed.
        LogUtil.i("getAttr", "--->" + message.toString() + "=" + attrName);
        this.message = message;
        this.attrName = attrName;
        jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
            // The callback must be read before setGetAttr, which takes its snapshot of this field;
            // a missing callback throws and no request is made.
            callback = jsonObject.getString("callback");
            getAttr = null;
            setGetAttr();
            getAttr.setAttrName(attrName);
            // Get requests carry no body; only the attribute name selects what is read.
            getAttr.setJsonGetAttr(null);
            // check is called only after the name and body are set on the new instance.
            getAttr.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setSetAttr() {
        final String callback = this.callback;
        // SetAttr nulls the field first, so a new SetAttr is built for each request and keeps the
        // callback captured just above.
        if (setAttr == null) {
            setAttr = new SetAttr(mContext, new DataCallBack() {
                @Override
                public void onError(String err) {
                    LogUtil.i(logTag, err);
                    // Tagged 2 so dealError can tell a set failure from a get (1) or service (3)
                    // failure.
                    dealError(err, 2);

                }

                @Override
                public void onSuccess(Object response) {
                    String output = "";
                    try {
                        output = BaseApplication.getInstance().getStr();
                        output = Base64Encode(output);
                        // Same output path as the get handler: stored string, Base64,
                        // single-quoted argument, name check, then line-break cleanup.
                        output = callbackInvocation(callback, "'" + output + "'");
                        if (output != null) {
                            output = ClearCRLF(output);
                            webview.evaluateJavascript(output, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void SetAttr(String message, String attrName, JSONObject jsonData) {
        jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
            // Read before setSetAttr so the snapshot it takes belongs to this request; a missing
            // callback ends the request here.
            callback = jsonObject.getString("callback");
            setAttr = null;
            setSetAttr();
            setAttr.setAttrName(attrName);
            // The "req" object chosen by the caller is passed through unchanged as the request
            // body.
            setAttr.setJsonRequest(jsonData);
            setAttr.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setCallService() {
        final String callback = this.callback;
        if (callService == null) {
            callService = new CallService(mContext, new DataCallBack() {
                @Override
                public void onError(String err) {
                    LogUtil.e(logTag, err);
                    // Clearing it here means a failed reboot cannot close the activity on some
                    // later successful service call.
                    isFinish = false;
                    dealError(err, 3);
                }

                @Override
                public void onSuccess(Object response) {
                    String output = "";
                    try {
                        output = BaseApplication.getInstance().getStr();
                        // Unlike the get and set handlers, an empty string is not encoded, so the
                        // page receives an empty quoted argument, e.g. cb('').
                        if (!TextUtils.isEmpty(output)) {
                            output = Base64Encode(output);
                        }
                        output = callbackInvocation(callback, "'" + output + "'");
                        if (output != null) {
                            output = ClearCRLF(output);
                            webview.evaluateJavascript(output, null);
                        }
                        // The activity is closed only after the callback script has been handed to
                        // the WebView, so a successful reboot answers the page first.
                        if (isFinish) {
                            isFinish = false;
                            mContext.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records serviceName, reads the callback from message, then makes a CallService for this
     * request.
     */
    private void callService(String message, String serviceName, JSONObject jsonData) {
        this.serviceName = serviceName;
        LogUtil.i("callService=", "--->" + serviceName);
        jsonObject = null;
        try {
            this.jsonObject = new JSONObject(message);
            callback = jsonObject.getString("callback");
            // Cleared so setCallService builds a new CallService that keeps the callback just
            // read.
            callService = null;
            setCallService();
            callService.setServiceName(serviceName);
            // jsonData may be an empty object (checkUpgrade, getStatus) or null (startUpgrade
            // without a usable req).
            callService.setJsonArgs(jsonData);
            callService.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void evaluateJavascript(String message) {
        LogUtil.i("evaluateJavascript", "--->" + message.toString());
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Uses the message's own callback and "req" text directly, without the shared field or
            // any request; the req text is cleaned, then quoted as a JSON string literal.
            String output = callbackInvocation(jsonObject.getString("callback"),
                    JSONObject.quote(ClearCRLF(jsonObject.getString("req"))));
            if (output != null) {
                // Cleaned again over the whole call, e.g. {"callback":"cb","req":"a\nb"} yields
                // cb("ab").
                output = ClearCRLF(output);
                webview.evaluateJavascript(output, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
