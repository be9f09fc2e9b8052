/*
 * Shows an about screen: a vertical list of two tappable rows and a label with the app's version
 * name. initData builds the row items, the adapter and the JumpUtils helper. initView then binds
 * the views, attaches that adapter and handles taps by row position, so initData has to run before
 * initView. Tapping the first row opens the product selection screen through startActivityClear.
 * The second row opens WebActivity on a speed test page.
 */
package com.lanmerix.soft.route_new.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.adpater.OnItemClickListener;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.utils.view.ButtonItem;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class AboutActivity extends BaseActivity {

    Disposable disposable;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.version_tv)
    TextView versionTv;

    private RecyclerCommonAdapter<ButtonItem> adapter;
    private ArrayList<ButtonItem> items = new ArrayList<>();

    BaseApplication application;
    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {

                // Positions match the order in which initData adds the items: 0 is the wizard row
                // and 1 is the network test row. Any other position is ignored, so adding a row
                // needs both places changed together.
                switch (position) {
                    case 0:

                        jumpUtils.startActivityClear(SelectProductController.class);
                        break;

                    case 1:

                        networkTest();

                        break;
                }

            }
        });

        setTitle("");

        // The label is the version string resource followed directly by the package version name,
        // so "Version " and "2.1.0" give "Version 2.1.0". If the name cannot be read, only the
        // prefix shows.
        versionTv.setText(getResources().getText(R.string.version) + getVersionName(this));

    }

    @Override
    public void initData() {

        jumpUtils = new JumpUtils(this);
        application = (BaseApplication) getApplicationContext();

        ButtonItem item = new ButtonItem();
        item.setTitleId(R.string.wizard);
        item.setImgId(R.mipmap.wizard_set);
        items.add(item);

        ButtonItem item1 = new ButtonItem();
        item1.setTitleId(R.string.menu_nettest_global);
        item1.setImgId(R.mipmap.nettest_icon);
        items.add(item1);

        // convert fills each row's text and icon from the resource ids stored on its ButtonItem.
        adapter = new RecyclerCommonAdapter<ButtonItem>(this,
                R.layout.about_item_layout, items) {

            @Override
            public void convert(RecyclerViewHolder holder, ButtonItem item) {

                holder.setText(R.id.set_tv, item.getTitleId());
                holder.setImageResource(R.id.set_iv, item.getImgId());

            }

        };

    }

    /**
     * Passes the page address, the screen title and a footnote to WebActivity under the keys url,
     * title and footNote.
     */
    private void networkTest() {
        JumpUtils jumpUtils = new JumpUtils(this);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://speedtest.example/");
        bundle.putString("title", getResources().getString(R.string.menu_nettest_global));
        bundle.putString("footNote", getResources().getString(R.string.nettest_note));
        jumpUtils.startActivity(WebActivity.class, bundle);
    }

    /**
     * Reads versionName for this app's own package. On NameNotFoundException the stack trace is
     * printed and an empty string is returned.
     */
    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
