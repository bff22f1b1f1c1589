/*
 * Encodes text as a QR bit matrix with ZXing and paints set modules black and the rest white into
 * an ARGB bitmap. It can stamp a logo in the center, then writes a JPEG to filePath and returns
 * the bitmap. It returns null for empty content or an encoding failure; a failed file write is
 * only logged, and the bitmap is still returned.
 */
package com.rensarel.smarttradetwo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片，中间画上 logo（可为 null），并尝试保存到 filePath
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The highest error correction level keeps the code readable while the logo covers its
        // center.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module keeps the white border narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major layout: pixel (x, y) sits at y*widthPix + x, so in a 200-wide image (3, 2) is
        // index 403.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            // logo 占二维码宽度的 1/5，画在正中
            int logoSize = widthPix / 5;
            // The logo is scaled to a square, so a non-square logo is stretched.
            Bitmap logo = Bitmap.createScaledBitmap(logoBm, logoSize, logoSize, true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, (widthPix - logoSize) / 2f, (heightPix - logoSize) / 2f, null);
        }
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // JPEG has no alpha channel, which loses nothing here because every pixel is opaque.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
