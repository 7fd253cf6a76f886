/*
 * Renders text as a square QR code bitmap with a caption strip below it.
 */
package com.lanvefen.phoneclone.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCode {

    /**
     * A size x size QR code of the content on white, with the label written under it.
     */
    public static Bitmap createQRCode(String content, String label, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        // The strip is a tenth of the size: for size 500 it is 50 px tall, the text is 25 px and
        // its baseline sits at y 530.
        int labelHeight = size / 10;
        Bitmap bitmap = Bitmap.createBitmap(size, size + labelHeight, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is read as (x, y) while the pixel array is row-major, hence y * size +
                // x.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // Erased first because setPixels fills only the top square, which leaves the strip white
        // under the caption.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(labelHeight / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(label, size / 2f, size + labelHeight * 0.6f, paint);
        return bitmap;
    }
}
