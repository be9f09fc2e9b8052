/*
 * Fills TerminalOnlineActivity with one device's data taken from the cached device list in Prefs.
 * setActivityData sets host name, address and block-switch views from the device's JSON object.
 * getAdapterData turns the device's timeSchedule array into seven PeriodOfTime rows, Monday to
 * Sunday, by cutting fixed-position two-digit fields from each day's string with getTimeValue.
 */
package com.lanmerix.soft.route_new.cloud.presenter;

import android.content.Context;
import android.view.View;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.bean.PeriodOfTime;
import com.lanmerix.soft.route_new.cloud.function.DataUtils;
import com.lanmerix.soft.route_new.cloud.utils.JsonData;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terminal presenter
 */
public class TerminalOnlinePresenter {

    public Context mContext;
    public TerminalOnlineActivity mView;
    protected RecyclerCommonAdapter<PeriodOfTime> recyclerCommonAdapter;
    DataUtils dataUtils;

    /**
     * Clears the activity's adapter and takes the shared DataUtils instance, whose context is the
     * first one it was ever given.
     */
    public TerminalOnlinePresenter(Context mContext, TerminalOnlineActivity mView) {
        this.mContext = mContext;
        this.mView = mView;
        mView.adapter = null;
        dataUtils = DataUtils.newInstance(mContext);
    }

    /**
     * day indexes the schedule array, and type 1 to 4 picks start hour, start minute, end hour or
     * end minute. The field starts at (type-1)*3+2 and is two characters long: type 1 gives 2..4,
     * type 3 gives (2)*3+2 = 8..10, type 4 gives 11..13. A day string must therefore be at least
     * 13 characters; only JSONException is caught, and in that case "00" is returned.
     */
    private String getTimeValue(JSONArray arraySchedule, int day, int type) {
        String timeSchedule = "00";
        try {
            timeSchedule = arraySchedule.getString(day);
            int start = (type - 1) * 3 + 2;
            int end = start + 2;
            timeSchedule = timeSchedule.substring(start, end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeSchedule;
    }

    /**
     * An empty schedule gives an empty list. Otherwise the rows run Monday to Sunday while the
     * array is indexed with Sunday at 0 and Monday to Saturday at 1 to 6. A JSONException, such as
     * no cached list, returns whatever rows were built before it.
     */
    public ArrayList<PeriodOfTime> getAdapterData(String macAddress) {
        ArrayList<PeriodOfTime> list = new ArrayList<>();

        String str = Prefs.with(mContext).getString("cloud_data_devicelist", "null");
        JSONArray arraySchedule;
        try {
            JSONArray jsonArray = new JSONArray(str);
            arraySchedule = (JSONArray) JsonData.getInstance().findValueFromDeviceList(jsonArray, macAddress, "timeSchedule");


            if(arraySchedule.length() == 0){
                return list;
            }

            // Mon
            PeriodOfTime periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Mon);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 1, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 1, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 1, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 1, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Tue
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Tue);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 2, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 2, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 2, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 2, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Wed
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Wed);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 3, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 3, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 3, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 3, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Thu
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Thu);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 4, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 4, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 4, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 4, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Fri
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Fri);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 5, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 5, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 5, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 5, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Sat
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Sat);
            periodOfTime.start_hours = getTimeValue(arraySchedule, 6, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 6, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 6, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 6, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

            // Sun
            periodOfTime = new PeriodOfTime();
            periodOfTime.title_name = mContext.getString(R.string.week_Sun);
            // Index 0 holds Sunday, so it is read last to keep Sunday at the end of the list.
            periodOfTime.start_hours = getTimeValue(arraySchedule, 0, 1);
            periodOfTime.start_minutes = getTimeValue(arraySchedule, 0, 2);

            periodOfTime.end_hours = getTimeValue(arraySchedule, 0, 3);
            periodOfTime.end_minutes = getTimeValue(arraySchedule, 0, 4);
            periodOfTime.showDivider_line = true;
            list.add(periodOfTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Left-pads with zeros up to length; IntToStr(7, 2) gives "07", and a number already that long
     * is returned unchanged.
     */
    public String IntToStr(int n, int length) {
        String str = "" + n;
        for (int i = str.length(); i < length; i++)
            str = "0" + str;
        return str;
    }

    // setup terminalOnline Activity data by macAddress
    public void setActivityData(String macAddress) {
        String ipAddress = "";
        try {
            // If no device matches, jsonObject is null and the exception is caught by the catch
            // below, so the views stay as they were.
            JSONObject jsonObject = dataUtils.getDevice(macAddress);
            String hostName = jsonObject.getString("hostName");
            mView.hostName_et.setText(hostName);
            int blocked = jsonObject.getInt("blocked");
            // blocked 1 unchecks the switch and hides the time panel and schedule list; any other
            // value checks it and shows both.
            mView.blocked_st.setChecked(blocked == 1 ? false : true);
            mView.disTime_rl.setVisibility(blocked == 1 ? View.GONE : View.VISIBLE);
            mView.XRecyclerView_rl.setVisibility(blocked == 1 ? View.GONE : View.VISIBLE);

            ipAddress = dataUtils.getJSONObject_value(jsonObject,"ipAddress");
            mView.ipAddress_tv.setText(ipAddress);

            macAddress = dataUtils.getJSONObject_value(jsonObject,"macAddress");
            mView.macAddress_tv.setText(macAddress);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
