/*
 * Produces provisioning credentials for the user's devices as a JSON array of {uuid,
 * provision_key, provision_seed}. check() fills them from the uuid, mkey and seed columns of the
 * local deviceList table. Only when the table has no rows does it fetch the cloud copy stored
 * under "deviceList" and map each entry the same way. Results and errors both go through the
 * DataCallBack passed to the constructor.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;
import android.database.Cursor;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.socketCheck.CloudGetValue;
import com.lanmerix.soft.route_new.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBRegisterDeviceLiveParam implements CheckData {
    /**
     * 返回状态对象
     */
    private DataCallBack dataCallBack = null;
    /**
     * Activity上下文对象
     */
    private Context mContext;

    private String logTage = "DBRouterDeviceLiveParam";

    public DBRegisterDeviceLiveParam(Context mContext, DataCallBack dataCallBack) {
        this.mContext = mContext;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        JSONArray jsonArray = new JSONArray();
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(mContext, User.class);
        Cursor cursor = null;
        try {
            String sql = "select * from deviceList ";
            String args[] = {};
            cursor = myDatabaseHelper.getCursor(sql, args);
            // The row count is read once and later decides between the local result and the cloud
            // fallback.
            int count = cursor.getCount();

            if (count > 0) {
                while (cursor.moveToNext()) {
                    JSONObject object = new JSONObject();
                    object.put("uuid", cursor.getString(cursor.getColumnIndex("uuid")));
                    // The stored mkey and seed columns are renamed to provision_key and
                    // provision_seed in the output.
                    object.put("provision_key", cursor.getString(cursor.getColumnIndex("mkey")));
                    object.put("provision_seed", cursor.getString(cursor.getColumnIndex("seed")));
                    jsonArray.put(object);
                }
            }
            // Closed before any callback runs; the catch closes it only if it is still open.
            cursor.close();
            if (count > 0) {
                dataCallBack.onSuccess(jsonArray);
            } else {
                //从云端读取
                getCloudDeviceLiveLiveParam("deviceList");
            }
        } catch (Exception exception) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Exceptions are reported through onError with the message String.
            dataCallBack.onError(exception.getMessage());
        }
    }

    /**
     * Needs a completed handshake; without one it reports "cloudGetValue=error=Login fail" and
     * makes no request. The onSuccess handler casts the result to JSONArray.
     */
    private void getCloudDeviceLiveLiveParam(final String key) {
        if (!CheckHandshake.isbHandshake(mContext)) {
            //登录
            dataCallBack.onError("cloudGetValue=error=Login fail");
            return;
        }
        CloudGetValue cloudGetValue = new CloudGetValue(mContext, new DataCallBack() {
            @Override
            public void onError(String error) {
                LogUtil.e(logTage, error);
                dataCallBack.onError("cloudGetValue=error=" + error);
            }

            @Override
            public void onSuccess(Object obj) {
                LogUtil.e(logTage, obj.toString());
                JSONArray jsonarray = (JSONArray) obj;
                JSONArray jsonArray_result = formatCloudValue(jsonarray, key);
                // null means formatCloudValue has already called onError.
                if (jsonArray_result != null) {
                    dataCallBack.onSuccess(jsonArray_result);
                }
            }
        });

        cloudGetValue.setJsonParam(key);
        cloudGetValue.check();
    }

    /**
     * Maps each cloud device to the local output shape. For example
     * {"uuid":"a","mkey":"k","seed":"s",...} becomes
     * {"uuid":"a","provision_key":"k","provision_seed":"s"}. Returns null after reporting an error
     * for an empty list, a nonzero result or a JSON error. The "test" key returns null without
     * reporting, but this class only passes "deviceList".
     */
    private JSONArray formatCloudValue(JSONArray jsonarray, final String key) {
        try {

            if (key.equals("deviceList")) {
                JSONObject jsonObject = JsonUtil.getInstance().findJSONArray(jsonarray, "key", "deviceList");
                int result = jsonObject.getInt("result");
                // A result of 0 marks a successful cloud read; any other value is reported with
                // the whole entry.
                if (result == 0) {
                    String shared_url = jsonObject.getString("value");
                    JSONArray jsonArray_deviceList = new JSONArray(shared_url);
                    JSONArray jsonArray_result = new JSONArray();

                    for (int i = 0; i < jsonArray_deviceList.length(); i++) {
                        JSONObject jsonObject1 = jsonArray_deviceList.getJSONObject(i);


                        JSONObject object = new JSONObject();
                        object.put("uuid", jsonObject1.getString("uuid"));
                        object.put("provision_key", jsonObject1.getString("mkey"));
                        object.put("provision_seed", jsonObject1.getString("seed"));
                        jsonArray_result.put(object);
                    }
                    // An empty cloud list is reported as "checkDeviceLive_nodata" and becomes
                    // null.
                    if (jsonArray_result.length() > 0) {
                        return jsonArray_result;
                    } else {
                        dataCallBack.onError("checkDeviceLive_nodata");
                        return null;
                    }
                } else {
                    dataCallBack.onError("dealCloudValue=error=" + jsonObject.toString());
                }
            } else if (key.equals("test")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataCallBack.onError("checkDeviceLive_" + e.getMessage());
        }
        return null;
    }
}
