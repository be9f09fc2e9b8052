/*
 * Lets the user pick a product type, with three buttons that each start the first screen of a
 * different wizard: router, extender or mesh net.
 */
package com.lanmerix.soft.route_new.wizard;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.R;

/**
 * 选择产品类型(ROUTER, EXTENDER, MESH NET)
 */
public class SelectProductController extends BaseActivity {

    @Override
    public void initView() {
        setTitle(R.string.wizard);
        Button btnRouter = (Button) findViewById(R.id.btnRouter);
        btnRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectProductController.this, FirstRouterController.class);
                startActivity(intent);
            }
        });

        Button btnExtender = (Button) findViewById(R.id.btnExtender);
        btnExtender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectProductController.this, FirstExtenderController.class);
                startActivity(intent);
            }
        });

        // Only the mesh path finishes this activity, so pressing back from the router or extender
        // wizard returns here, while back from the mesh wizard does not.
        Button btnMeshNet = (Button) findViewById(R.id.btnMeshNet);
        btnMeshNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectProductController.this, MeshOneController.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_select_product;
    }


    public void ShowStatus(boolean isShow) {

    }

    /**
     * Home closes the screen, and true is returned for every item, so no menu item reaches the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
