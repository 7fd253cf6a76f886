package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Stand-in for the camera scanner library's CaptureActivity (not served, and there is no camera
 * here): the user picks a picture in place of a camera frame, zxing core decodes its QR code and
 * the text goes back as "qrcode_result". A picture without a code cancels.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                int width = picture.getWidth();
                int height = picture.getHeight();
                int[] pixels = new int[width * height];
                picture.getPixels(pixels, 0, width, 0, 0, width, height);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                setResult(RESULT_OK, new Intent().putExtra("qrcode_result", new QRCodeReader().decode(bitmap).getText()));
            } catch (Exception e) {
                // no picture or no code in it: the scan is cancelled
            }
        }
        finish();
    }
}
