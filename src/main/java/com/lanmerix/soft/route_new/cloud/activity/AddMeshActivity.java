/*
 * Lets the user enter a MAC address and sends it to the cloud as a mesh "add" command. A click on
 * round_text runs fieldCheck, and only if the address passes does doSave build the request and
 * hand it to a new CloudOperating with a one-off DataCallBack. initData stores the activity in
 * mContext, which the toast, shadow and callback code all use. On success the screen closes; on
 * error it stays open for another try.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMeshActivity extends BaseActivity {

    @BindView(R.id.main_ll) LinearLayout main_ll;
    @BindView(R.id.macAddress_et) EditText macAddress_et;
    @BindView(R.id.round_text) TextView round_text;
    @BindView(R.id.data_ll) LinearLayout data_ll;

    /**
     * Set in initData to this activity; every toast, dialog and CloudOperating call in this class
     * passes it as the context.
     */
    Activity mContext;
    Context context;
    JumpUtils jumpUtils;
    CloudOperating cloudOperating;


    @Override
    public int initLayout() {
        return R.layout.activity_add_mesh;
    }


    @OnClick({R.id.round_text})
    public void OnClick(View v){
        // Validation runs first, so an address that fails the check never reaches the network and
        // no loading dialog is shown for it.
        if(v.getId() == R.id.round_text){
            if(!fieldCheck()){
                return;
            }
            doSave();
        }
    }

    private boolean fieldCheck(){
        // On failure the toast shows the MAC input hint, and returning false stops OnClick before
        // doSave.
        if(!FieldCheckUtils.getInstance().checkMacAddress(macAddress_et.getText().toString())){
            ToastUtil.showShort(mContext, R.string.input_mac_check, false);
            return false;
        }
        return true;
    }

    private void doSave(){
        showLoading(R.string.prompt_save);
        // Both callbacks dismiss the loading dialog shown above. Only success calls finish, so
        // after an error the typed address stays on screen.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg2(mContext, errorMsg, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object _lastMsg) {
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                dismissLoading();
                mContext.finish();
            }
        };
        try {
            // The body nests req_value under "req" beside the callback name, giving
            // {"callback":"finishAddMesh","req":{"macAddress":<text>,"cmd":"add"}}. req_value is
            // also passed on its own with the "meshManage" key.
            JSONObject req_value = new JSONObject();
            req_value.put("macAddress", macAddress_et.getText());
            req_value.put("cmd", "add");

            JSONObject req_bodyJS = new JSONObject();
            req_bodyJS.put("callback", "finishAddMesh");
            req_bodyJS.put("req", req_value);
            // A fresh CloudOperating, tagged with this activity's name, is made for each save, and
            // the callback is attached before SetAttr starts the request.
            cloudOperating = CloudOperating.newInstance(mContext, "AddMeshActivity");
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(req_bodyJS, "meshManage", req_value);

        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }
    }



    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.label_meshDevice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
        ActivityUtil.setShadow(mContext, data_ll);
    }
    @Override
    public void initData() {
        mContext = this;
    }
}
