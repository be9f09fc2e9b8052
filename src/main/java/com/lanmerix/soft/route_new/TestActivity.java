/*
 * Developer screen for finding and rewriting localized strings stored as assets. getSearchKey
 * scans cn.txt for lines whose quoted value matches the search text in one of three modes and
 * collects their keys. getSearchTexts then returns the values for those keys from the asset named
 * in srcFile_et. doNewFile reads my.txt line by line, replaces the text of string and item lines
 * with a looked-up value, and writes the result to newname.txt in private storage.
 */
package com.lanmerix.soft.route_new;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.utils.ClipboardUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TestActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.result_et)
    EditText result_et;
    @BindView(R.id.round_text_startsWith)
    RoundTextView round_text_startsWith;
    @BindView(R.id.round_text_contains)
    RoundTextView round_text_contains;
    @BindView(R.id.srcFile_et)
    EditText srcFile_et;
    @BindView(R.id.round_text_fixed)
    RoundTextView round_text_fixed;
    @BindView(R.id.round_text_write)
    RoundTextView round_text_write;

    @Override
    public int initLayout() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.round_text_startsWith, R.id.round_text_fixed, R.id.round_text_contains, R.id.round_text_write})
    public void onclick(View v) {

        // Each search button passes its mode name to do_search; the write button rewrites the
        // file.
        switch (v.getId()) {
            case R.id.round_text_startsWith:

                do_search("startsWith");
                break;
            case R.id.round_text_contains:
                do_search("contains");
                break;
            case R.id.round_text_fixed:
                do_search("fixed");
                break;
            case R.id.round_text_write:
                 doNewFile(this);
                break;
            default:

        }

    }

    private String getNewLineContent1(Context context,String lineStr,String type) {

        // Takes the text between the first "\">" and the next "<"; for <string
        // name="a">Hello</string> the key is "Hello", and it is replaced only when a match is
        // found.
        String strPre1 = lineStr.substring(lineStr.indexOf("\">")+2);
        String strKey1 = strPre1.substring(0,strPre1.indexOf("<"));
        String strResult1 = getSearchTexts(context,srcFile_et.getText().toString(),strKey1,"fixed",true);
        lineStr = (TextUtils.isEmpty(strResult1) ? lineStr : lineStr.replace(strKey1,strResult1));
        return lineStr;

    }private String getNewLineContent2(Context context,String lineStr,String type) {

        // Takes the text after the marker up to the next "<"; with marker "<item>",
        // <item>Foo</item> gives "Foo".
        String strPre1 = lineStr.substring(lineStr.indexOf(type)+type.length());
        String strKey1 = strPre1.substring(0,strPre1.indexOf("<"));
        String strResult1 = getSearchTexts(context,srcFile_et.getText().toString(),strKey1,"fixed",true);
        lineStr = (TextUtils.isEmpty(strResult1) ? lineStr : lineStr.replace(strKey1,strResult1));
        return lineStr;

    }
    private String getNewLineContent3(Context context,String lineStr,String type) {

        // Takes the text from "(UTC" up to the next "<", so <item>UTC (UTC+01:00) Paris</item>
        // looks up "(UTC+01:00) Paris".
        String strPre1 = lineStr.substring(lineStr.indexOf("(UTC"));
        String strKey1 = strPre1.substring(0,strPre1.indexOf("<"));
        String strResult1 = getSearchTexts(context,srcFile_et.getText().toString(),strKey1,"fixed",true);
        lineStr = (TextUtils.isEmpty(strResult1) ? lineStr : lineStr.replace(strKey1,strResult1));
        return lineStr;

    }
    private void doNewFile(Context context){
        try {
            FileOutputStream fos = openFileOutput("newname.txt", Context.MODE_PRIVATE);
            BufferedReader reader = this.getBufferedReader(context,"my.txt");
            String lineStr;
            while( (lineStr = reader.readLine() ) != null){
                // "<item>UTC" is tested before "<item>" because every UTC line also contains
                // "<item>"; the other lines are copied unchanged.
                if(lineStr.contains("string name=")){
                    lineStr= getNewLineContent1(context,lineStr,"name=\"");
                }else if(lineStr.contains("<item>UTC")){
                    lineStr=getNewLineContent3(context,lineStr,"<item>UTC");
                }else if(lineStr.contains("<item>")){
                    lineStr=getNewLineContent2(context,lineStr,"<item>");
                }
                // Each line is written with a newline, using the platform default charset.
                fos.write((lineStr+"\n").getBytes());
            }
            fos.flush();
            fos.close();
            reader.close();
            Toast.makeText(this,"保存成功",Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * If either field is empty it shows a toast and stops. Otherwise it shows the result, copies
     * it to the clipboard when it is not empty, and clears the search field in both cases.
     */
    private void do_search(String type) {
        String src_key = search_et.getText().toString();
        String src_file = srcFile_et.getText().toString();
        if (TextUtils.isEmpty(src_key) || TextUtils.isEmpty(src_file)) {
            ToastUtil.showLong(this,"ddddddddddddddddddd");
            return;
        }
        String str_result = getSearchTexts(this, src_file, src_key, type,false);
        result_et.setText(str_result);
        if (!TextUtils.isEmpty(str_result)) {
            ClipboardUtils.getInstance(this).copy(this, str_result);
            search_et.setText("");
       } else {
            search_et.setText("");
        }

    }

    /**
     * Returns null when the asset cannot be opened.
     */
    private BufferedReader getBufferedReader(Context ct,String fileName){
        AssetManager am = ct.getAssets();
        BufferedReader read = null;
        try {
            read = new BufferedReader(new InputStreamReader(am.open(fileName)));
        }catch (IOException e) {
            e.printStackTrace();
        }
        return read;
    }



    /**
     * 在 cn.txt 中按 type 查找与 key 匹配的键，返回 src_file 中这些键对应的值
     * */
    private String getSearchTexts(Context ct,String src_file,String key,String type,boolean isReturnOne) {
        // Each line's key is the text between its first two quotes; for a matching line the value
        // is the text after "=", trimmed, without its first char and last two, so "ok" = "OK";
        // gives OK. More than one match is joined by a dashed line, and isReturnOne returns the
        // first match.
        ArrayList<String> mList = getSearchKey(ct,"cn.txt",key,type);
        AssetManager am = ct.getAssets();
        String linData="null";
        try {
            BufferedReader read = new BufferedReader(new InputStreamReader(am.open(src_file)));
            StringBuffer mStringbuffer = new StringBuffer("");
            while((linData = read.readLine()) != null) {
                    for(String mData:mList) {
                        // A line without the expected quotes throws here and is skipped, and the
                        // loop continues.
                        try {
                            String keyTxt = linData.substring(linData.indexOf("\"")+1);
                            String key1 = keyTxt.substring(0, keyTxt.indexOf("\""));
                            if(key1.equals(mData)){
                                String value = linData.substring(linData.indexOf("=")+1);
                                value=value.trim();
                                    value = value.substring(1, value.length()-2);
                                    if (TextUtils.isEmpty(mStringbuffer.toString())) {
                                        // 第一条
                                        mStringbuffer.append(value);
                                    } else {
                                        mStringbuffer.append("\n" + "--------------------" + "\n");
                                        mStringbuffer.append(value);
                                    }
                            if(isReturnOne){
                                read.close();
                                return mStringbuffer.toString();
                            }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
            read.close();
            return mStringbuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException on the source asset gives an empty result.
        return "";
    }
    /**
     * For a line such as "ok" = "Yes"; value is the text after the first quote following "=", here
     * Yes";. startsWith tests the prefix, fixed compares the text up to the closing quote, and any
     * other type uses contains on the whole rest.
     */
    private ArrayList<String> getSearchKey(Context ct,String src_file,String searchKey,String type) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> mStringbuffer = new ArrayList<>();

        AssetManager am = ct.getAssets();
        String linData="null";
        try {
            BufferedReader read = new BufferedReader(new InputStreamReader(am.open(src_file)));
            while( (linData = read.readLine())!= null) {
                try {
                    String linValue = linData.substring(linData.indexOf("="));
                    String value = linValue.substring(linValue.indexOf("\"")+1);
                    if(type.startsWith("startsWith")){
                        if (value.startsWith(searchKey)) {
                            // The key is the text between the first char and the next quote; for
                            // "ok" = ... substring(1) finds the quote at index 2, so the key is
                            // substring(1, 3) = "ok".
                            String key = linData.substring(1, linData.substring(1).indexOf("\"") + 1);
                            mStringbuffer.add(key);
                        }
                    }else if(type.startsWith("fixed")){
                        String newvalu = value.substring(0, value.indexOf("\""));
                        if (newvalu.equals(searchKey)) {
                            String key = linData.substring(1, linData.substring(1).indexOf("\"") + 1);
                            mStringbuffer.add(key);
                        }
                    }else{
                        String newvalu = value;
                        if (newvalu.contains(searchKey)) {
                            String key = linData.substring(1, linData.substring(1).indexOf("\"") + 1);
                            mStringbuffer.add(key);
                        }
                    }

                }catch (Exception e){

                }
            }
            read.close();
            return mStringbuffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mStringbuffer;
    }

    /**
     * Joins all lines of an asset with no separator between them; if the asset cannot be read, it
     * returns what was read so far.
     */
    public String getFileStr(Context ct,String mFile){
        String linData;
        StringBuilder sb = new StringBuilder();
        AssetManager am = ct.getAssets();
        try {
            BufferedReader read = new BufferedReader(new InputStreamReader(am.open(mFile)));
            while( (linData = read.readLine()) != null) {
                sb.append(linData);
            }
            read.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads a private file fully in 1024-byte chunks and decodes it with the default charset.
     */
    private void read(String filename) {
        try {
            FileInputStream fis = openFileInput(filename);
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();
            String content = new String(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
