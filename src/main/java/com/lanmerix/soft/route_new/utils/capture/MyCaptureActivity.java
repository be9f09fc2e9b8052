package com.lanmerix.soft.route_new.utils.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import standin.camera.CameraStandIn;

/**
 * QR scan screen. It takes one picture from the camera, decodes its QR code and returns the text
 * as "codedContent" with RESULT_OK; when no code is found it returns RESULT_CANCELED.
 */
public class MyCaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = decode(CameraStandIn.takePicture(this));
        if (content == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("codedContent", content);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * The QR text in the picture, or null when there is no picture or no readable code.
     */
    private static String decode(Bitmap picture) {
        if (picture == null) return null;
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
