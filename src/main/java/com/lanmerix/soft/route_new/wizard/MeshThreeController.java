/*
 * Shows the third step of adding a Mesh device: a picture of the satellite positions with three
 * ripple animations over it, and a Next button that sends the user on to the Meshgo login and
 * closes this screen. initView sets the text, image and ripples. onMessageEvent reacts to a
 * FINISHCURRENT event by opening the Wavlink login, and the home menu item closes the activity.
 */
package com.lanmerix.soft.route_new.wizard;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.view.RippleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加Mesh设备 --- 启动并输入说明图片
 * 此后就跳转到登录界面.
 */
public class MeshThreeController extends BaseActivity {

    private LoadingDialog mLoadingDialog;

    private void jumpToLogin() {
        new ActivityUtil(MeshThreeController.this).jumpToLoginWavlink("MeshThreeController",null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        TextView textContent=(TextView) findViewById(R.id.textContent);
        textContent.setText(R.string.Mesh_content3);
        ImageView imgV=(ImageView) findViewById(R.id.statusimgV);
        imgV.setImageDrawable(getResources().getDrawable(R.mipmap.position_mesh_satellites));
        TextView title=(TextView) findViewById(R.id.TitleText);
        // The window title becomes finish_step3, while the TitleText view in the layout is set to
        // an empty string.
        setTitle(R.string.finish_step3);


        title.setText("");

        RippleView rppV1=(RippleView) findViewById(R.id.rippleView1);
        rppV1.setVisibility(View.VISIBLE);
        // -1 is the packed ARGB int for opaque white. Each of the three ripples starts at diameter
        // 0 and grows to 20.
        rppV1.setRippleColor(-1);
        rppV1.setStartDiameter(0);
        rppV1.setEndDiameter(20);
        // Raises the ripple above its siblings so it draws on top of the picture.
        rppV1.bringToFront();
        rppV1.onStart();

        RippleView rppV2=(RippleView) findViewById(R.id.rippleView2);
        rppV2.setVisibility(View.VISIBLE);
        rppV2.setRippleColor(-1);
        rppV2.setStartDiameter(0);
        rppV2.setEndDiameter(20);
        rppV2.bringToFront();
        rppV2.onStart();

        RippleView rppV=(RippleView) findViewById(R.id.rippleView);
        rppV.setVisibility(View.VISIBLE);
        rppV.setRippleColor(-1);
        rppV.setStartDiameter(0);
        rppV.setEndDiameter(20);
        rppV.bringToFront();
        rppV.onStart();


        final Button nextBtn=(Button) findViewById(R.id.buttonNext);
        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Finishing right after starting the login removes this step from the back stack.
                new ActivityUtil(MeshThreeController.this).jumpToLoginMeshgo("MeshThreeController",null);
                finish();
            }
        });

    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_mesh3_picture;
    }



    /**
     * Returns true for every item, so the platform's own handling of any menu item is skipped.
     * Only home does anything here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

        }
        return true;
    }

    /**
     * Set in initData. Nothing shown here reads it.
     */
    JumpUtils jumpUtils;

    @Override
    public void initData() {   // 跳转工具
        jumpUtils = new JumpUtils(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Calls the BaseActivity handling first, then handles FINISHCURRENT here. Other states get
     * nothing beyond the superclass.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 5: 退出登录
        switch (event.getState()) {
            case MessageEvent.FINISHCURRENT:
                logout();
                break;
        }
    }

    /**
     * Unlike the Next button, this goes to the Wavlink login and does not finish this activity.
     */
    private void logout(){
        new ActivityUtil(MeshThreeController.this).jumpToLoginWavlink("MeshThreeController",null);
    }

}
