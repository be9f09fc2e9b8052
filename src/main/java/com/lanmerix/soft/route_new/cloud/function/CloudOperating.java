/*
 * Wraps three cloud request objects (GetAttr, SetAttr and CallService) behind one busy gate and
 * one caller listener. Each request object is built once, on first use, with a callback that
 * clears the busy flag, reads the response string stored on BaseApplication, parses it as JSON and
 * passes it on to mCheckDataBack. Failures go through dealError, which turns "timeout", "401" and
 * resCode replies into persisted relogin flags, screen changes or readable messages.
 * setmCheckDataBack must be called before any request, because every callback dereferences that
 * listener.
 */
package com.lanmerix.soft.route_new.cloud.function;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.socketCheck.CallService;
import com.lanmerix.soft.route_new.socketCheck.GetAttr;
import com.lanmerix.soft.route_new.socketCheck.SetAttr;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：云操作类
 */
public class CloudOperating {
    /**
     * Caller's listener; it receives every success and error from the three request callbacks and
     * from dealError, so it must be non-null before a request is sent.
     */
    DataCallBack mCheckDataBack;
    Activity mActivity;
    String srcActivity;
    /**
     * Taken from BaseApplication when it has one, otherwise an empty bean; both callService
     * overloads read it again from the application just before sending.
     */
    GetDeviceTokenBean getDeviceTokenBean;
    String logTag = "CloudOperating";

    String attrName;
    String serviceName = "";
    String callback = "";

    /**
     * Gate shared by the request methods; checkBusy sets it, and a success or error callback, or
     * the one-second timer thread, clears it.
     */
    boolean busying = false;
    JSONObject jsonObject;
    GetAttr getAttr;
    private SetAttr setAttr;
    CallService callService;
    String message;
    /**
     * Cache of the last value read from the "param_relogin" preference; checkRelogin uses it as
     * the default for that read.
     */
    static boolean relogin = false;

    /**
     * Both branches return a new instance, so a null activity is accepted here.
     */
    public static CloudOperating newInstance(Activity mActivity, String srcActivity) {
        if (mActivity == null)
            return new CloudOperating(mActivity, srcActivity);
        else {
            return new CloudOperating(mActivity, srcActivity);
        }
    }

    public CloudOperating(Activity mActivity, String srcActivity) {
        this.mActivity = mActivity;
        this.srcActivity = srcActivity;

        // Assignment inside the test keeps the application's bean when present, so
        // getDeviceTokenBean is never left null by the constructor.
        if ((getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean()) == null)
            getDeviceTokenBean = new GetDeviceTokenBean();
    }

    public DataCallBack getmCheckDataBack() {
        return mCheckDataBack;
    }

    public void setmCheckDataBack(DataCallBack mCheckDataBack) {
        this.mCheckDataBack = mCheckDataBack;
    }

    /**
     * Returns true on every path, and type does not change the result. Any "timeout" in the text
     * first stores the relogin flag. Text holding "401" is handled as an expired session before
     * any JSON parsing. Other text is parsed as JSON and reported through formatMsg; if it is not
     * JSON, the raw text is reported instead. Example: {"resCode":2} reaches the listener as the
     * prompt_error string plus "=2".
     */
    public boolean dealError(int type, String obj) {
        if (obj.indexOf("timeout") >= 0) {
            Prefs.with(mActivity).writeBoolean("param_relogin", true);
        }

        try {
            // Matches "401" anywhere, so a JSON reply whose resCode is 401 also lands here. With
            // no activity it returns without telling the listener.
            if (obj.indexOf("401") >= 0) {
                if (mActivity == null)
                    return true;
                try {
                    mCheckDataBack.onError(obj);

                    ToastUtil.showLong(mActivity, R.string.prompt_session_expires);

                    ActivityUtil.getInstance(mActivity).jumpToMainActivity("dealError");

                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.finish();
                }
                return true;
            }

            // A JSON object without resCode makes formatMsg return an empty string, and that empty
            // text is what the listener receives.
            JSONObject jsonObject = new JSONObject(obj);
            String msg_str = formatMsg(mActivity, jsonObject);

            mCheckDataBack.onError(msg_str);
        } catch (JSONException e) {
            mCheckDataBack.onError(obj);
        }

        return true;
    }

    /**
     * Formats the resCode, logs the raw JSON and shows the message through ActivityUtil.showMsg2;
     * any exception is swallowed, and the result is always true.
     */
    public boolean dealError2(Context mActivity, JSONObject jsonObject) {
        try {
            String msg_str = formatMsg(mActivity, jsonObject);

            LogUtil.e("err_jsonObject_str=",jsonObject.toString());

            ActivityUtil.showMsg2(mActivity, msg_str, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean dealError2(Context mActivity, String msg) {
        try {
            msg.indexOf("401");

            ActivityUtil.showMsg2(mActivity, msg, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Maps resCode to a localized prompt followed by "=" and the code: -1 gives the load-failure
     * prompt, 401 the session-expired prompt, and 2 or any other code the generic error prompt.
     * With resCode missing, the JSONException is caught and "" is returned.
     */
    private String formatMsg(Context mActivity, JSONObject err_jsonObject_str) {
        String msg = "";


        try {
            int resCode = err_jsonObject_str.getInt("resCode");

            switch (resCode) {
                case -1:
                    msg = mActivity.getString(R.string.prompt_loaData_fail) + "=" + resCode;
                    break;

                case 2:
                    msg = mActivity.getString(R.string.prompt_error) + "=" + resCode;
                    break;

                case 401:
                    msg = mActivity.getString(R.string.prompt_session_expires) + "=" + resCode;
                    break;

                default:
                    msg = mActivity.getString(R.string.prompt_error) + "=" + resCode;
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Works as a one-shot: a stored true is returned once and written back to false. Example:
     * after relogin() writes true, the next call returns true and clears it, and the call after
     * that returns false.
     */
    public static boolean checkRelogin(Context mActivity) {
        relogin = Prefs.with(mActivity).readBoolean("param_relogin", relogin);

        if (relogin)
            Prefs.with(mActivity).writeBoolean("param_relogin", false);

        return relogin;
    }

    public GetAttr getGetAttr() {
        return getAttr;
    }

    private void setGetAttr() {
        if (getAttr == null) {

            // Created once and reused by later getAttr calls, so the callback keeps the listener
            // and context of this instance.
            getAttr = new GetAttr(mActivity, new DataCallBack() {
                @Override
                public void onError(String message) {
                    busying = false;
                    LogUtil.i(logTag, message);
                    dealError(1, message);
                }

                @Override
                public void onSuccess(Object response) {
                    busying = false;

                    BaseApplication.getInstance().getResponseBody();
                    try {
                        String response_str = BaseApplication.getInstance().getStr();
                        JSONObject jsonObject = new JSONObject(response_str);

                        // fails when the response carries no "result" object
                        jsonObject.getJSONObject("result");

                        // Passes on the original response object, not the parsed JSON; the parse
                        // only checks that a "result" object is present. The SetAttr and
                        // CallService callbacks pass on the parsed JSON instead.
                        mCheckDataBack.onSuccess(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mCheckDataBack.onError(e.getMessage());
                    }
                }
            });
        }
    }


    /**
     * Applies only the busy gate, with no handshake check, unlike callService. Request arguments
     * are reset to null before check() so that a reused GetAttr sends only the attribute name.
     */
    public void getAttr(String attrName) {
        if (checkBusy())
            return;

        LogUtil.i("getAttr", "--->=" + attrName);
        this.attrName = attrName;
        try {
            setGetAttr();

            getAttr.setAttrName(attrName);
            getAttr.setJsonGetAttr(null);
            getAttr.check();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public SetAttr getSetAttr() {
        return setAttr;
    }

    private void setSetAttr() {
        if (setAttr == null) {
            setAttr = new SetAttr(mActivity, new DataCallBack() {
                @Override
                public void onError(String message) {
                    busying = false;
                    LogUtil.i(logTag, message);
                    dealError(2, message);
                }

                @Override
                public void onSuccess(Object response) {
                    busying = false;
                    try {

                        String response_str = BaseApplication.getInstance().getStr();
                        JSONObject jsonObject = new JSONObject(response_str);

                        mCheckDataBack.onSuccess(jsonObject);
                        // Posted after the listener has run, so that subscribers reload only once
                        // the caller has seen the result.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOUD_HASNEWDATA));

                    } catch (Exception e) {
                        e.printStackTrace();
                        mCheckDataBack.onError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * json must hold a "callback" string. If it does not, the JSONException is caught and nothing
     * is sent, but checkBusy has already set the busy flag, so calls are refused until the
     * one-second timer clears it.
     */
    public void SetAttr(JSONObject json, String attrName, JSONObject jsonObject) {
        if (checkBusy())
            return;

        try {

            this.callback = json.getString("callback");
            setSetAttr();

            setAttr.setAttrName(attrName);
            setAttr.setJsonRequest(jsonObject);
            setAttr.check();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setCallService() {
        if (callService == null) {

            callService = new CallService(mActivity, new DataCallBack() {
                @Override
                public void onError(String message) {
                    busying = false;
                    LogUtil.e(logTag, message);
                    dealError(3, message);
                }

                @Override
                public void onSuccess(Object response) {
                    busying = false;
                    try {

                        String response_str = BaseApplication.getInstance().getStr();

                        JSONObject jsonObject = new JSONObject(response_str);
                        mCheckDataBack.onSuccess(jsonObject);


                    } catch (Exception e) {

                        e.printStackTrace();
                        mCheckDataBack.onError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The busy gate runs before the handshake check, so a call refused for lack of a handshake
     * still blocks new requests for one second. The JSON text must parse and hold "callback",
     * otherwise the request is dropped inside the catch.
     */
    public void callService(String json, String serviceName, JSONObject jsonObject) {
        if (checkBusy())
            return;

        if (!checkHandshake())
            return;

        this.serviceName = serviceName;
        LogUtil.i("callService=", "--->" + json.toString() + "=" + serviceName);
        this.jsonObject = null;
        try {

            this.jsonObject = new JSONObject(json);
            this.callback = this.jsonObject.getString("callback");
            setCallService();
            callService.setServiceName(serviceName);
            callService.setJsonArgs(jsonObject);
            getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
            callService.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the overload above, without parsing a callback string; any exception, not only
     * a JSON one, is caught and the request is dropped.
     */
    public void callService(String serviceName, JSONObject jsonObject) {
        if (checkBusy())
            return;

        if (!checkHandshake())
            return;

        this.serviceName = serviceName;
        LogUtil.i("callService=", "--->=" + serviceName);
        this.jsonObject = null;
        try {

            setCallService();
            callService.setServiceName(serviceName);
            callService.setJsonArgs(jsonObject);
            getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
            callService.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When CheckHandshake reports no handshake, shows the "401" message through ActivityUtil and
     * refuses the request.
     */
    private boolean checkHandshake() {
        if (!CheckHandshake.isbHandshake(mActivity)) {
            ActivityUtil.showMsg(mActivity, "401", true, 0);
            return false;
        }

        return true;
    }

    // returns the current busy flag; a call that is let through sets it, and it clears again after one second
    private boolean checkBusy() {
        if (busying)
            return true;
        busying = true;
        // The call let through starts a thread that clears the flag one second later, whether or
        // not its request has finished.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    busying = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return false;
    }

    /**
     * Stores the relogin flag and then closes the activity; the next checkRelogin call reports the
     * flag once.
     */
    public static  void relogin(Activity activity){
        Prefs.with(activity).writeBoolean("param_relogin", true);
        activity.finish();
    }

}
