/*
 * Turns text into a square QR bitmap: zxing encodes it into a bit matrix of the fixed size, and
 * each cell is copied as a black or white pixel into an ARGB bitmap; getInstance lazily creates
 * the one instance.
 */
package com.lanmerix.soft.route_new.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes with zxing.
 */
public class QRCodeUtils {

    /**
     * Width and height in pixels; zxing scales the code's modules up to fill this square.
     */
    private static final int SIZE = 400;
    private static QRCodeUtils instance;

    public static QRCodeUtils getInstance() {
        if (instance == null) {
            instance = new QRCodeUtils();
        }
        return instance;
    }

    /**
     * A 400x400 black-on-white QR code of the text (UTF-8), or null when it cannot be encoded.
     */
    public Bitmap createQRCodeBitmap(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code, narrower than zxing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // zxing throws IllegalArgumentException for empty text, so that case also yields null.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major order: pixel (x, y) sits at y * SIZE + x, e.g. x=3, y=2 gives 803.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // matrix.get takes column first, then row.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
