/*
 * Builds and shows a picker dialog anchored to the bottom of the screen, with a scrolling list
 * filled from three queues: caller-supplied views, bitmaps, and name/value text rows. builder()
 * must run first because it inflates the layout, looks up every view and creates the Dialog. The
 * setters and add methods then fill fields and lists that show() turns into rows. On each show(),
 * a static one-second guard may drop the call; otherwise rows are rebuilt, the row whose select
 * key equals the default string gets a check mark, and a posted task scrolls toward that row. Row
 * clicks report a 1-based position to that item's listener.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPagerDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private LinearLayout ll_search;
    private ScrollView sLayout_content;
    /**
     * Set by either setTitle overload; it only chooses which background selectors setSheetItems
     * gives the rows.
     */
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private List<SheetItem_view> sheetItemList_view;
    private List<SheetItem_img> sheetItemList_img;
    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX to every row and letter; it stays 13 until
     * setTextSize resolves a dimension resource.
     */
    private float textSize = 13f;
    private Display display;
    /**
     * 1-based index of the last text row whose select equals default_value. It is 0 when no row
     * matches, and show() resets it before rebuilding.
     */
    int defaultY = 0 ;
    private boolean fullcreen = false;
    /**
     * Compared with each SheetItem.select; while it is empty, no check mark is shown and defaultY
     * stays 0.
     */
    String default_value = "";

    /**
     * Each constant carries a #RRGGBB string that setSheetItems passes to Color.parseColor for a
     * row's text colour.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#969696");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are process-wide singletons, so renaming one recolours that constant in
         * every dialog that uses it.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The default Display is kept for the sheet's minimum width and for the full-screen height in
     * setSheetItems.
     */
    public SelectPagerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every view field and the dialog stay null until this runs, so calling setters or show()
     * before it throws NullPointerException.
     */
    public SelectPagerDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_select_pager, null);

        // The minimum width equals the display width, so the sheet spans the screen horizontally.
        view.setMinimumWidth(display.getWidth());
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);

        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);

        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        tvAppTitle = (TextView) view.findViewById(R.id.tv_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        appBar_layout = view.findViewById(R.id.appBar_layout);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        // Cancel and back only dismiss the dialog; no item listener is called.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y set to 0 pins the window to the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * The argument is a dimension resource id, not a size. Its resolved pixel value replaces the
     * first assignment; for example, a dimension of 42px makes the title, cancel, rows and letters
     * 42px. Rows built by a later show() pick it up.
     */
    public SelectPagerDialog setTextSize(int textSizeto) {
        textSize = textSizeto;
        textSize = context.getResources().getDimension(textSizeto);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    /**
     * The text goes to the app-bar title view, and txt_title ends hidden. showTitle still becomes
     * true, which changes the row backgrounds.
     */
    public SelectPagerDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        tvAppTitle.setText(title);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    /**
     * Unlike the String overload, this keeps txt_title visible, leaves the app-bar title unchanged
     * and reapplies the current textSize.
     */
    public SelectPagerDialog setTitle(int titleIdto) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(titleIdto);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    public SelectPagerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SelectPagerDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The color argument is a resource id later passed to setBackgroundResource. The list is never
     * cleared, so items accumulate across calls.
     */
    public SelectPagerDialog addSheetItem_img(int id, Bitmap bitmap,
                                              int color, OnSheetItemClickListener listener) {
        if (sheetItemList_img == null) {
            sheetItemList_img = new ArrayList<SheetItem_img>();
        }
        sheetItemList_img.add(new SheetItem_img(id, bitmap, color,
                listener));
        return this;
    }

    /**
     * The same View object is re-added on every show(); setSheetItems_view first detaches it from
     * any earlier parent.
     */
    public SelectPagerDialog addSheetItem_view(int id, View view,
                                               int color, OnSheetViewClickListener listener) {
        if (sheetItemList_view == null) {
            sheetItemList_view = new ArrayList<SheetItem_view>();
        }
        sheetItemList_view.add(new SheetItem_view(id, view, color,
                listener));
        return this;
    }

    /**
     * Appends one row with an empty select, so this row can never match a non-empty default and
     * never gets the check mark.
     */
    public SelectPagerDialog addSheetItem(String strItem, String strItem1,
                                          SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, strItem1, color,
                listener));
        return this;
    }
    public SelectPagerDialog addSheetItem(ArrayList<Map<String, String>> list_str,
                                          SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        } else {
            sheetItemList.clear();
        }
        for (Map<String, String> item : list_str) {
            // TextUtils.isEmpty treats a missing key (null) and "" alike, so both use the
            // constructor that keeps select empty.
            if(TextUtils.isEmpty(item.get("select"))){
                sheetItemList.add(new SheetItem(item.get("name"), item.get("value"), color,
                        listener));
            } else{
                sheetItemList.add(new SheetItem(item.get("name"), item.get("value"), item.get("select"), color,
                        listener));
            }
        }
        return this;
    }

    /**
     * The rows added here survive only when there are no text rows, because setSheetItems clears
     * lLayout_content whenever sheetItemList is non-empty.
     */
    private void setSheetItems_view() {
        if (sheetItemList_view == null || sheetItemList_view.size() <= 0) {
            return;
        }
        int size = sheetItemList_view.size();
        for (int i = 1; i <= size; i++) {
            SheetItem_view sheetItem_view = sheetItemList_view.get(i - 1);
            final View view = sheetItem_view.view;
            final OnSheetViewClickListener listener = sheetItem_view.viewClickListener;
            // A View can have only one parent, and addView would throw IllegalStateException for a
            // view still attached from an earlier show().
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            lLayout_content.addView(view);
            float dimension = context.getResources().getDimension(R.dimen.y35);

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
            // Positions passed to listeners are 1-based: the first item reports 1.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(finalI);

                }
            });
            // onInit runs once per show(), after the view is attached and its click handler set,
            // so a listener may restyle or override it there.
            listener.onInit(view);
        }
    }

    /**
     * A new ImageView is created per item on every show(); a row's click reports its 1-based
     * position but does not dismiss the dialog.
     */
    private void setSheetItems_img() {
        if (sheetItemList_img == null || sheetItemList_img.size() <= 0) {
            return;
        }
        int size = sheetItemList_img.size();
        for (int i = 1; i <= size; i++) {
            SheetItem_img sheetItem_img = sheetItemList_img.get(i - 1);
            int imgId = sheetItem_img.imgId;
            final Bitmap bitmap = sheetItem_img.bitmap;
            final OnSheetItemClickListener listener = sheetItem_img.itemClickListener;
            ImageView view = new ImageView(context);
            view.setImageBitmap(bitmap);
            lLayout_content.addView(view);
            view.setBackgroundResource(sheetItem_img.color);
            float dimension = context.getResources().getDimension(R.dimen.y35);

            view.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(finalI);
                }
            });
        }
    }

    private boolean SearchItems(String seach){
        ToastUtil.showLong(context ,0+"",true);
        return false;

    }

    /**
     * Rebuilds the A–Z strip from scratch each time, so repeated show() calls do not stack
     * letters.
     */
    private void setSearchItems(){
        ll_search.removeAllViews();
        String [] ss = {"A",
                "B","C","D","E","F","G","H",
                "I","J","K","L","M","N",
                "O","P","Q","R","S",
                "T","U","V","W","X","Y",
                "Z"};
        for(int i = 0 ;i<ss.length ;i++){
            // Height 0 with weight 1 lets the 26 letters share the strip's height equally when
            // ll_search lays out vertically.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            lParams.weight = 1;
            TextView btn = new TextView(context);
            btn.setText(ss[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btn.setGravity(Gravity.LEFT);
            btn.setPadding(0, 0, 0, 0);
            btn.setLayoutParams(lParams);
            final String strSearch = ss[i];
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchItems(strSearch);
                }
            });
            ll_search.addView(btn);
        }
    }

    /**
     * Returned by getMsg whatever result code is passed.
     */
    String resultMsg = "页面返回值";
    /**
     * After the loop this holds the last row built; show() reads its height.
     */
    private RelativeLayout defaultLayout = null ;
    /**
     * Called after the view and image rows in show(). It builds one RelativeLayout row per
     * SheetItem: name on the left, value on the right, and a hidden check mark just left of the
     * value.
     */
    private void setSheetItems() {
        // With no text rows, the content is not cleared and the letter strip is not rebuilt.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        // This also removes the view and image rows show() added just before.
        lLayout_content.removeAllViews();

        int size = sheetItemList.size();

        if (size >= 7) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
        }

        // Full-screen mode must be set before show(), since it is read only here.
        if(isFullcreen()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight();
            sLayout_content.setLayoutParams(params);
            sLayout_content.setBackgroundColor(context.getResources().getColor(R.color.white));
            // ll_search receives the very same LayoutParams object, so both views take the display
            // height and a later change through either affects both.
            params = (RelativeLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight();
            ll_search.setLayoutParams(params);
        }
        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final String strItem = sheetItem.name;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // The row, not the text view, owns the click handler, so taps anywhere in it count.
            RelativeLayout llLayout = new RelativeLayout(context);
            llLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView textView0 = new TextView(context);
            textView0.setText(sheetItem.value);
            textView0.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView0.setGravity(Gravity.CENTER);
            // 50px right padding keeps the value off the row's right edge.
            textView0.setPadding(0, 0, 50, 0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(-2,-2);
            params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params0.addRule(RelativeLayout.CENTER_VERTICAL);
            textView0.setLayoutParams(params0);

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);

            TextView textView2 = new TextView(context);
            textView2.setText("√");
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView2.setGravity(Gravity.CENTER);
            textView2.setBackground( context.getResources().getDrawable( R.drawable.shape_bgred_corner));
            textView2.setTextColor(context.getResources().getColor(R.color.white));
            textView2.setPadding(15, 0, 15, 0);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2,-2);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 139px right margin places the check mark left of the value text, which sits at
            // the right edge.
            params2.setMargins(0,0,139,0);
            textView2.setLayoutParams(params2);

            // Starts invisible; only the first row matching the default is made visible below.
            textView2.setVisibility(View.INVISIBLE);
            // 背景图片
            if (size == 1) {
                if (showTitle) {
                    textView
                            .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView
                            .setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        textView
                                .setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView
                                .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView
                                .setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView
                                .setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView
                                .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }

            }

            // 字体颜色
            if (color == null) {
                textView.setTextColor(Color
                        .parseColor(SheetItemColor.Blue.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }
            if(!TextUtils.isEmpty(default_value)){
                if(default_value.equals(sheetItem.select)){
                    // Only the first matching row shows the check, yet defaultY keeps the last
                    // match. With matches at rows 2 and 5, row 2 is checked and the scroll targets
                    // row 5.
                    if(defaultY == 0){
                        textView2.setVisibility(View.VISIBLE);
                    }
                    defaultY = i;
                }else{
                    textView2.setVisibility(View.INVISIBLE);
                }
            }
            defaultLayout = llLayout;
            // 高度
            float holdHeight = context.getResources().getDimension(R.dimen.y35);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setMinHeight((int) holdHeight);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(50,0,0,0);
            llLayout.addView(textView);
            llLayout.addView(textView0);
            llLayout.addView(textView2);

            // 点击事件
            final int finalI = i;
            // The listener runs before dismiss, so it can still read this dialog's state.
            llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(finalI);
                    dialog.dismiss();
                }
            });

            lLayout_content.addView(llLayout);
        }
        setSearchItems();
    }

    /**
     * Each show() rebuilds every row from the stored lists, so items added between calls appear on
     * the next one.
     */
    public void show() {
        // A call within the guard window returns silently, without rebuilding or showing.
        if (checkBusy()) {
            return;
        }
        defaultY = 0 ;
        setSheetItems_view();
        setSheetItems_img();
        setSheetItems();
        dialog.show();
        // Posting defers the measurement until after show(), because rows not yet laid out report
        // height 0.
        sLayout_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 滚动到默认选中项前三行的位置
                int scrollForDefaultHeight = 0;
                if (defaultLayout != null) {
                    scrollForDefaultHeight = defaultLayout.getHeight();
                }
                int scrollForDefaultCount = 0;
                int scrollForDefaultY = scrollForDefaultHeight * (defaultY);
                scrollForDefaultCount = defaultY;
                // The cast requires the ScrollView's only child to be a LinearLayout, the row
                // container.
                LinearLayout childAt = (LinearLayout) sLayout_content.getChildAt(0);
                scrollForDefaultY = 0;
                // Sums the heights of the rows before the fourth-from-default row. For example,
                // defaultY=6 adds rows 1–3, so row 4 scrolls to the top and row 6 is the third row
                // visible. When defaultY is 3 or less, the loop does not run and the list stays at
                // the top.
                for(int index = 0 ;index<scrollForDefaultCount - 3 ; index++){
                    View lay = childAt.getChildAt(index);
                    int h = lay.getHeight();
                    scrollForDefaultY += h;
                }
                sLayout_content.scrollTo(0,scrollForDefaultY);
            }
        }, 1);

    }

    public String getMsg(int resultCode) {
        return resultMsg;
    }

    /**
     * Sizes the window of the dialog passed in, which may differ from this sheet's own dialog, to
     * the display's full pixel width and height.
     */
    public void setDialogMatchParent(Dialog dialog) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int density2 = metrics.densityDpi;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width=width;
        lp.height=height;
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Converts dp to pixels as dp*densityDpi/160 in integer arithmetic, multiplying first. For
     * example, 300 at 480 dpi gives 900px, and 7 at 240 dpi gives 1680/160 = 10px after
     * truncation.
     */
    public void setDialogWidthAndHeight(Dialog dialog, int width2, int height2) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int density2 = metrics.densityDpi;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width2 * density2/160;
        lp.height = height2 * density2/160;
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * which is the 1-based position of the item within its own list.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * onInit gets the caller's view once per show(), after it is attached; onClick gets its
     * 1-based position.
     */
    public interface OnSheetViewClickListener {
        void onInit(View view);
        void onClick(int which);
    }

    /**
     * Holds one image row; color is a resource id used as the ImageView background.
     */
    public class SheetItem_img {
        int imgId;
        Bitmap bitmap;
        int color;

        OnSheetItemClickListener itemClickListener;

        public SheetItem_img(int imgId, Bitmap bitmap, int color,
                             OnSheetItemClickListener itemClickListener) {
            this.imgId = imgId;
            this.bitmap = bitmap;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Holds a caller-owned view that is moved into the list on each show().
     */
    public class SheetItem_view {
        int viewId;
        View view;
        int color;

        OnSheetViewClickListener viewClickListener;

        public SheetItem_view(int viewId, View view, int color,
                              OnSheetViewClickListener viewClickListener) {
            this.viewId = viewId;
            this.view = view;
            this.color = color;
            this.viewClickListener = viewClickListener;
        }
    }

    /**
     * name is shown on the left, value on the right, and select is the key compared with the
     * default.
     */
    public class SheetItem {
        String name;
        String value;
        /**
         * Empty by default, so rows built without a select value never match a non-empty default.
         */
        String select="";
        SheetItemColor color;

        OnSheetItemClickListener itemClickListener;

        public SheetItem(String name, String value, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.value = value;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
        public SheetItem(String name, String value, String select, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.value = value;
            this.select = select;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public boolean isFullcreen() {
        return fullcreen;
    }

    /**
     * Returns this for chaining; it takes effect on the next show().
     */
    public SelectPagerDialog setFullcreen(boolean fullcreen) {
        this.fullcreen = fullcreen;
        return this;
    }

    /**
     * Static, so one flag covers every instance in the process; it is volatile so the timer
     * thread's reset is visible to the UI thread.
     */
    static volatile boolean busy;
    private AppBarLayout appBar_layout;
    private ImageView back_iv;
    TextView tvAppTitle;

    public SelectPagerDialog setDefault(String message) {
        this.default_value = message ;
        return this;
    }

    // 防止重复弹出：1秒内的重复调用被忽略
    private boolean checkBusy() {
        // The busy flag is static, so this one-second guard is shared by every SelectPagerDialog
        // instance. Only the call that sets busy schedules its clear one second later.
        // Returns true if another show() ran within roughly the last second. The first caller sets
        // busy and goes on.
        if (busy)
            return true;
        else
            setBusy(true);
        // The reset runs on a plain background thread. If the sleep is interrupted, the flag is
        // cleared at once.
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
     * Being public and static, any caller can lift or impose the one-second guard for all
     * instances.
     */
    public static void setBusy(boolean busy) {
        SelectPagerDialog.busy = busy;

    }
}
