/*
 * Lets the user pick a country calling code. show guards against repeated taps, and show2 either
 * reopens the saved dialog or loads the area list and builds a new one. A pick sends the chosen
 * code to the latest caller's callback. Loading goes through find_area_number, which answers from
 * the cache unless told to refetch. Otherwise it checks the handshake, and find_area_number2 posts
 * the service code, session key and language, then caches the reply. The static busy flag is
 * shared by all instances and is cleared by a timer, a load error or a pick.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.CountryAreaDto;
import com.lanmerix.soft.route_new.bean.ISortBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country calling-code picker. The dialog is static, so it is built once per Activity and reused
 * by every instance there, and the area list is cached in BaseApplication.
 */
public class CountryPager {
    /**
     * Shared by every instance, so a second pager cannot open while the first is busy.
     */
    static boolean busy;//是否忙碌
    static SelectPagerDialog selectPagerDialog;
    static Activity dialogActivity;
    /**
     * Replaced on each show2 call, so a reused dialog reports the pick to the most recent caller,
     * not to the one that built it.
     */
    static DataCallBack dialogCallBack;

    String default_value = "";

    Activity mActivity;
    ActivityUtil activityUtil;
    Disposable disposable;
    DataCallBack dataCallBack;
    public CountryPager(Activity activity) {
        this.mActivity = activity;

    }

    /**
     * The loading indicator is shown before the busy check and dismissed again if the call is
     * refused; a refused call never invokes the callback.
     */
    public void show(DataCallBack dataCallBack) {
        activityUtil = ActivityUtil.getInstance(mActivity);
        activityUtil.showLoading();
        if (checkBusy()) {
            activityUtil.dismissLoading();
            return;
        }
        // Only exceptions thrown synchronously by show2 are caught here; failures in the later
        // asynchronous callbacks arrive through onError instead.
        try {
            show2(dataCallBack);
        } catch (Exception e) {
            activityUtil.dismissLoading();
            e.printStackTrace();
            ActivityUtil.showMsg(mActivity, e.getMessage(), true, 0);
        }

    }

    public void show2(DataCallBack mDataCallBack) {
        dialogCallBack = mDataCallBack;
        // A dialog is reused only for the same Activity; from another Activity a new one is built
        // and replaces the statics. The default is reapplied because it may have changed since the
        // dialog was built.
        if (selectPagerDialog != null && dialogActivity == mActivity) {
            selectPagerDialog.setDefault(default_value);
            selectPagerDialog.show();
            activityUtil.dismissLoading();
            return;
        }
        // Passing false lets a cached list skip the network.
        find_area_number(new DataCallBack() {
            @Override
            public void onError(String error) {
                activityUtil.dismissLoading();
                ActivityUtil.showMsg(mActivity, error, true, 0);
                // Clears busy at once so the user can retry without waiting for the timer.
                setBusy(false);
            }
            @Override
            public void onSuccess(Object data) {
                 activityUtil.dismissLoading();
                final ArrayList<CountryAreaDto> finalFindAreas = BaseApplication.getInstance().getFindAreas();
                // First the natural order of CountryAreaDto, then a stable sort by sort value on
                // API 24 and up, so equal sort values keep the natural order. On older versions
                // only the natural order applies. This reorders the list returned by getFindAreas
                // in place.
                Collections.sort(finalFindAreas);
                listSort(finalFindAreas, true);
                String title = mActivity.getResources().getString(R.string.choose) + mActivity.getResources().getString(R.string.country_code);
                ArrayList<Map<String, String>> list1 = new ArrayList<>();
                // Each row shows the state name and carries the code as both value and select.
                for (int i = 0; i < finalFindAreas.size(); i++) {
                    Map<String, String> info1 = new HashMap<>();
                    info1.put("name", finalFindAreas.get(i).getState());
                    info1.put("value", finalFindAreas.get(i).getCode());
                    info1.put("select", finalFindAreas.get(i).getCode());
                    list1.add(info1);
                }

                selectPagerDialog = new SelectPagerDialog(mActivity).builder().addSheetItem(list1, SelectPagerDialog.SheetItemColor.Gray,
                        new SelectPagerDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which is one-based here: the first row (which = 1) maps to index
                                // 0. The captured list is the one sorted at build time, which
                                // matches the row order.
                                String code = finalFindAreas.get(which - 1).getCode();
                                dialogCallBack.onSuccess(code);
                                setBusy(false);
                            }
                        }).setCancelable(true).setTitle(title).setDefault(default_value).setTextSize(R.dimen.text_bigxx);
                // Remembered so later show2 calls from this Activity reuse the dialog.
                dialogActivity = mActivity;
                selectPagerDialog.show();
            }
        }, false);
    }

    /**
     * 获取国家手机区号
     *  先判断缓存中的值
     */
    public void find_area_number(DataCallBack dataCallBack, boolean isregain) {
        // The cache is used only when a list exists, a callback is given and no refetch is asked
        // for. With a null callback or isregain true, the list is always fetched again.
        if (BaseApplication.getInstance().getFindAreas() != null && dataCallBack != null && isregain == false) {//不为空说明已经缓存过
            dataCallBack.onSuccess("ok");
            return;
        }
        CheckWifi checkWifi = new CheckWifi(mActivity);
        // The area fetch starts only after a successful handshake. On handshake error,
        // dataCallBack gets the error.
        checkWifi.checkHandshake(new DataCallBack2() {
            @Override
            public void onError(String error) {
                if (dataCallBack != null) {
                    dataCallBack.onError(error);
                }
            }

            @Override
            public void onSuccess(Object data) {
                find_area_number2(dataCallBack);
            }

            @Override
            public void init() {

            }
        });

    }

    public void find_area_number2(final DataCallBack dataCallBack) {
        // Without a handshake, dataCallBack gets "401", or it is shown when there is no callback.
        if (!CheckHandshake.isbHandshake(mActivity)) {
            if (dataCallBack != null) {
                dataCallBack.onError("401");
            } else {
                ActivityUtil.showMsg(mActivity, "401", true, 0);
            }
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // The stored app language wins over the system one. Since replace works on substrings,
        // "cn" and "tw" become "zh" while "en" stays "en".
        String lang = getSystemLocale().getLanguage().toLowerCase();
        String language = Prefs.with(mActivity).getString("param_appLang", lang).replace("cn", "zh").replace("tw", "zh");
        this.dataCallBack = dataCallBack;
        // 组装请求
        JSONObject json = new JSONObject();
        // A JSONException is only printed; the request is sent with whatever fields were added.
        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", json.toString());
        String uuid = Uuid.getUUid(mActivity);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RetrofitUtils.getInstance().getApi(mActivity)
                .find_area_number(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CountryAreaDto>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(ArrayList<CountryAreaDto> countryAreaDtos) {
                        try {
                            // The success callback receives the list's string form, not the list;
                            // show2 reads the list back from BaseApplication.
                            String result = countryAreaDtos.toString();
                            LogUtil.e("BindPhone", result);
                            // The cache is updated before the callback, so onSuccess already sees
                            // the new list.
                            BaseApplication.getInstance().setFindAreas(countryAreaDtos);
                            if (dataCallBack != null) {
                                dataCallBack.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dataCallBack != null) {
                                dataCallBack.onError(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The message may be null and is passed on unchanged.
                        String message = e.getMessage();
                        if (dataCallBack != null) {
                            dataCallBack.onError(message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }

                    }
                });
    }

    /**
     * Resources.getSystem gives the device configuration, not any app-level override. API 24 and
     * up take the first entry of the locale list.
     */
    private static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * Sorts in place and returns the same list. Equal values compare as 0.
     */
    private <T extends ISortBean> ArrayList<T> listSort(final ArrayList<T> list, final boolean isAsc) {
        // Below API 24 the list is returned unsorted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.sort((o1, o2) -> {
                final long valueOne = o1.getSortValue();
                final long valueTwo = o2.getSortValue();
                if (isAsc) {
                    // Long.compare avoids the overflow that subtraction could give. With values 3
                    // and 1, ascending gives 1 then 3.
                    return Long.compare(valueOne, valueTwo);
                } else {
                    return Long.compare(valueTwo, valueOne);
                }
            });
        }
        return list;
    }

    /**
     * The value is applied only when show2 builds or reopens the dialog, so setting it later does
     * not change a dialog already on screen.
     */
    public CountryPager setDefault(String default_value) {
        this.default_value = default_value;
        return this;
    }
    /**
     * 检查是否繁忙
     */
    private boolean checkBusy() {
        // The call that sets busy starts a thread that clears it after 1 s. Example: a tap at 0 ms
        // sets busy, a tap at 500 ms is refused, and one at 1100 ms proceeds.
        if (busy) {
            return true;
        }
        setBusy(true);
        // The timer clears busy even if a pick or an error already did, and it may clear it while
        // the dialog is still open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setBusy(false);
            }
        }).start();
        return false;

    }

    /**
     * Public and static so the dialog's own paths, and any other code, can reset the shared flag.
     */
    public static void setBusy(boolean busy) {
        CountryPager.busy = busy;
    }
}
