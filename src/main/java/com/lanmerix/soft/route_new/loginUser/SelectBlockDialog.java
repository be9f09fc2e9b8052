/*
 * Builds and shows a bottom-anchored Android dialog whose scrollable column holds text rows, image
 * rows or caller-supplied views, each wired to a listener that receives its 1-based position.
 * builder() must run first, since it inflates the layout and creates the Dialog that the setters
 * and show() use; the add methods only collect items, and show() turns them into views. Text rows
 * whose select value equals the default get a check mark and are scrolled into view. In language
 * mode a row click saves the chosen language, relabels the rows and shows the dialog again instead
 * of calling the listener, and a later back press posts an EventBus event. A static busy flag
 * makes show() return early while it is set.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.LanguagePager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectBlockDialog {

    /**
     * Compared with each text row's select value in setSheetItems(); while it is empty no row is
     * marked.
     */
    String default_value = "";
    /**
     * Static, so it is shared by every instance: while true, show() returns without showing. It is
     * cleared by any text-item click, or by a background thread one second after the show() call
     * that set it.
     */
    static boolean busy = false;
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private ImageView back_iv;
    /**
     * Set by either setTitle(); it only changes which background drawables the text rows get,
     * since txt_title itself ends up GONE.
     */
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private List<SheetItem_img> sheetItemList_img;
    private List<SheetItem_view> sheetItemList_view;
    private ArrayList<Map<String, String>> strItems;
    private Display display;
    /**
     * Text size in pixels for rows built by show(); setTextSize() replaces it with a dimension's
     * pixel value, so call that before show().
     */
    private float textSize = 13f;
    /**
     * 1-based position of the last text row whose select matched default_value; show() scrolls by
     * it. It changes only on a match, so it keeps its value across rebuilds.
     */
    int defaultY = 0;
    /**
     * After setSheetItems() this holds the last row built, not the matched one.
     */
    private RelativeLayout defaultLayout = null;
    private boolean fullcreen = false;
    TextView tvAppTitle;

    private boolean isConfigLanguage = false;
    /**
     * Listener of the row last clicked in language mode; backCheck() calls it with 1.
     */
    OnSheetItemClickListener mListener;

    public boolean isConfigLanguage() {
        return isConfigLanguage;
    }

    public SelectBlockDialog setConfigLanguage(boolean configLanguage) {
        isConfigLanguage = configLanguage;
        return this;
    }

    /**
     * Only looks up the default display; builder() must follow before any other setter.
     */
    public SelectBlockDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SelectBlockDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_select_block, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        tvAppTitle = (TextView) view.findViewById(R.id.tv_title);

        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        // The back arrow and the hardware back key both run backCheck() before dismissing; the
        // cancel text only dismisses, so it posts no language event.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backCheck();
                dialog.dismiss();
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom-left with zero offset; together with the minimum width set to the
        // screen width, the sheet spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 点击返回键监听事件
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 limits this to the first event of a press; returning false
                // leaves the key unconsumed, so the Dialog's default key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    backCheck();
                    dialog.dismiss();
                }
                return false;
            }
        });
        return this;
    }

    public SelectBlockDialog setTextSize(int size) {
        textSize = size;
        // The int is a dimension resource id; getDimension turns it into pixels, replacing the raw
        // id assigned just above.
        textSize = context.getResources().getDimension(size);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    public SelectBlockDialog setTitle(String title) {
        showTitle = true;
        // The title text ends up in tvAppTitle; txt_title is shown, filled and then hidden, so it
        // is GONE afterwards.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        tvAppTitle.setText(title);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    public SelectBlockDialog setTitle(int title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvAppTitle.setText(title);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    public SelectBlockDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SelectBlockDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SelectBlockDialog addSheetItem_img(int imgId, Bitmap bitmap, int color, OnSheetItemClickListener listener) {
        if (sheetItemList_img == null) {
            sheetItemList_img = new ArrayList<SheetItem_img>();
        }
        // Rows are drawn from the bitmap, and color is applied as a background resource id.
        sheetItemList_img.add(new SheetItem_img(imgId, bitmap, color, listener));
        return this;
    }

    public SelectBlockDialog addSheetItem_view(int viewId, View view, int color, OnSheetViewClickListener listener) {
        if (sheetItemList_view == null) {
            sheetItemList_view = new ArrayList<SheetItem_view>();
        }
        // The View passed in is itself attached to the dialog's column by show().
        sheetItemList_view.add(new SheetItem_view(viewId, view, color, listener));
        return this;
    }

    public SelectBlockDialog addSheetItem(String Name, String Value, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(Name, Value, color, listener));
        return this;
    }

    public SelectBlockDialog addSheetItem(ArrayList<Map<String, String>> strItems, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // Replaces any earlier text rows. Each map supplies name, value and an optional select; a
        // missing or empty select uses the constructor that leaves select empty, so that row never
        // matches a default.
        this.strItems = strItems;
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        } else {
            sheetItemList.clear();
        }
        for (Map<String, String> map : strItems) {
            if (TextUtils.isEmpty(map.get("select"))) {
                sheetItemList.add(new SheetItem(map.get("name"), map.get("value"), color,
                        listener));
            } else {
                sheetItemList.add(new SheetItem(map.get("name"), map.get("value"), map.get("select"), color,
                        listener));
            }
        }
        return this;
    }

    /**
     * 动态给LinearLayout 增加自定义View条目
     */
    private void setSheetItems_view() {
        // Runs before the image and text builders in show(); setSheetItems() clears the column
        // when there is at least one text row, so these views remain only in dialogs without text
        // rows.
        if (sheetItemList_view == null || sheetItemList_view.size() <= 0) {
            return;
        }

        int size = sheetItemList_view.size();

        for (int i = 1; i <= size; i++) {
            SheetItem_view sheetItem_view = sheetItemList_view.get(i - 1);
            View view = sheetItem_view.view;
            final int index = i;
            final OnSheetViewClickListener listener = sheetItem_view.viewClickListener;
            // A View can have only one parent and addView throws if it already has one, so
            // detaching first lets show() run again with the same views.
            lLayout_content.removeView(view);
            lLayout_content.addView(view);
            float scale = context.getResources().getDimension(R.dimen.y35);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            // 给每一项增加单击事件
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                }
            });
            // onInit runs on every show(), after the view is attached and its click handler is
            // set.
            listener.onInit(view);

        }

    }

    /**
     * 动态给LinearLayout 增加图片条目
     */
    private void setSheetItems_img() {
        if (sheetItemList_img == null || sheetItemList_img.size() <= 0) {
            return;
        }

        int size = sheetItemList_img.size();

        for (int i = 1; i <= size; i++) {
            SheetItem_img sheetItem_img = sheetItemList_img.get(i - 1);
            int imgId = sheetItem_img.imgId;
            Bitmap bitmap = sheetItem_img.bitmap;
            final int index = i;
            final OnSheetItemClickListener listener = sheetItem_img.itemClickListener;
            // A new ImageView is created on each call rather than reused.
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            lLayout_content.addView(imageView);
            imageView.setBackgroundResource(sheetItem_img.color);
            float scale = context.getResources().getDimension(R.dimen.y35);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            // 给每一项增加单击事件
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                }
            });

        }

    }

    /**
     * 动态给LinearLayout 增加按钮
     */
    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        // Clears everything, including the views and images added just before, so each show()
        // rebuilds the text rows from scratch.
        lLayout_content.removeAllViews();

        int size = sheetItemList.size();

        if (size >= 7) {
            LayoutParams params2 = (LayoutParams) sLayout_content
                    .getLayoutParams();
        }

        // Full-screen mode stretches the scroll area to the display height; setFullcreen() must be
        // called before show().
        if (isFullcreen()) {
            LayoutParams params2 = (LayoutParams) sLayout_content
                    .getLayoutParams();
            params2.height = display.getHeight();
            sLayout_content.setLayoutParams(params2);
        }

        // Positions are 1-based: i is passed to the listener and stored in defaultY.
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.name;
            SheetItemColor color = sheetItem.color;
            final int index = i;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            RelativeLayout itemLayout = new RelativeLayout(context);
            LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(itemParams);

            TextView tv_right = new TextView(context);
            tv_right.setText(sheetItem.value);
            tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_right.setGravity(Gravity.CENTER);
            tv_right.setPadding(0, 0, 50, 0);
            RelativeLayout.LayoutParams itemParams_right = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemParams_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemParams_right.addRule(RelativeLayout.CENTER_VERTICAL);

            tv_right.setLayoutParams(itemParams_right);


            TextView tv_content = new TextView(context);
            tv_content.setText(strItem);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_content.setGravity(Gravity.CENTER);

            TextView tv_selected = new TextView(context);
            tv_selected.setText("√");
            tv_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_selected.setGravity(Gravity.CENTER);
            tv_selected.setBackground(context.getResources().getDrawable(R.drawable.shape_bgred_corner));
            tv_selected.setTextColor(context.getResources().getColor(R.color.white));
            tv_selected.setPadding(15, 0, 15, 0);
            RelativeLayout.LayoutParams itemParams_selected = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemParams_selected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemParams_selected.addRule(RelativeLayout.CENTER_VERTICAL);
            // The check mark sits 139 px in from the right edge, while the value text has 50 px of
            // right padding; both are vertically centred.
            itemParams_selected.setMargins(0, 0, 139, 0);
            tv_selected.setLayoutParams(itemParams_selected);
            // Hidden until the row's select value matches default_value below.
            tv_selected.setVisibility(View.INVISIBLE);
            // 背景图片
            if (size == 1) {
                if (showTitle) {
                    tv_content.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    tv_content.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        tv_content.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        tv_content.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        tv_content.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        tv_content.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        tv_content.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // A null color falls back to Blue.
            if (color == null) {
                tv_content.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getName()));
            } else {
                tv_content.setTextColor(Color.parseColor(color.getName()));
            }

            // An empty default marks nothing; if several rows share the select value, each gets a
            // check and defaultY ends on the last of them.
            if (!TextUtils.isEmpty(default_value)) {
                if (default_value.equals(sheetItem.select)) {
                    tv_selected.setVisibility(View.VISIBLE);

                    defaultY = i;
                }
            }

            defaultLayout = itemLayout;

            // 高度控制
            float scale = context.getResources().getDimension(R.dimen.y35);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            tv_content.setLayoutParams(params);
            // The row is at least as tall as the y35 dimension in pixels; longer text can make it
            // taller.
            tv_content.setMinHeight((int) scale);

            tv_content.setGravity(Gravity.CENTER_VERTICAL);
            tv_content.setPadding(50, 0, 0, 0);

            // Children are added in this order, so the check mark is drawn over the value text
            // where they overlap.
            itemLayout.addView(tv_content);
            itemLayout.addView(tv_right);
            itemLayout.addView(tv_selected);
            // 给每一个按钮增加单击事件
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In language mode the click applies the language and rebuilds the open dialog
                    // instead of calling the listener or dismissing; the listener is kept for
                    // backCheck().
                    if (isConfigLanguage()) {
                        mListener = listener;
                        changeAppLanguage(sheetItem.select);
                    } else {
                        listener.onClick(index);
                        dialog.dismiss();
                    }
                    // Clearing busy lets the next show() run at once rather than after the
                    // one-second timer. In language mode this runs after changeAppLanguage()
                    // returns, so the show() inside it is still subject to any flag set earlier.
                    SelectBlockDialog.setBusy(false);
                }
            });
            lLayout_content.addView(itemLayout);
        }
    }

    public void show() {
        // A call made while busy is set returns without building or showing anything.
        if (checkBusy()) {
            return;
        }
        setSheetItems_view();
        setSheetItems_img();
        setSheetItems();
        dialog.show();
        // Posted rather than run inline so the rows can be laid out first; before layout their
        // heights read as 0.
        sLayout_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = 0;
                int height = 0;

                if (defaultLayout != null) {
                    height = defaultLayout.getHeight();
                }
                int y = defaultY;

                // The scroll view's first child is cast to LinearLayout; its children are the rows
                // built above.
                LinearLayout firstChild = (LinearLayout) sLayout_content.getChildAt(0);

                // 滚动到默认选中项附近
                for (int i = 0; i < defaultY - 3; i++) {
                    offset += firstChild.getChildAt(i).getHeight();
                }

                sLayout_content.scrollTo(0, offset);
            }
        }, 1);

        ActivityUtil.setShadow(context, txt_title);
        ActivityUtil.setShadow(context, lLayout_content);
        ActivityUtil.setShadow(context, sLayout_content);


    }


    public String getMsg(int i) {
        // Returns resultMsg whatever i is.
        return resultMsg;
    }


    public static enum SheetItemColor {
        /**
         * Each constant holds a hex string that setSheetItems() passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#969696");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // Enum constants are shared singletons, so this changes the colour for every later
            // dialog in the process. The new value must be a string Color.parseColor accepts, or
            // building the rows throws.
            this.name = name;
        }
    }

    String resultMsg = "页面返回值";

    public static interface OnSheetItemClickListener {
        /**
         * which is the 1-based position of the clicked row among rows of its own kind; backCheck()
         * also passes 1.
         */
        void onClick(int which);
    }

    public static interface OnSheetViewClickListener {
        void onClick(int which);

        void onInit(View view);
    }

    // 全屏显示
    public void setDialogMatchParent(Dialog dialog) {
        // Sizes the given dialog's window to the full screen in pixels, using the default
        // display's metrics.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels; // 屏幕宽度（像素）
        int screenHeight = displayMetrics.heightPixels; // 屏幕高度（像素）
        float density = displayMetrics.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int screenDpi = displayMetrics.densityDpi; // 屏幕密度dpi（120 / 160 / 240）

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = screenWidth;
        params.height = screenHeight;
        dialog.getWindow().setAttributes(params);
    }

    // 按照自己定义的高宽显示
    public void setDialogWidthAndHeight(Dialog dialog, int screenWidth, int screenHeight) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int pixelWidth = displayMetrics.widthPixels; // 屏幕宽度（像素）
        int pixelHeight = displayMetrics.heightPixels; // 屏幕高度（像素）
        float density = displayMetrics.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int screenDpi = displayMetrics.densityDpi; // 屏幕密度dpi（120 / 160 / 240）

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The arguments are taken as dp and converted by dpi/160: 300 at 480 dpi gives 300 * 480 /
        // 160 = 900 px. Multiplying first keeps the integer division from truncating the ratio.
        int width = screenWidth * screenDpi / 160;
        int height = screenHeight * screenDpi / 160;
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing dialog; the add methods create
     * them.
     */
    public class SheetItem {
        String name;
        String value;
        /**
         * Empty unless given, so rows built with the four-argument constructor never match a
         * default.
         */
        String select = "";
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

    public boolean isFullcreen() {
        return fullcreen;
    }

    public SelectBlockDialog setFullcreen(boolean fullcreen) {
        this.fullcreen = fullcreen;
        return this;
    }


    public SelectBlockDialog setDefault(String def) {
        // Matched against each text row's select value, not its name or value, when show() builds
        // the rows.
        default_value = def;
        return this;
    }

    // 一秒后自动解除忙碌状态，防止重复弹出
    private boolean checkBusy() {
        // Returning false lets show() proceed. The flag is set before the timer thread starts, and
        // an interrupt during the sleep only ends the wait early; the flag is still cleared.
        if (busy) {
            return true;
        }
        setBusy(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SelectBlockDialog.setBusy(false);
            }
        });
        thread.start();
        return false;
    }

    public static void setBusy(boolean busy) {
        // Public and static, so code outside this class can also reset the guard.
        SelectBlockDialog.busy = busy;
    }


    public void backCheck() {
        // Does nothing outside language mode. In language mode it calls the stored listener with
        // 1, if a row was clicked earlier, and then posts a CHANGEAPPLANGUAGE event to the default
        // EventBus.
        if (isConfigLanguage()) {
            if (mListener != null) {
                mListener.onClick(1);
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.CHANGEAPPLANGUAGE));
        }
    }

    public void changeAppLanguage(String select) {
        // Below API 21 nothing happens: no preference is written and no rebuild runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The chosen row's select value is saved under "param_appLang", and then LanguagePager
            // applies the language to context.
            Prefs.with(context).write("param_appLang", select);
            LanguagePager languagePager = new LanguagePager(context);
            languagePager.changeAppLanguage(context);
            // Moves the check mark to the chosen row on the rebuild.
            default_value = select;

            String[] data = context.getResources().getStringArray(R.array.sp_appLang);
            // Relabels the rows by position from R.array.sp_appLang; the array must not be longer
            // than sheetItemList, or get(j) throws.
            for (int j = 0; j < data.length; j++) {
                String s = data[j];
                sheetItemList.get(j).name = s;
            }

            // The title strings are read after the language change, and show() then rebuilds the
            // rows, subject to the busy check.
            setTitle(context.getResources().getString(R.string.choose) + " " + context.getResources().getString(R.string.menu_language));
            show();
        } else {
            return;
        }
    }
}
