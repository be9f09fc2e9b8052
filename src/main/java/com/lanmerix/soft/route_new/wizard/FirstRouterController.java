package com.lanmerix.soft.route_new.wizard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

/**
 * Router wizard, first step: instruction text and picture.
 * The button goes on to the router login. The extender and mesh steps reuse this screen with
 * their own text, picture and next step.
 */
public class FirstRouterController extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_mesh3_picture;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitle(R.string.finish_step1);
        ((TextView) findViewById(R.id.TitleText)).setText("");
        ((TextView) findViewById(R.id.textContent)).setText(contentId());
        ((ImageView) findViewById(R.id.statusimgV)).setImageResource(pictureId());
        Button nextBtn = (Button) findViewById(R.id.buttonNext);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
                // Finishing removes this step from the back stack once the next screen opens.
                finish();
            }
        });
    }

    protected int contentId() {
        return R.string.wizard_router_content;
    }

    protected int pictureId() {
        return R.mipmap.set_network_set;
    }

    protected void next() {
        new ActivityUtil(this).jumpToLoginWavlink(getClass().getSimpleName(), null);
    }
}
