/*
 * Builds QR code bitmaps with ZXing, trims their white border and can stamp a logo in the middle,
 * and reads a QR code back from an image file. generateQRBitmap encodes the text, crops the bit
 * matrix with deleteWhite, turns it into black and white pixels and passes the result to addLogo
 * when a logo is given. scanningImage decodes a downsampled copy of the file and returns ZXing's
 * Result, and recode re-reads text held as ISO-8859-1 characters as GB2312.
 */
package com.selrelix.kongxia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.selrelix.kongxia.util.zxing.RGBLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {
    public static Bitmap generateQRBitmap(String url, int picW, int picH, Bitmap logo) {
        if (url != null && !"".equals(url)) {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, String> hint = new HashMap<>();
            hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
            try {
                // The requested size is what ZXing renders, but once deleteWhite crops the margin
                // the bitmap comes out smaller than picW by picH.
                BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, picW, picH, hint);
                matrix = deleteWhite(matrix);
                int picWidth = matrix.getWidth();
                int picHeight = matrix.getHeight();
                int[] pixels = new int[picWidth * picHeight];
                for (int y = 0; y < picHeight; y++) {
                    for (int x = 0; x < picWidth; x++) {
                        if (matrix.get(x, y)) {
                            // 0 is black and -1 is 0xFFFFFFFF, opaque white; RGB_565 drops alpha,
                            // so only the colour matters.
                            pixels[y * picWidth + x] = 0;
                        } else {
                            pixels[y * picWidth + x] = -1;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, 0, picWidth, picWidth, picHeight, Bitmap.Config.RGB_565);
                if (logo != null) {
                    bitmap = addLogo(bitmap, logo);
                }

                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 去掉白边
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives left, top, width and height of the dark modules; the set
        // bits are copied so the rectangle's top-left corner lands at 0,0, removing the margin
        // ZXing adds around the code.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // 计算缩放比例
        float scaleWidth = ((float) srcWidth * 1 / 5) / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the bitmap's centre and then drawing the logo at its centred, unscaled
            // position keeps the shrunken logo centred, because the centre point does not move
            // under this scale.
            canvas.scale(scaleWidth, scaleWidth, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null instead of a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    //读取图片上的二维码
    public static Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Aims for about 200 pixels of height: a 1000-pixel-tall image gives 5, while anything
        // under 200 tall gives 0, which is raised to 1, meaning full size.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // Not-found, checksum and format failures are printed and leave result null, so null
            // means no readable code.
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将可按ISO-8859-1编码的字符串按GB2312重新解码
     *
     * @param str
     * @return
     */
    public static String recode(String str) {
        String formart = "";
        try {
            // Only strings whose every character fits in ISO-8859-1 are reinterpreted: each char
            // becomes one byte and those bytes are decoded as GB2312. Other strings come back
            // unchanged, and an unsupported charset leaves the empty string.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }
}
