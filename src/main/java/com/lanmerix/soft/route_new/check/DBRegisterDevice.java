/*
 * Loads the user's device list, preferring the local deviceList table and falling back to a cloud
 * key-value store. check() turns every row into a DeviceInfo, publishes the list on
 * BaseApplication, reports it through the callback and uploads the same list as JSON to the cloud
 * under the key "deviceList". When the table is empty, one of two things happens. If the
 * param_initDb preference is set, the cloud copy is downloaded and written into the table.
 * Otherwise an empty value is uploaded and "DBRegisterDevice_nodata" is reported. Uploads are
 * gated by the static saveCloudDeviceList flag, which the first upload clears and which nothing in
 * this class sets back to true.
 */
package com.lanmerix.soft.route_new.check;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.socketCheck.CloudGetValue;
import com.lanmerix.soft.route_new.socketCheck.CloudSetValue;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBRegisterDevice implements CheckData {
    /**
     * 返回状态对象
     */
    private DataCallBack dataCallBack = null;
    /**
     * Activity上下文对象
     */
    private Context context;

    private String logTage = "DBRegisterDevice";
    private String deviceUID;
    /**
     * Static, so all instances share it. CloudSetValue returns early while it is false and clears
     * it after its first upload, which limits uploads from this class to one per process unless
     * other code resets it.
     */
    public static boolean saveCloudDeviceList = true;

    public DBRegisterDevice(Context mContext, DataCallBack dataCallBack, String deviceUID) {
        this.context = mContext;
        this.dataCallBack = dataCallBack;
        this.deviceUID = deviceUID;
    }

    @Override
    public void check() {

        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(context, User.class);
        Cursor cursor = null;
        try {
            String sql = "select * from deviceList ";
            String args[] = {};
            cursor = myDatabaseHelper.getCursor(sql, args);
            int count = cursor.getCount();
            ArrayList<DeviceEntity.DeviceInfo> deviceInfoArrayList = new ArrayList<>();
            // An empty list is published before the query runs, so the application-wide list is
            // cleared even when no rows are found or the query throws.
            BaseApplication.getInstance().setDeviceInfoList(deviceInfoArrayList);
            if (count > 0) {
                JSONArray jsonArray = new JSONArray();
                while (cursor.moveToNext()) {
                    DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
                    deviceInfo.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    deviceInfo.mac_lan = cursor.getString(cursor.getColumnIndex("mac_lan"));
                    deviceInfo.deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
                    deviceInfo.mkey = cursor.getString(cursor.getColumnIndex("mkey"));
                    deviceInfo.seed = cursor.getString(cursor.getColumnIndex("seed"));
                    deviceInfo.password = cursor.getString(cursor.getColumnIndex("password"));
                    deviceInfo.state = cursor.getString(cursor.getColumnIndex("state"));
                    deviceInfo.iconId = cursor.getInt(cursor.getColumnIndex("iconId"));
                    deviceInfo.showIcon = cursor.getInt(cursor.getColumnIndex("showIcon"));
                    // Rows from the table and entries from the cloud (see dealCloudValue) are both
                    // marked non-local with type 2, so callers see the same shape from either
                    // source.
                    deviceInfo.isLocal = false;
                    deviceInfo.type = 2;

                    deviceInfoArrayList.add(deviceInfo);
                    // Uses the same field names that dealCloudValue reads back, so the uploaded
                    // JSON can later be restored into the table.
                    JSONObject object = new JSONObject();
                    object.put("uuid", deviceInfo.uuid);
                    object.put("mac_lan", deviceInfo.mac_lan);
                    object.put("deviceName", deviceInfo.deviceName);
                    object.put("mkey", deviceInfo.mkey);
                    object.put("seed", deviceInfo.seed);
                    object.put("password", deviceInfo.password);
                    object.put("state", deviceInfo.state);
                    object.put("iconId", deviceInfo.iconId);
                    object.put("showIcon", deviceInfo.showIcon);
                    jsonArray.put(object);
                }
                BaseApplication.getInstance().setDeviceInfoList(deviceInfoArrayList);
                // The callback fires before the upload starts; the upload's outcome only affects
                // the shared_url preference or an on-screen message.
                dataCallBack.onSuccess(deviceInfoArrayList);

                CloudSetValue("deviceList", jsonArray.toString());
            } else {
                // Download-and-restore happens once: the preference is cleared as soon as
                // cloudGetValue returns, whether or not the download succeeded.
                if (Boolean.valueOf(Prefs.with(context).readBoolean("param_initDb", false))) {
                    cloudGetValue("deviceList", true);
                    Prefs.with(context).writeBoolean("param_initDb", false);
                } else {
                    // Overwrites the cloud copy with an empty value so it matches the empty table.
                    CloudSetValue("deviceList", "");
                    dataCallBack.onError("DBRegisterDevice_nodata");
                    addTestData();
                }
            }
            cursor.close();

        } catch (Exception exception) {
            // Errors are told apart by substring. A message containing "DBRegisterDevice_no such
            // table" triggers a cloud download, one containing "Cursor" gives a fixed error text,
            // and any other message is forwarded as is.
            if (exception.getMessage().contains("DBRegisterDevice_no such table")) {
                cloudGetValue("deviceList", true);
            } else if (exception.getMessage().contains("Cursor")) {
                dataCallBack.onError("DBRegisterDevice_db Cursor error");
            } else {
                dataCallBack.onError(exception.getMessage());
            }
        } finally {
            // Runs on every path, including after an exception, so the cursor is not left open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private void addTestData() {
    }


    /**
     * Uploads one entry {key, value, shared: 1, shared_timelimit: 10}. It is skipped without a
     * handshake or while saveCloudDeviceList is false. After the call, both the static flag and
     * the param_saveCloudDeviceList preference are set to false, whatever the upload's result.
     */
    private void CloudSetValue(String key, String value) {
        if (!CheckHandshake.isbHandshake(context)) {
            return;
        }
        if (!saveCloudDeviceList) {
            return;
        }
        CloudSetValue cloudSetValue = new CloudSetValue(context, new DataCallBack() {

            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("setCloudDeviceBean_onSuccess", obj.toString());
                BaseApplication app = BaseApplication.getInstance();
                // Reads shared_url from the first element of the "cloudSetValue" array in the
                // application-wide string and saves it as param_shared_url. A parse error is
                // ignored and leaves the preference unchanged.
                String str = app.getStr();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("cloudSetValue");
                    jsonObject = (JSONObject) jsonArray.get(0);
                    String url = jsonObject.getString("shared_url");
                    Prefs.with(context).write("param_shared_url", url);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("setCloudDeviceBean_onError", error);
                ActivityUtil.showMsg(context, error, false, 0);

            }
        });
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            jsonObject.put("shared", 1);
            jsonObject.put("shared_timelimit", 10);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudSetValue.setJsonParam(jsonArray);
        cloudSetValue.check();
        saveCloudDeviceList = false;
        Prefs.with(context).writeBoolean("param_saveCloudDeviceList", false);
    }

    /**
     * Downloads the value stored under key. It needs a network connection and a handshake, and
     * reports a distinct error string for each missing one. The success result is cast to
     * JSONArray and handed to dealCloudValue.
     */
    private void cloudGetValue(final String key, final boolean saveToDb) {
        if (!WifiConnect.getInstance().isNetworkConnected(context)) {
            //无网络
            dataCallBack.onError("cloudGetValue network err");
            return;
        }
        if (!CheckHandshake.isbHandshake(context)) {
            //登录
            dataCallBack.onError("cloudGetValue onError=Login err");
            return;
        }
        CloudGetValue getValueCallBack = new CloudGetValue(context, new DataCallBack() {
            @Override
            public void onError(String error) {
                LogUtil.e(logTage, error);

                dataCallBack.onError("cloudGetValue onError=" + error);
            }

            @Override
            public void onSuccess(Object obj) {
                LogUtil.e(logTage, obj.toString());
                JSONArray jsonarray = (JSONArray) obj;
                dealCloudValue(jsonarray, key, saveToDb);
            }
        });
        getValueCallBack.setJsonParam(key);
        getValueCallBack.check();
    }

    /**
     * Finds the entry whose "key" is "deviceList"; a "result" of 0 means success. Its "value" is a
     * JSON array string of device objects in the layout written by check(). iconId and showIcon
     * are read with getString and then parsed, so a stored number 3 becomes "3" and then 3 again.
     */
    private void dealCloudValue(JSONArray jsonarray, String key, boolean saveToDb) {
        ArrayList<DeviceEntity.DeviceInfo> deviceInfoArrayList = new ArrayList<>();
        try {
            if (key.equals("deviceList")) {
                JSONObject jsonObject = JsonUtil.getInstance().findJSONArray(jsonarray, "key", "deviceList");
                int result = jsonObject.getInt("result");
                if (result == 0) {
                    String shared_url = jsonObject.getString("value");
                    JSONArray jsonArray_deviceList = new JSONArray(shared_url);
                    for (int i = 0; i < jsonArray_deviceList.length(); i++) {
                        JSONObject item_DeviceList = jsonArray_deviceList.getJSONObject(i);
                        DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
                        deviceInfo.uuid = item_DeviceList.getString("uuid");
                        deviceInfo.mac_lan = item_DeviceList.getString("mac_lan");
                        deviceInfo.deviceName = item_DeviceList.getString("deviceName");
                        deviceInfo.mkey = item_DeviceList.getString("mkey");
                        deviceInfo.seed = item_DeviceList.getString("seed");
                        deviceInfo.password = item_DeviceList.getString("password");
                        deviceInfo.state = item_DeviceList.getString("state");
                        deviceInfo.iconId = Integer.parseInt(item_DeviceList.getString("iconId"));
                        deviceInfo.showIcon = Integer.parseInt(item_DeviceList.getString("showIcon"));
                        deviceInfo.isLocal = false;
                        deviceInfo.type = 2;
                        deviceInfoArrayList.add(deviceInfo);
                    }
                    // The array is walked a second time to insert one row per device, and only
                    // when saveToDb is set.
                    if (saveToDb) {
                        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(context, User.class);
                        for (int i = 0; i < jsonArray_deviceList.length(); i++) {
                            JSONObject item_DeviceList = jsonArray_deviceList.getJSONObject(i);

                            ContentValues values = new ContentValues();
                            values.put("uuid", item_DeviceList.getString("uuid"));
                            values.put("mac_lan", item_DeviceList.getString("mac_lan"));
                            values.put("deviceName", item_DeviceList.getString("deviceName"));
                            values.put("mkey", item_DeviceList.getString("mkey"));
                            values.put("seed", item_DeviceList.getString("seed"));
                            values.put("password", item_DeviceList.getString("password"));
                            values.put("state", item_DeviceList.getString("state"));
                            values.put("iconId", Integer.parseInt(item_DeviceList.getString("iconId")));
                            values.put("showIcon", Integer.parseInt(item_DeviceList.getString("showIcon")));
                            myDatabaseHelper.insertValues("deviceList", values);
                        }
                    }
                    // The list is published and reported only after any inserts have finished.
                    BaseApplication.getInstance().setDeviceInfoList(deviceInfoArrayList);
                    dataCallBack.onSuccess(deviceInfoArrayList);
                } else {
                    // For a nonzero result, the whole matched entry is put into the error text.
                    dataCallBack.onError("dealCloudValue=error=" + jsonObject.toString());
                }
            } else if (key.equals("test")) {
            }
        } catch (JSONException e) {
            dataCallBack.onError("dealCloudValue err=" + e.getMessage());
        }

    }

}
