/*
 * Converts between files, strings and bitmaps and resolves image Uris to file paths. Text is read
 * line by line or written through a buffer, strings and bitmaps are saved directly under the
 * external storage root, and file or content Uris are looked up in MediaStore's image data column.
 * The methods share no state; StringToFile hands its work to string2File2, and most failures are
 * logged or printed and turned into an empty string, false or null instead of being thrown.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class FileUtils {
    /**
     * Each line is followed by the platform line separator, so non-empty output always ends with
     * one and original line endings are normalized; read errors are logged and whatever was read
     * so far is returned.
     */
    public String file2String(File file, String encoding) {
        StringBuffer strBuf = new StringBuffer();
        try {
            LineNumberReader lineNumberReader = new LineNumberReader(
                    new BufferedReader(new InputStreamReader(new FileInputStream(
                            file), encoding)));
            try {
                String line;
                while ((line = lineNumberReader.readLine()) != null) {
                    strBuf.append(line);
                    strBuf.append(System.getProperty("line.separator"));
                }
            } finally {
                lineNumberReader.close();
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因是使用了不支持的字符编码" + encoding);
        } catch (FileNotFoundException e) {
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因所给的文件" + file + "不存在！");
        } catch (IOException e) {
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因是读取文件异常！");
        }
        return strBuf.toString();
    }

    public boolean string2File(String text, File file) {
        // A File with no parent directory makes getParentFile return null and throws here, outside
        // the try.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        boolean isSuccess = true;
        try {
            Reader reader = new BufferedReader(new StringReader(text));
            // FileWriter uses the platform default charset; text is copied in chunks of up to
            // 65536 characters.
            Writer writer = new BufferedWriter(new FileWriter(file));
            char[] buf = new char[65536];
            int length = 0;
            while ((length = reader.read(buf)) != -1) {
                writer.write(buf, 0, length);
            }
            writer.flush();
            reader.close();
            writer.close();
        } catch (IOException e) {
            LogUtil.e("FileUtils", "将字符串写入文件发生异常！");
            isSuccess = false;
        }
        return isSuccess;
    }

    private void test() {
        String text = file2String(new File("C:\\a.txt"), "GBK");
        System.out.println(text);
        boolean isSuccess = string2File(text, new File("C:\\b.txt"));
        System.out.println(isSuccess);
    }


    public File StringToFile(String html) {
        File targetFile = new File("file:///android_asset/temp.txt");

        if (!targetFile.getParentFile().exists())
            targetFile.getParentFile().mkdirs();

        if (targetFile.exists()) {
            targetFile.delete();
            targetFile = new File("file:///android_asset/temp.txt");
        }

        // The result is the file string2File2 writes as temp.txt in the external storage root, or
        // null if that write failed.
        File file = string2File2(html, "temp.txt");
        if (file != null)
            targetFile = file;
        else
            targetFile = null;
        return targetFile;
    }

    /**
     * An existing file is deleted first, then the string's bytes in the platform default charset
     * are written; an IOException gives null.
     */
    private File string2File2(String data, String fileName) {
        File file;
        String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            file = new File(SDPATH, fileName);
            if (file.exists()) {
                file.delete();
                file = new File(SDPATH, fileName);

            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data.getBytes());
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public File getFileByUri(Uri uri, Activity activity) {
        String path = null;
        // For file Uris the decoded path is looked up in MediaStore images; when rows match, the
        // last row's id and path win, the id is only printed as a content Uri, and the returned
        // File uses that path or the decoded one when nothing matched.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = activity.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                if (cur != null) {
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    }
                    cur.close();
                }
                if (index != 0) {
                    Uri u = Uri
                            .parse("content://media/external/images/media/"
                                    + index);

                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For content Uris the data column of the first row gives the path; no cursor or no
            // row returns null, and a provider without that column throws from
            // getColumnIndexOrThrow.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            if (cursor != null)
                cursor.close();

            return path != null ? new File(path) : null;
        } else {
            // Any other scheme is only logged and null is returned.
            Log.i("getFileByUri", "Uri Scheme:" + uri.getScheme());
        }

        return null;
    }

    /**
     * A null cursor falls back to the Uri's own path; an empty cursor or missing data column gives
     * an empty string.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String s = "";
        if (cursor == null) {
            s = contentUri.getPath();
        } else {
            int column_idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && column_idx >= 0)
                s = cursor.getString(column_idx);
            cursor.close();
        }
        return s;
    }

    public File Bitmap2File(Bitmap bitmap, String name) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Any name containing "png" selects PNG, where the quality value is ignored since the
            // format is lossless; other names are saved as JPEG at quality 50.
            if (name.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            // The file goes directly under the external storage root with the given name; the
            // compressed bytes are copied in 100 KB chunks and any exception yields null.
            File file = new File(
                    Environment.getExternalStorageDirectory() + "/" + name);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    InputStream is = new ByteArrayInputStream(baos.toByteArray());
                    byte[] buffer = new byte[1024 * 100];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public File BitmapToPng(Bitmap bitmap, String path) {
        // A dot only counts as an extension after the last "/": "dir/photo.jpg" becomes
        // "dir/photo.png" and "my.dir/photo" becomes "my.dir/photo.png".
        int dot = path.lastIndexOf(".");
        String newPath = (dot > path.lastIndexOf("/") ? path.substring(0, dot) : path) + ".";
        newPath += "png";

        // No parent directories are created, so a path whose directories do not exist fails with
        // FileNotFoundException and returns null; the PNG is written at quality 100.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + newPath);
        FileOutputStream fOut;

        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
