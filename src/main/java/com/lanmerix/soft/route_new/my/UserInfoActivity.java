/*
 * Shows and edits the signed-in user's profile as a list. initData builds ItemDto rows from the
 * LoginBean held by BaseApplication and an adapter whose row clicks open a picker or dialog for
 * each field. initView binds the views, adds a header with avatar, account id and first name, and
 * starts a clock that ticks once a second. Row edits go through preUpdateData, which re-runs
 * PreLogin, sends the field through AccountManager.updateData, and refreshes the row or text view
 * only on success. Phone and email edits go to separate activities and return through
 * onActivityResult, as does an avatar picked from the gallery; mHelper carries the clicked row
 * between a phone or email click and that result.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.CommAdapter.BaseViewHolder;
import com.lanmerix.soft.common.utils.CommAdapter.CommonAdapter;
import com.lanmerix.soft.common.utils.StringUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.view.CircleImageView;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FileUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.view.AlertEditDialog;
import com.lanmerix.soft.route_new.utils.view.EditDialog;
import com.lanmerix.soft.route_new.utils.view.EditDialog2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Rows behind adapter, in display order; preUpdateData and onActivityResult change a row's
     * hint by indexing this list with a view holder's position, then call notifyDataSetChanged.
     */
    List<ItemDto> datas = new ArrayList<>();
    LoginBean loginBean;
    Activity mActivity;
    CommonAdapter<ItemDto> adapter;
    String account_type = "";
    UserInfoForApp userInfo;
    View headerView;
    CircleImageView header_image_iv;
    TextView editTv, accountIdTv, head_first_name_tv;
    PicManager picManager;
    /**
     * Holder of the phone or email row last clicked, kept so onActivityResult can update that row
     * when the edit activity returns.
     */
    BaseViewHolder mHelper;
    MCountryPager countryPage;
    @BindView(R.id.ll_timeZone)
    LinearLayout ll_timeZone;
    @BindView(R.id.tv_timeZone)
    TextView tv_timeZone;
    @BindView(R.id.tv_systemTime)
    TextView tv_systemTime;
    /**
     * The avatar pick is started with request code 0; onActivityResult tells results apart by
     * result code, not by these request codes.
     */
    final int REQUEST_CODE_getFile = 0;
    final int REQUEST_CODE_receiveFile = -1;
    final int REQUEST_CODE_updatePhone = 1;
    final int REQUEST_CODE_updateEmail = 2;
    /**
     * Started in initView and interrupted in onDestroy, which ends its loop.
     */
    Thread clockThread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clockThread != null) {
            // Interrupting makes the sleeping clock loop catch InterruptedException and return; an
            // interrupt that lands outside the sleep stays flagged, so the next sleep throws at
            // once and the loop still ends.
            clockThread.interrupt();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_user_info;

    }

    /**
     * 初始化标题
     */
    @Override
    public void initView() {
        // Uses adapter, mActivity, loginBean and userInfo, so initData must already have run;
        // otherwise these are null here.
        ButterKnife.bind(this);
        setTitle(R.string.label_userInfo);
        listView.setAdapter(adapter);
        intitHead();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActivityUtil.setShadow(this, listView);
        // The clock text is written on the UI thread through runOnUiThread, once per second, until
        // the thread is interrupted.
        clockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_systemTime.setText(TimeUtils.getFormatTime("yyyy/MM/dd HH:mm:ss"));
                            }
                        });
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        clockThread.start();
        tv_timeZone.setText(ActivityUtil.getInstance(mActivity).getTimeZone(loginBean.getTimezone()));
        tv_timeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label now shown is handed to the picker as its starting value.
                String showValue = tv_timeZone.getText().toString();
                ActivityUtil.getInstance(mActivity).showTimeZone(new DataCallBack() {
                    @Override
                    public void onError(String errorMSg) {
                        ActivityUtil.showMsg(mActivity, errorMSg, true, 0);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        String picked = (String) object;
                        // Only the text between the first character and the first ')' is sent,
                        // while the whole pick is shown: for "(A)B" the data is "A" and the label
                        // becomes "(A)B". A pick with no ')' makes indexOf return -1 and substring
                        // throw.
                        int closeIndex = picked.indexOf(")");
                        String data = picked.substring(1, closeIndex);
                        preUpdateData(tv_timeZone, R.string.timeZone, data, picked);
                    }
                }, showValue);
            }
        });

    }

    @Override
    public void initData() {
        mActivity = this;
        picManager = new PicManager(this);
        userInfo = new UserInfoForApp(this);
        account_type = "email";
        // The "email" set above is always replaced by the account type from UserInfoForApp.
        account_type = userInfo.getAccountType();
        // The values shown in the rows all come from this LoginBean; intitHead reads it again for
        // the header.
        loginBean = BaseApplication.getInstance().getLoginBean();


        // Each row keeps its label, its string resource id (which picks the click action in
        // convert and is passed to updateData as the field key) and its current value as hint.
        ItemDto itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.label_userName));
        itemDto.setNameID(R.string.label_userName);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        // The name row ends with image id 0, so convert does not turn its arrow on.
        itemDto.setImagID(0);
        // The name row shows both names joined by a dash, e.g. "Ann" and "Lee" give "Ann-Lee"; the
        // label_userName dialog splits this form back at the first dash.
        itemDto.setHint(loginBean.getFirst_name() + "-" + loginBean.getLast_name());
        datas.add(itemDto);
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.label_userName2));
        itemDto.setNameID(R.string.label_userName2);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        itemDto.setHint(loginBean.getLast_name());
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.sex));
        itemDto.setNameID(R.string.sex);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        itemDto.setHint(ActivityUtil.getInstance(mActivity).getSexName(loginBean.getGender()));
        datas.add(itemDto);
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.birthday));
        itemDto.setNameID(R.string.birthday);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        String birthday = loginBean.getBirthday();
        // A stored birthday of the form yyyyMMdd is shown as yyyy-MM-dd, e.g. "19900215" becomes
        // "1990-02-15"; a non-empty value shorter than 8 characters makes substring throw.
        if (!TextUtils.isEmpty(birthday))
            itemDto.setHint(birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8));
        else
            itemDto.setHint(birthday);
        datas.add(itemDto);
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.email));
        itemDto.setNameID(R.string.email);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        itemDto.setHint(loginBean.getEmail());
        // The email row is listed only when userInfo.isMobile() is true, and the phone row below
        // only when isEmail() is true.
        if (userInfo.isMobile())
            datas.add(itemDto);
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.phone));
        itemDto.setNameID(R.string.phone);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        itemDto.setHint(loginBean.getMobile());
        if (userInfo.isEmail())
            datas.add(itemDto);
        itemDto = new ItemDto();
        itemDto.setName(getResources().getString(R.string.timeZone));
        itemDto.setNameID(R.string.timeZone);
        itemDto.setImagID(R.mipmap.ic_right_gray);
        itemDto.setHint(loginBean.getTimezone());


        // convert runs for each bound row and attaches a fresh click listener each time, so the
        // listener acts on the item now bound to that view.
        adapter = new CommonAdapter<ItemDto>(this, datas, R.layout.account_item_layout) {

            @Override
            public void convert(BaseViewHolder helper, ItemDto item) {
                helper.setText(R.id.title_tv, item.getName());
                // The arrow is made visible only for a non-zero image id; a zero id leaves the
                // view as the layout or an earlier binding left it.
                if (item.getImagID() != 0) {
                    helper.setVisible(R.id.image_iv, true);
                    helper.setImageResource(R.id.image_iv, item.getImagID());
                }
                String value = item.getHint();
                helper.setText(R.id.itemValue_tv, value);
                String showValue = item.getHint();
                // Dialog title is the "modify" text followed by the row label.
                String action = getResources().getString(R.string.modigy) + item.getName();
                String label = item.getName();
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's string resource id chooses the editor; rows with other ids do
                        // nothing.
                        switch (item.getNameID()) {

                            case R.string.sex: {

                                ActivityUtil.getInstance(mActivity).showSex(new DataCallBack() {
                                    @Override
                                    public void onError(String errorMSg) {
                                        ActivityUtil.showMsg(mActivity, errorMSg, true, 0);
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                        String choice = (String) object;
                                        String data;
                                        // The picker returns a code character followed by the text
                                        // to show: a leading "1" sends "female", anything else
                                        // "male", and the text after the first character becomes
                                        // the row's value, e.g. "1X" sends "female" and shows "X".
                                        if (choice.startsWith("1")) {
                                            data = "female";
                                        } else {
                                            data = "male";
                                        }
                                        String showValue = choice.substring(1);
                                        preUpdateData(helper, item.getNameID(), data, showValue);
                                    }
                                }, "");
                            }

                            break;
                            case R.string.birthday: {
                                StringUtil stringUtil = new StringUtil();
                                String dateValue = item.getHint();
                                // With no birthday yet the picker opens on today's date, taken in
                                // yyyyMMdd form.
                                if (TextUtils.isEmpty(dateValue))
                                    dateValue = TimeUtils.formatTime("yyyyMMdd");
                                int year, month, day;
                                // A dashed hint is cut from the right: "1990-02-15" gives day 15,
                                // then "1990-02" gives month 1 and year 1990. The picker counts
                                // months from 0, hence the minus one on both paths.
                                if (dateValue.contains("-")) {
                                    day = Integer.valueOf(dateValue.substring(dateValue.lastIndexOf("-") + 1));
                                    dateValue = dateValue.substring(0, dateValue.lastIndexOf("-"));
                                    month = Integer.valueOf(dateValue.substring(dateValue.lastIndexOf("-") + 1)) - 1;
                                    year = Integer.valueOf(dateValue.substring(0, dateValue.lastIndexOf("-")));
                                } else {
                                    // An undashed value must hold at least 8 characters in
                                    // yyyyMMdd order.
                                    year = Integer.valueOf(dateValue.substring(0, 4));
                                    month = Integer.valueOf(dateValue.substring(4, 6)) - 1;
                                    day = Integer.valueOf(dateValue.substring(6, 8));

                                }
                                DatePickerDialog dialo = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                        // The picker's zero-based month gets 1 added back; the
                                        // dashed text, e.g. "1990-02-15", becomes the row's value,
                                        // while the value sent has the dashes removed, "19900215",
                                        // matching the stored form read in initData.
                                        StringBuffer stringBuffer = new StringBuffer("");
                                        stringBuffer.append(stringUtil.FormateNumber(i, 4, "0"));
                                        stringBuffer.append("-");
                                        stringBuffer.append(stringUtil.FormateNumber((i1 + 1), 2, "0"));
                                        stringBuffer.append("-");
                                        stringBuffer.append(stringUtil.FormateNumber((i2), 2, "0"));
                                        preUpdateData(helper, item.getNameID(), stringBuffer.toString().replace("-", ""), stringBuffer.toString());

                                    }
                                }, year, month, day);
                                dialo.setTitle(R.string.label_SelectBirthday);
                                dialo.show();
                                break;
                            }
                            case R.string.label_userName2: {
                                EditDialog editDialog = new EditDialog(UserInfoActivity.this);
                                editDialog.builder().setMsg("").setLable_name(label).setInit_value(showValue)
                                        .setTitle(action).setPositiveButton(getResources().getString(R.string.yes),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String userName = editDialog.getMsg();
                                                // A null show value makes preUpdateData put the
                                                // entered text itself into the row on success.
                                                preUpdateData(helper, item.getNameID(), userName, null);
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.cancel),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            }
                            break;
                            case R.string.label_userName: {
                                String firstName = loginBean.getFirst_name();
                                String lastName = loginBean.getLast_name();
                                // The dialog opens on the row's current first-last text.
                                String value_temp = showValue;
                                String userNameTitle = getResources().getString(R.string.modigy_username);
                                EditDialog2 editDialog2 = new EditDialog2(UserInfoActivity.this);
                                editDialog2.builder().setMsg("").setLable_name(label).setInit_value(value_temp).setTitle(userNameTitle).setPositiveButton(getResources().getString(R.string.yes),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String userName = editDialog2.getMsg();
                                                // Text before the first dash is the first name and
                                                // the rest is the last name, so "Ann-Lee-Smith" gives
                                                // "Ann" and "Lee-Smith". With no dash the whole text
                                                // is the first name and the last name is empty.
                                                String firstName = userName.contains("-") ? userName.substring(0, userName.indexOf("-")) : userName;
                                                String lastName = userName.contains("-") ? userName.substring(userName.indexOf("-") + 1) : "";
                                                // Each update sends the whole stored profile, so both new names go into it
                                                // first; otherwise the request answered last would put the other name back.
                                                loginBean.setFirst_name(firstName);
                                                loginBean.setLast_name(lastName);
                                                // The full typed text becomes the name row's value,
                                                // in the same first-last form built in initData.
                                                preUpdateData(helper, R.string.label_userName, firstName, userName);
                                                // The "null" show value makes preUpdateData leave
                                                // every row alone and skip the toast on success, and
                                                // suppress its error message, so only the first-name
                                                // request reports to the user.
                                                preUpdateData(helper, R.string.label_userName2, lastName, "null");
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.cancel),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();

                            }
                            break;
                            case R.string.timeZone:
                                ActivityUtil.getInstance(mActivity).showTimeZone(new DataCallBack() {
                                    @Override
                                    public void onError(String errorMSg) {
                                        ActivityUtil.showMsg(mActivity, errorMSg, true, 0);
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                        String data = (String) object;
                                        // Unlike the time zone label in initView, this row sends
                                        // and shows the whole picked string.
                                        preUpdateData(helper, item.getNameID(), data, null);

                                    }
                                }, item.getHint());
                                break;
                            case R.string.phone: {
                                // mHelper remembers this row for onActivityResult.
                                mHelper = helper;
                                Intent intent = new Intent(mContext, ModityPhoneActivity.class);
                                // Phone and email both use request code 1; their results are told
                                // apart only by the result code the edit activity sets (1 or 2),
                                // and each must carry a "data" extra.
                                mActivity.startActivityForResult(intent, 1);
                            }
                            break;
                            case R.string.email: {
                                mHelper = helper;
                                Intent intent = new Intent(mContext, ModityEmailActivity.class);
                                mActivity.startActivityForResult(intent, 1);

                            }
                            break;
                            default:
                                break;
                        }
                    }
                });


            }
        };


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode: RESULT_OK (-1) is the gallery pick from the avatar, while 1 and
        // 2 come from the phone and email edit screens.
        switch (resultCode) {
            case RESULT_OK: {
                if (data != null) {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    String[] projection = null;
                    // A null projection asks for all columns, so the MIME type and display name
                    // columns can be read below.
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    String path = "";
                    // Without a cursor only the path is noted and no image is loaded; decoding and
                    // upload happen only in the branch with a cursor.
                    if (cursor == null) {
                        path = uri.getPath();
                    } else {
                        try {
                            if (cursor.moveToFirst()) {
                                String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                String uriString = uri.toString();
                                String dir = uriString.substring(0, uriString.lastIndexOf("/") + 1);
                                // path ends up as the image's display name, not a filesystem path;
                                // it is later passed to Bitmap2File as the file name.
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            }

                        } catch (Exception e) {
                            // A failed column lookup leaves path empty, which the png check below
                            // then rejects.
                            e.printStackTrace();
                        }

                        try {
                            InputStream inputStream = contentResolver.openInputStream(uri);
                            final Bitmap bitmap;
                            // The stream is closed in finally whether or not decoding succeeds.
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        Log.e("Exception", e.getMessage(), e);
                                    }
                                }
                            }
                            // Only decodable images whose display name contains "png" are
                            // accepted: "me.png" passes, "me.jpg" is refused with a toast. The
                            // cursor is closed before this early return because the close at the
                            // end is skipped.
                            if (bitmap == null || !path.contains("png")) {
                                ToastUtil.showLong(mActivity, R.string.input_image, false);
                                cursor.close();
                                return;
                            }

                            // The new avatar is shown at once, before the upload finishes; an
                            // upload error only shows a message and does not restore the old
                            // image.
                            header_image_iv.setImageBitmap(bitmap);
                            final FileUtils fileUtils = new FileUtils();
                            final String finalFileName = path;
                            // Writing the bitmap to a file and uploading it run off the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File file = fileUtils.Bitmap2File(bitmap, finalFileName);
                                    picManager.setUserPic(file, new DataCallBack() {
                                        @Override
                                        public void onError(String errorMSg) {
                                            ActivityUtil.showMsg(mActivity, errorMSg, true, 0);
                                        }

                                        @Override
                                        public void onSuccess(Object object) {

                                        }
                                    });
                                }
                            }).start();


                        } catch (FileNotFoundException e) {
                            Log.e("Exception", e.getMessage(), e);
                        }
                        cursor.close();
                    }
                }


            }
            break;
            case 1: {
                // Both cases put the returned "data" extra into the row remembered in mHelper; a
                // null intent here would throw, so the edit screens must return one.
                String value = data.getStringExtra("data");
                datas.get(mHelper.getPosition()).setHint(value);
                adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                String value = data.getStringExtra("data");
                datas.get(mHelper.getPosition()).setHint(value);
                adapter.notifyDataSetChanged();
                break;
            }
        }


    }

    /**
     * 设置头布局
     */
    private void intitHead() {
        // The header scrolls as the list's first row and carries the avatar, account id and first
        // name.
        headerView = LayoutInflater.from(this).inflate(R.layout.account_header_layout, null);
        header_image_iv = headerView.findViewById(R.id.image_iv);
        listView.addHeaderView(headerView);
        editTv = headerView.findViewById(R.id.edit_tv);
        // The header's edit text changes the name through preUpdateUser, not through
        // preUpdateData.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertEditDialog alertDialog = new AlertEditDialog(UserInfoActivity.this);
                String title = getResources().getString(R.string.modigy) + mActivity.getString(R.string.label_name);
                alertDialog.builder().setMsg("").setTitle(title).setPositiveButton(getResources().getString(R.string.yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String nickname = alertDialog.getMsg();
                                preUpdateUser(nickname);

                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        accountIdTv = headerView.findViewById(R.id.account_id_tv);
        accountIdTv.setText(userInfo.getAccountId());
        head_first_name_tv = headerView.findViewById(R.id.account_first_name_tv);
        BaseApplication.getInstance().getGetUserBean();
        // loginBean is read from BaseApplication again before its first name goes into the header.
        loginBean = BaseApplication.getInstance().getLoginBean();
        head_first_name_tv.setText(loginBean.getFirst_name());

        header_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picker answers in onActivityResult with RESULT_OK and the image's uri.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_getFile);
            }
        });
        // The stored avatar is fetched off the UI thread; on failure the app icon is shown
        // instead.
        new Thread(new Runnable() {//获取云端头像
            @Override
            public void run() {
                picManager.getUserPic(new DataCallBack() {
                    @Override
                    public void onError(String errorMSg) {
                        header_image_iv.setImageResource(R.mipmap.appicon);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Bitmap bitmap = (Bitmap) object;
                        header_image_iv.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

    }

    /**
     * 修改用户信息
     *
     * @param nickname
     */
    private void preUpdateUser(String nickname) {

        // The handshake through CheckWifi must succeed before updateUser is called; a failed
        // handshake only shows a message.
        CheckWifi check = new CheckWifi(mActivity);
        check.checkHandshake(new DataCallBack2() {
            @Override
            public void onError(String errorMSg) {
                ActivityUtil.showMsg(mActivity, errorMSg, true, R.string.prompt_fail);

            }

            @Override
            public void onSuccess(Object object) {
                AccountManager accountManager = new AccountManager(mActivity);
                // The loading indicator shown here is dismissed in both callbacks below.
                showLoading();
                accountManager.updateUser(new DataCallBack() {
                    @Override
                    public void onError(String errorMSg) {
                        dismissLoading();
                        ActivityUtil.showMsg(mActivity, errorMSg, true, R.string.prompt_fail);

                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        // On success only the header text changes; loginBean is not updated here.
                        head_first_name_tv.setText(nickname);
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);

                    }
                }, nickname);

            }

            @Override
            public void init() {

            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param helper
     * @param dataType
     * @param data
     * @param showValue
     */
    private void preUpdateData(BaseViewHolder helper, int dataType, String data, String showValue) {
        // Each update first logs in again with the stored account id and type through PreLogin and
        // sends the change only after loginSuccess; a failed login shows its message and nothing
        // is sent.
        PreLogin preLogin = new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType(), false);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long time) {
                AccountManager accountManager = new AccountManager(mActivity);
                showLoading();
                // dataType is the row's string resource id and tells updateData which field data
                // holds; the loading indicator is dismissed in both callbacks.
                accountManager.updateData(new DataCallBack() {
                    @Override
                    public void onError(String errorMSg) {
                        dismissLoading();
                        // The message is skipped for a show value containing "null", the marker
                        // used for the hidden last-name update.
                        if (showValue == null || !showValue.contains("null"))
                            ActivityUtil.showMsg(mActivity, errorMSg, true, R.string.prompt_fail);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        // The row's new value is data when showValue is null and showValue
                        // otherwise, while a "null" marker returns before the refresh and toast.
                        // E.g. a time zone pick passes null and shows the picked string; a
                        // birthday shows "1990-02-15" while "19900215" is sent.
                        if (showValue == null) {
                            datas.get(helper.getPosition()).setHint(data);
                        } else {
                            if (showValue.contains("null")) {
                                return;
                            } else {
                                datas.get(helper.getPosition()).setHint(showValue);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);
                    }
                }, dataType, data);

            }

            @Override
            public void loginFail(String errorMessage) {
                ActivityUtil.showMsg(mActivity, errorMessage, true, R.string.prompt_fail);
            }
        });


    }

    /**
     * 修改用户信息
     *
     * @param tv
     * @param dataType
     * @param data
     * @param showValue
     */
    private void preUpdateData(TextView tv, int dataType, String data, String showValue) {
        // Same login-then-update sequence as the row overload, but the result goes straight into
        // the given TextView, so showValue is what it shows and there is no "null" marker
        // handling.
        PreLogin preLogin = new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType(), false);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long time) {
                AccountManager accountManager = new AccountManager(mActivity);
                showLoading();
                accountManager.updateData(new DataCallBack() {
                    @Override
                    public void onError(String errorMSg) {
                        dismissLoading();
                        ActivityUtil.showMsg(mActivity, errorMSg, true, R.string.prompt_fail);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        tv.setText(showValue);
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);
                    }
                }, dataType, data);

            }

            @Override
            public void loginFail(String errorMessage) {
                ActivityUtil.showMsg(mActivity, errorMessage, true, R.string.prompt_fail);
            }
        });


    }
}
