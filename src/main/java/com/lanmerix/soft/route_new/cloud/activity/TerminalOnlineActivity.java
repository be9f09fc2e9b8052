/*
 * Lets the user edit one network device's host name, blocked switch and list of daily time
 * windows, then sends them to the cloud service. initData reads the device's macAddress from the
 * launching Intent and builds the list adapter over datas. initView binds the views, attaches that
 * adapter and calls refreshData, so initData must have run first. refreshData fetches the status,
 * caches the device list in Prefs and refills datas through the presenter. Tapping a row opens a
 * wheel-picker sheet that edits the shared timeMsg map and copies it into that row on confirm, and
 * the save button checks the host name before doSave posts the whole setting.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.bean.PeriodOfTime;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.function.DataUtils;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalOnlinePresenter;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalOnlineActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

	@BindView(R.id.note_tv)
	TextView note_tv;
	@BindView(R.id.hostName_et)
	public EditText hostName_et;
	@BindView(R.id.blocked_st)
	public Switch blocked_st;
	@BindView(R.id.ipAddress_tv)
	public TextView ipAddress_tv;
	@BindView(R.id.macAddress_tv)
	public TextView macAddress_tv;
	@BindView(R.id.round_text)
	TextView round_text;
	@BindView(R.id.main_ll)
	LinearLayout main_ll;
	@BindView(R.id.XRecyclerView_iv)
	ImageView XRecyclerView_iv;
	@BindView(R.id.XRecyclerView_rl)
	public RelativeLayout XRecyclerView_rl;
	@BindView(R.id.disTime_rl)
	public RelativeLayout disTime_rl;
	/**
	 * Title for the time-picker sheet; each row click overwrites it with the tapped row's
	 * title_name.
	 */
	String week_name = "Monday";

    public RecyclerCommonAdapter<PeriodOfTime> adapter;
    /**
     * Replaced in initData before the adapter is built, then only cleared and refilled, so the
     * adapter keeps seeing the same list instance.
     */
    public ArrayList<PeriodOfTime> datas = new ArrayList<PeriodOfTime>();
    Activity mContext;
    TerminalOnlinePresenter terminalOnlinePresenter;
    /**
     * MAC address from the launching Intent's "macAddress" extra; getStringExtra gives null if the
     * extra is absent. It keys both the presenter calls and the device read in doSave.
     */
    String macAddress = "";
    @Override
    public int initLayout() {
        return R.layout.activity_terminal_online;
    }

    @Override
    public void initView() {
		ButterKnife.bind(this);
        setTitle(R.string.title_editDevice);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initRecyclerView attaches adapter, and refreshData uses mContext, the presenter and
        // adapter, all of which initData creates, so initData must have run before this.
        initRecyclerView();
		refreshData();
		ActivityUtil.setShadow(this,main_ll);

		// The time-window header and its list are shown only while the switch is on; turning it
		// off hides both.
		blocked_st.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				disTime_rl.setVisibility(isChecked?View.VISIBLE:View.GONE);
				XRecyclerView_rl.setVisibility(isChecked?View.VISIBLE:View.GONE);

			}
		});
    }
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置是否开启刷新和加载更多
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
		// Hide the list footer; convert hides it again on every bind.
		recyclerView.getFootView().setVisibility(View.GONE);
        // Pull refresh and load-more are disabled above, so these callbacks only end the
        // indicator, with onRefresh also reloading the data.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
				refreshData();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void initData() {
		// mContext, dataUtils and the presenter are set here and used by every later callback,
		// including the refreshData started from initView.
		mContext = this;
		dataUtils = DataUtils.newInstance(this);
		terminalOnlinePresenter = new TerminalOnlinePresenter(mContext,this);

        Intent intent =getIntent();
        macAddress = intent.getStringExtra("macAddress");

        datas = new ArrayList<PeriodOfTime>();
        // Each row shows one PeriodOfTime as a name plus start and end time; tapping the row opens
        // a sheet with four wheels to edit it.
        adapter = new RecyclerCommonAdapter<PeriodOfTime>(this, R.layout.terminal_online_item, datas) {
            @Override
            public void convert(final RecyclerViewHolder holder, final PeriodOfTime bean) {

				RelativeLayout relativeLayout = holder.getView(R.id.lay_container);
				// Stretch the row container to the list's measured width; before layout getWidth
				// is 0, and the layout's own width is kept.
				int width = recyclerView.getWidth();
				if (width > 0) {
					relativeLayout.getLayoutParams().width = width;
				}
				recyclerView.getFootView().setVisibility(View.GONE);
				// A window counts as set when any field is non-zero. For example, 08:00-17:30 sums
				// 8+0+17+30=55 and is drawn in colorPrimary2, while 00:00-00:00 sums 0 and uses
				// text_default3. Each field must parse as an integer, or the bind throws
				// NumberFormatException.
				if(Integer.parseInt(bean.start_hours)
				+Integer.parseInt(bean.start_minutes)
				+Integer.parseInt(bean.end_hours)
				+Integer.parseInt(bean.end_minutes)>0){

					holder.setTextColorRes(R.id.tv_name, R.color.colorPrimary2);
					holder.setTextColorRes(R.id.tv_start0, R.color.colorPrimary2);
					holder.setTextColorRes(R.id.tv_start, R.color.colorPrimary2);
					holder.setTextColorRes(R.id.line_tv, R.color.colorPrimary2);
					holder.setTextColorRes(R.id.tv_end0, R.color.colorPrimary2);
					holder.setTextColorRes(R.id.tv_end, R.color.colorPrimary2);

				}else{
					holder.setTextColorRes(R.id.tv_name, R.color.text_default3);
					holder.setTextColorRes(R.id.tv_start0, R.color.text_default3);
					holder.setTextColorRes(R.id.tv_start, R.color.text_default3);
					holder.setTextColorRes(R.id.line_tv, R.color.text_default3);
					holder.setTextColorRes(R.id.tv_end0, R.color.text_default3);
					holder.setTextColorRes(R.id.tv_end, R.color.text_default3);
				}
                holder.setText(R.id.tv_name, bean.title_name);
                holder.setText(R.id.tv_start, bean.start_hours+":"+bean.start_minutes);
                holder.setText(R.id.tv_end, bean.end_hours+":"+bean.end_minutes);
                holder.setVisible(R.id.divider_line, false);
				holder.setOnClickListener(R.id.lay_main, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The sheet has one button, labelled with the confirm string.
						ArrayList<Map<String, String>> buttons = new ArrayList<>();
						Map<String, String> bt = new HashMap<>();
						bt.put("name", mContext.getResources().getString(R.string.confirm));
						buttons.add(bt);
						final View mView = LayoutInflater.from(mContext).inflate(R.layout.utils_select_weekday_period, null);
						final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder();
						// The holder's adapter position minus one is the index into datas, so the
						// row at position 1 edits datas[0]. Both sheet callbacks below use the
						// same mapping.
						week_name = datas.get(holder.getAdapterPosition()-1).title_name;

						// Snapshot of the row's time before editing. On confirm it is compared
						// with the same text built from timeMsg to tell whether anything changed.
						final  String oldTimeMsg="Mon Start Time "+bean.start_hours+":"+bean.start_minutes+"End Time "+bean.end_hours+":"+bean.end_minutes;

						actionSheetDialog.addSheetItem(buttons, R.color.colorPrimary2, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								// timeMsg holds whatever the wheels last selected, seeded from
								// this row in onInit.
								final  String newTimeMsg="Mon Start Time "+timeMsg.get("s_h")+":"+timeMsg.get("s_m")+"End Time "+timeMsg.get("e_h")+":"+timeMsg.get("e_m");

								PeriodOfTime periodOfTime= datas.get(holder.getAdapterPosition()-1);
								periodOfTime.start_hours=timeMsg.get("s_h");
								periodOfTime.start_minutes=timeMsg.get("s_m");
								periodOfTime.end_hours=timeMsg.get("e_h");
								periodOfTime.end_minutes=timeMsg.get("e_m");
								// The position is recorded only when the text differs, e.g.
								// 08:00-17:30 changed to 09:00-17:30.
								if(oldTimeMsg.compareTo(newTimeMsg)!=0)
								select_time.add(holder.getAdapterPosition());
								// Rebind all rows so the new time and its colour show.
								adapter.notifyDataSetChanged();

							}
						}).addSheetItem_view(R.layout.utils_select_weekday_period, mView, R.color.white, new ActionSheetDialog.OnSheetViewClickListener() {
							@Override
							public void onClick(int index) {
								actionSheetDialog.getMsg(index);
							}

							@Override
							public void onInit(View v) {

								final WheelView wheelView1 = (WheelView) mView.findViewById(R.id.wheelview1);
								final WheelView wheelView2 = (WheelView) mView.findViewById(R.id.wheelview2);
								final WheelView wheelView3 = (WheelView) mView.findViewById(R.id.wheelview3);
								final WheelView wheelView4 = (WheelView) mView.findViewById(R.id.wheelview4);
								wheelView1.setCyclic(false);
								wheelView2.setCyclic(false);
								wheelView3.setCyclic(false);
								wheelView4.setCyclic(false);
								PeriodOfTime periodOfTime= datas.get(holder.getAdapterPosition()-1);
								timeMsg.put("s_h",periodOfTime.start_hours);
								timeMsg.put("s_m",periodOfTime.start_minutes);
								timeMsg.put("e_h",periodOfTime.end_hours);
								timeMsg.put("e_m",periodOfTime.end_minutes);

								final List<String> mHoursItems = new ArrayList<String>();
								final List<String> mMinutesItems = new ArrayList<String>();

								// Hour labels 0..23 and minute labels 0..59, each formatted by the
								// presenter's IntToStr with width 2; list index i holds the label
								// for i.
								for (int i = 0; i< 24; i++) {
									mHoursItems.add(terminalOnlinePresenter.IntToStr(i,2));
								}
								for (int i = 0; i< 60; i++) {
									 mMinutesItems.add(terminalOnlinePresenter.IntToStr(i,2));
								}
								wheelView1.setAdapter(new ArrayWheelAdapter<String>(mHoursItems));
								// Because each index equals its numeric value, parsing the stored
								// field selects it directly, e.g. start_hours "08" selects index
								// 8.
								wheelView1.setCurrentItem(Integer.parseInt(timeMsg.get("s_h")));
								wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(int index) {
										// Each wheel writes the chosen label string back into
										// timeMsg under its own key.
										timeMsg.put("s_h",mHoursItems.get(index));
									}
								});
								wheelView2.setAdapter(new ArrayWheelAdapter<String>(mMinutesItems));
								wheelView2.setCurrentItem(Integer.parseInt(timeMsg.get("s_m")));
								wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(int index) {
										timeMsg.put("s_m",mMinutesItems.get(index));
									}
								});
								wheelView3.setAdapter(new ArrayWheelAdapter<String>(mHoursItems));
								wheelView3.setCurrentItem(Integer.parseInt(timeMsg.get("e_h")));
								wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(int index) {
										timeMsg.put("e_h",mHoursItems.get(index));
									}
								});
								wheelView4.setAdapter(new ArrayWheelAdapter<String>(mMinutesItems));
								wheelView4.setCurrentItem(Integer.parseInt(timeMsg.get("e_m")));
								wheelView4.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(int index) {
										timeMsg.put("e_m",mMinutesItems.get(index));
									}
								});
							}
						}).setCancelable(true).setTitle(week_name).setTitleSize(R.dimen.text_bigxx).setTextSize(R.dimen.text_bigxx);
						actionSheetDialog.show();
					}
				});
            }
        };

    }
	/**
	 * Shared by refreshData and doSave; each call replaces it with a new instance, and
	 * refreshData's success path uses it for dealError2.
	 */
	CloudOperating cloudOperating;
	@Override
	protected void onResume() {
		super.onResume();

	}
	DataUtils dataUtils;
	DataCallBack mCheckDataBack;
	/**
	 * Shows a loading prompt, builds the device-setting request from the stored device record and
	 * the current form, and sends it. The callback dismisses loading in both cases and finishes
	 * the activity on success.
	 */
	private void doSave() {
		showLoading(R.string.prompt_save);
		mCheckDataBack = new DataCallBack() {
			@Override
			public void onError(String errorMsg) {
				ActivityUtil.showMsg2(mContext, errorMsg, true);
				dismissLoading();
			}
			@Override
			public void onSuccess(Object data) {
				ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
				dismissLoading();
				finish();
			}
		};
		try {
			// Any exception while reading the device or building the request is caught below,
			// which shows its message and dismisses loading.
			JSONObject device=dataUtils.getDevice(macAddress);
			JSONObject json = new JSONObject();
			// id is the MAC with colons removed and lower-cased, e.g. "AA:BB:CC:DD:EE:FF" becomes
			// "aabbccddeeff".
			json.put("id",dataUtils.getJSONObject_value(device,"macAddress").replace(":","").toLowerCase());
			json.put("ipAddress", device.getString("ipAddress"));
			json.put("macAddress",device.getString("macAddress"));
			json.put("hostName",hostName_et.getText());

			// Sends 0 when the switch is on and 1 when it is off.
			json.put("blocked",blocked_st.isChecked()?0:1);
			// Speed limits are copied unchanged from the stored device record.
			json.put("speedUpLimit",device.get("speedUpLimit"));
			json.put("speedDnLimit",device.get("speedDnLimit"));
			json.put("time",getTimeJsonArray());

			// The request wraps json under "req" with callback "finishSetting" and is sent through
			// SetAttr as "deviceSetting".
			final JSONObject reqJsonObj = new JSONObject();
			reqJsonObj.put("callback", "finishSetting");
			reqJsonObj.put("req", json);

			cloudOperating = CloudOperating.newInstance(mContext,"TerminalOnlineActivity");
			cloudOperating.setmCheckDataBack(mCheckDataBack);
			cloudOperating.SetAttr(reqJsonObj,"deviceSetting", json);

		} catch (Exception e) {
			e.printStackTrace();
			ActivityUtil.showMsg2(mContext, e.getMessage(), true);
			dismissLoading();
		}
	}
	/**
	 * Encodes each window as "k,HH:MM-HH:MM". The last entry gets k=0 and goes to slot 0, and any
	 * other entry i gets k=i+1 in slot i+1. With seven entries, entries 0..5 land in slots 1..6
	 * and entry 6 in slot 0. Android's JSONArray pads with null when putting past its end, and the
	 * final put at 0 replaces that padding. An empty list gives an empty array.
	 */
	private JSONArray getTimeJsonArray(){
		JSONArray json = new JSONArray();
		StringBuffer s1= new StringBuffer();
		try {
			for(int i = 0;i<datas.size();i++){
				StringBuffer s=new StringBuffer();
				if(i==datas.size()-1)
					s.append("0,");
				else
					s.append((i+1)+",");
					s.append(datas.get(i).start_hours+":");
					s.append(datas.get(i).start_minutes+"-");
					s.append(datas.get(i).end_hours+":");
					s.append(datas.get(i).end_minutes);
					if(i==datas.size()-1)
						json.put(0,s);
					else
						json.put(i+1,s);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Requests the status with callback "updateStatus". On resCode 0 it caches the result's
	 * deviceList in Prefs under "cloud_data_devicelist", then asks the presenter to fill the form
	 * and supply the rows for macAddress.
	 */
	private void refreshData() {
		recyclerView.setEnabled(true);
		DataCallBack checkDataBack = new DataCallBack() {
			@Override
			public void onError(String errorMsg) {
				ActivityUtil.showMsg(mContext, errorMsg, true, 0);
				recyclerView.setEnabled(false);
				// On error a message is shown and the form is left invisible.
				main_ll.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onSuccess(Object data) {

				main_ll.setVisibility(View.VISIBLE);
				recyclerView.setEnabled(false);
				try {
					JSONObject jsonObj = (JSONObject) data;
					// A non-zero resCode goes to dealError2 and leaves datas unchanged.
					if (jsonObj.getInt("resCode") != 0) {
						cloudOperating.dealError2(mContext,jsonObj);
					} else {
						JSONObject resultObj = jsonObj.getJSONObject("result");
						JSONArray DeviceListJsonArray = resultObj.getJSONArray("deviceList");
						Prefs.with(mContext).write("cloud_data_devicelist",DeviceListJsonArray.toString());
						terminalOnlinePresenter.setActivityData(macAddress);
						datas.clear();
						datas.addAll(terminalOnlinePresenter.getAdapterData(macAddress));
						adapter.notifyDataSetChanged();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject reqJsonObj = new JSONObject();
		cloudOperating = CloudOperating.newInstance(mContext,"TerminalOnlineActivity");
		cloudOperating.setmCheckDataBack(checkDataBack);
		cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}","getStatus", reqJsonObj);
	}

	/**
	 * Adapter positions of rows whose time was changed in the sheet.
	 */
	ArrayList<Integer> select_time=new ArrayList<>();


	/**
	 * Working values of the open sheet under keys s_h, s_m, e_h and e_m; shared by all rows and
	 * reseeded each time a sheet's onInit runs.
	 */
	Map<String,String> timeMsg =new HashMap<String,String>();
	@OnClick({R.id.XRecyclerView_iv, R.id.disTime_rl,R.id.round_text})
	public void OnClick(View view) {
		switch (view.getId()) {
			// Both the arrow image and the header row toggle the list, setting the arrow to
			// ic_down when shown and ic_right_gray when hidden.
			case R.id.XRecyclerView_iv:
			case R.id.disTime_rl:
				XRecyclerView_rl.setVisibility(XRecyclerView_rl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				XRecyclerView_iv.setImageResource(XRecyclerView_rl.getVisibility() == View.VISIBLE ? R.mipmap.ic_down : R.mipmap.ic_right_gray);
				break;
			case R.id.round_text:

				// The host name must pass checkUserName; otherwise a toast is shown and nothing is
				// sent.
				if (!FieldCheckUtils.getInstance().checkUserName(hostName_et.getText().toString())) {
					ToastUtil.showLong(mContext, R.string.input_user);
					return;
				}
				doSave();
				break;
		}
	}

}
