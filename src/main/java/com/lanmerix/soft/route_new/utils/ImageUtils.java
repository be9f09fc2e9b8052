package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Puts a picture into the phone's gallery and shares it with other apps.
 */
public class ImageUtils {

    private static ImageUtils instance;

    public static ImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Adds the bitmap to the gallery under that title and returns its content Uri, or null when
     * the gallery refuses it.
     */
    public Uri saveImageToGallery(Context context, Bitmap bitmap, String title) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * Saves the bitmap to the gallery, then opens the system share sheet for it.
     */
    public void shareImg(Context context, Bitmap bitmap) {
        Uri uri = saveImageToGallery(context, bitmap, "shared_url");
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
