/*
 * Finds the router at the default gateway and loads its settings, trying http on port 80 first
 * and, if that does not finish, https on port 443. A worker thread started by StartCheck calls
 * loadData, then waits on the static busy flag in waitForBusy and reads checkComplete to decide
 * whether to try the next scheme or report failure. loadData fetches a CRLF-separated list, stores
 * the live setting, version and URLs in a WifiDeviceMeshgo held by DeviceManager, then calls
 * loadDetail. loadDetail fetches the detail list using the live setting and parses it in dealData.
 * For devices marked new, loadDetail repeats the request at the address the device reports until
 * that address matches the one queried; only then does it set isComplete and report success.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class LoadDeviceMesgo {
    /**
     * Static, so every instance reads the context from the most recently constructed
     * LoadDeviceMesgo; get() returns null once that context is collected.
     */
    private static WeakReference<Context> mContext;
    /**
     * onSubscribe in both loadData and loadDetail overwrites this field, so it holds the most
     * recent subscription.
     */
    protected Disposable disposable;
    private LoadingDialog mLoadingDialog;

    public LoadDeviceMesgo(Context context) {
        mContext = new WeakReference<>(context);
    }

    private ThreadIPCheckConn mThreadCheckConn = null;

    /**
     * Stores the callback and starts the worker; a Thread can be started only once, so any thread
     * past the NEW state is replaced before start().
     */
    public void StartCheck(CallCheckBack callCheckBack) {
        this.callFun = callCheckBack;
        if (mThreadCheckConn == null || mThreadCheckConn.getState() != Thread.State.NEW) {
            mThreadCheckConn = new ThreadIPCheckConn();
        }
        mThreadCheckConn.start();

    }

    private class ThreadIPCheckConn extends Thread {
        public ThreadIPCheckConn() {
        }

        @Override
        public void run() {

            Context context = mContext.get();

            RouteUtil util = new RouteUtil(context);

            strIp = util.GetMyGateWay();
            // The gateway is read at most twice, and the catch covers only the second call,
            // reporting failure with a null device.
            if (TextUtils.isEmpty(strIp)) {
                try {
                    strIp = util.GetMyGateWay();
                } catch (Exception e) {
                    strIp = "";
                    callFun.ShowStatus(false, (WifiDeviceMeshgo) null);
                }
            }
            // try plain http first, then https
            loadData("http",":80",strIp);
            // loadData only sends the request; waitForBusy gives the asynchronous response up to
            // about two seconds to clear busy before the result is checked.
            waitForBusy();
            // Example: if the http request fails, onError clears busy and isComplete stays false,
            // so https is tried next; if the device answered and completed, this attempt is
            // skipped.
            if(!checkComplete()) loadData("https",":443",strIp);
            waitForBusy();
            // After both schemes, failure is reported unless a response has set isComplete.
            if(!checkComplete()) callFun.ShowStatus(false, (WifiDeviceMeshgo) null);
        }
    }

    /**
     * This is static, so all instances share it. loadData sets it; responses and errors clear
     * it.
     */
    static volatile boolean busy;
    /**
     * The address the settings list was loaded from; loadDetail's handler compares the address the
     * device reports against it.
     */
    String oldIp;
    /**
     * Blocks the calling thread, polling every 100 ms while busy is set, for about two seconds at
     * most.
     */
    private void  waitForBusy(){
        long deadline = System.currentTimeMillis() + 2000;
        while (busy && System.currentTimeMillis() < deadline){
            try{
                Thread.sleep(100);
            }catch (InterruptedException e){
                // An interrupt is only logged, and the loop keeps polling until busy clears or the
                // deadline passes.
                e.printStackTrace();
            }
        }

    }

    private CallCheckBack callFun;

    String strIp;

    /**
     * Synchronized on this instance, as are loadDetail and dealData. Addresses shorter than three
     * characters, including an empty one, are skipped without setting busy, so the following
     * waitForBusy returns at once.
     */
    private synchronized void loadData(String protocol,String port,String strIP) {

        if(strIP==null ||strIP.length()<3) return;
        busy = true;
        String url = protocol+"://" + strIP +port +"/";

        Context context = mContext.get();

        RouteApi routeApi = RetrofitUtils.getInstance().getApi(mContext.get(), url);

        if (!ActivityUtil.checkRouteApi(routeApi, callFun)) {
            // Failure is reported with a new, empty WifiDeviceMeshgo rather than null.
            callFun.ShowStatus(false, new WifiDeviceMeshgo());
            return;
        }

        routeApi.getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //异常拦截
                        try {
                            // Busy stays set while the detail request runs. Responses that
                            // arrive after completion are ignored.
                            if (checkComplete()) {
                                busy = false;
                                return;
                            }

                            String strContent = null;
                            try {
                                strContent = responseBody.string().toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                                busy = false;
                                return;
                            }
                            LogUtil.e("retrofit", strContent + "-->");
                            System.out.println(strContent);

                            // The body is split only on CRLF pairs, so bare LF line breaks stay
                            // inside a line.
                            String[] lines = strContent.split("\\\r\n");

                            // The line count chooses the format: fewer than 3 lines is ignored; 3
                            // or 4 lines give only the first three fields; 5 to 9 lines clear busy
                            // and store nothing; 10 or more add the version and URLs.
                            if (lines.length < 3) {
                                busy = false;
                                return;
                            }
                            if (lines != null && lines.length <= 4) {
                                WifiDeviceMeshgo deviceMeshgo = new WifiDeviceMeshgo();
                                // The first three lines are stored whole, with any key= prefix
                                // kept; loadDetail later sends the live setting exactly as stored.
                                deviceMeshgo.setLiveSetting(lines[0]);
                                deviceMeshgo.setAppLogin(lines[1]);
                                deviceMeshgo.setSetPwd(lines[2]);
                                DeviceManager.getInstance(context).setNewDeviceMeshgo(deviceMeshgo);
                                try{
                                    // busy stays set while loadDetail runs, and its handler clears
                                    // it. If starting the detail request throws, busy is cleared
                                    // and isComplete stays false, so the worker may try the next
                                    // scheme.
                                    loadDetail(strIP);
                                }catch (Exception e){
                                    busy = false;
                                    isComplete =false;
                                    return;
                                }
                            } else if (lines != null && lines.length >= 10) {
                                WifiDeviceMeshgo deviceMeshgo = new WifiDeviceMeshgo();
                                deviceMeshgo.setLiveSetting(lines[0]);
                                deviceMeshgo.setAppLogin(lines[1]);
                                deviceMeshgo.setSetPwd(lines[2]);
                                // The version comes from the value of line 4, and "1" is used when
                                // there is no '='. A number from 2 up counts as new; any other
                                // text is compared with "2" as a string.
                                String strVer = lines[3];
                                if (strVer.contains("=")) {
                                    // A line such as "ver=" has nothing after '=', so split
                                    // returns one part and indexing throws; the outer catch then
                                    // clears busy.
                                    strVer = strVer.split("=")[1];
                                } else strVer = "1";
                                deviceMeshgo.setVer(strVer);
                                // Example: "ver=10" gives "10", which matches digits and parses to
                                // 10, so the device counts as new; comparing "10" with "2" as text
                                // would give a negative result.
                                if (strVer.matches("\\d+") ? Integer.parseInt(strVer) >= 2 : strVer.compareTo("2") >= 0)
                                    DeviceManager.getInstance(context).setNewDevice(true);
                                else DeviceManager.getInstance(context).setNewDevice(false);

                                // Indices 4 to 9 map to the six page URLs in this fixed order,
                                // each keeping the text after its first '='.
                                deviceMeshgo.setHomeUrl(getUrl(lines[4]));
                                deviceMeshgo.setWizardUrl(getUrl(lines[5]));
                                deviceMeshgo.setWifiUrl(getUrl(lines[6]));
                                deviceMeshgo.setLedUrl(getUrl(lines[7]));
                                deviceMeshgo.setStatusUrl(getUrl(lines[8]));
                                deviceMeshgo.setSetUpUrl(getUrl(lines[9]));

                                // Index 10 is read when at least 11 lines arrive; index 11 is
                                // skipped, and index 12 needs at least 13 lines.
                                if (lines.length >= 11) {
                                    String strUrl = lines[10];
                                    deviceMeshgo.setInitUrl(getUrl(strUrl));
                                }
                                if (lines.length > 12) {
                                    String strUrl = lines[12];
                                    String strHttp = getUrl(strUrl);
                                    deviceMeshgo.setHttpUrl(strHttp.length() > 5 ? strHttp.substring(0, 5) : strHttp);
                                }
                                DeviceManager.getInstance(context).setNewDeviceMeshgo(deviceMeshgo);
                                try{
                                    loadDetail(strIP);
                                }catch (Exception e){
                                    busy = false;
                                    isComplete =false;
                                    return;
                                }
                            } else busy = false;
                            // This handler and loadDetail's both run on the main thread, so oldIp
                            // is set before the detail response can be handled.
                            oldIp = strIP;
                        } catch (Exception e) {
                            // Any other failure, such as a key=value line too short to split,
                            // clears busy and leaves isComplete false so the next scheme can be
                            // tried.
                            busy = false;
                            isComplete = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request clears busy, so waitForBusy returns early.
                        busy = false;
                        isComplete = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean isComplete = false;

    /**
     * Returns false while a re-request to a new address is pending, even if isComplete is set, so
     * that request is not skipped.
     */
    private boolean checkComplete() {
        if (reLoadDetail)
            return false;
        else return isComplete;
    }

    /**
     * Set just before loadDetail is re-run for a new address, and cleared at the start of
     * loadDetail.
     */
    boolean reLoadDetail = false;

    private synchronized void loadDetail(String strIp) {
        // The completion test comes before reLoadDetail is cleared, so a re-run is not blocked by
        // an earlier result.
        if (checkComplete()) return;
        reLoadDetail=false;

        Context context = mContext.get();

        // The scheme comes from the truncated http URL that loadData stored, and both branches
        // append "://" to it.
        String strUrlHttp = DeviceManager.getInstance(context).getNewDeviceMeshgo().getHttpUrl();

        if (strUrlHttp.equals("https")) {
            strUrlHttp += "://";
        } else {
            strUrlHttp += "://";
        }

        String url = strUrlHttp + strIp + "/";

        RouteApi routeApi = RetrofitUtils.getInstance().getApi(mContext.get(), url);

        if (!ActivityUtil.checkRouteApi(routeApi, callFun)){
            callFun.ShowStatus(false, new WifiDeviceMeshgo());
            return;
        }

        // The request carries the stored live-setting line exactly as it was received.
        routeApi.getDetail(DeviceManager.getInstance(context).getNewDeviceMeshgo().getLiveSetting()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // busy is cleared first, so the waiting worker can move on even if this
                        // response is discarded or fails to parse.
                        busy = false;
                        if (checkComplete()) return;
                        String resp = null;
                        try {
                            resp = responseBody.string().toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("retrofit", resp + "----->");

                        WifiDeviceMeshgo deviceMeshgo = null;
                        try {
                            // dealData fills in the object returned by
                            // DeviceManager.getNewDeviceMeshgo() and returns it, or returns null
                            // when the list is too short or has no live setting.
                            deviceMeshgo = dealData(resp);
                        } catch (Exception e) {
                            isComplete = false;
                            return;
                        }

                        if (DeviceManager.getInstance(context).isNewDevice()) {

                            // A new device is accepted only when its reported address can be
                            // compared with oldIp; a null on either side ends the handler without
                            // a result.
                            if (oldIp == null) return;

                            if(DeviceManager.getInstance(context).getNewDeviceMeshgo()==null) return;
                            if (DeviceManager.getInstance(context).getNewDeviceMeshgo().wifi_ip == null)
                                return;

                            // the device reports a different address: query it again there
                            if(!DeviceManager.getInstance(context).getNewDeviceMeshgo().wifi_ip.equals(oldIp)){
                                oldIp = DeviceManager.getInstance(context).getNewDeviceMeshgo().wifi_ip;

                                // reLoadDetail makes checkComplete return false for the nested
                                // call, and setting busy again keeps the worker waiting for the
                                // new response until its deadline.
                                reLoadDetail= true;
                                busy = true;
                                try {
                                    String strIP = DeviceManager.getInstance(context).getNewDeviceMeshgo().wifi_ip;
                                    loadDetail(strIP);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callFun.ShowStatus(false, deviceMeshgo);
                                }
                            }else {
                                // The reported address matches the one queried, so the result is
                                // final and is stored and reported once.
                                isComplete = true;
                                if (callFun != null){
                                    DeviceManager.getInstance(context).setNewDeviceMeshgo(deviceMeshgo);
                                    callFun.ShowStatus(true, deviceMeshgo);
                                }
                                if (!disposable.isDisposed())
                                    disposable.dispose();
                            }
                        }else {
                            // Devices not marked new are accepted on their first detail response.
                            isComplete = true;
                            if (callFun != null){
                                callFun.ShowStatus(true, deviceMeshgo);
                            }
                            if (!disposable.isDisposed())
                                disposable.dispose();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed detail request clears busy but leaves isComplete unchanged.
                        busy = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Needs at least four CRLF lines with a non-empty first line. The first line's value is
     * checked only for presence: "live=ab" passes, and "live=" splits into one part, so the whole
     * line is kept and also passes.
     */
    private synchronized WifiDeviceMeshgo dealData(String content) {

        Context context = mContext.get();

        String[] lines = content.split("\\\r\n");

        if (lines == null || lines.length < 4
                || lines[0] == null || lines[0].length() == 0) return null;

        String liveSetting = lines[0];
        String[] subLines = liveSetting.split("\\=");

        if (subLines.length >= 2) {
            if (subLines[0] != null && subLines[0].length() > 0)
                liveSetting = subLines[1];
        }

        if (liveSetting == null || liveSetting.length() == 0) return null;

        WifiDeviceMeshgo deviceMeshgo = DeviceManager.getInstance(context).getNewDeviceMeshgo();

        WifiAdmin admin = new WifiAdmin(context);

        String strWifi = admin.getWifiName();

        deviceMeshgo.wif_ssid = strWifi;
        // The device address is index 3 taken whole, with no key prefix removed; loadDetail
        // compares it with oldIp.
        deviceMeshgo.wifi_ip = lines[3];

        if (lines != null && lines.length >= 7) {
            // A value of "10" at index 5 marks the device as initialised, and index 6's value is
            // the MAC. getValue throws when nothing follows '=', and the caller turns that into
            // isComplete false.
            if (getValue(lines[5]).equals("10")) {
                deviceMeshgo.setInit(true);
            } else deviceMeshgo.setInit(false);
            deviceMeshgo.setMac(getValue(lines[6]));
        }

        if (lines != null && lines.length >= 8) {
            // Index 7 is stored whole.
            deviceMeshgo.random = lines[7];
        }


        return deviceMeshgo;

    }

    /**
     * Returns the text between the first and second '=', or "" when there is no '='; for example
     * "k=a=b" gives "a".
     */
    private String getValue(String strKeyValue) {
        String strResult = "";
        if (strKeyValue.contains("=")) {
            String[] subs = strKeyValue.split("=");
            strResult = subs[1];
        }
        return strResult;
    }

    private String getUrl(String strUrl) {
        // With no '=', indexOf returns -1 and substring(0) returns the whole string;
        // "home=/index.html" gives "/index.html".
        int index = strUrl.indexOf("=");
        String str = strUrl.substring(index + 1, strUrl.length());
        return str;
    }
}
