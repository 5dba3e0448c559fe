/*
 * Decodes an image at a power-of-two reduced size, writes it as a quality-80 JPEG into the app's
 * cache directory under a time-stamped name, and returns the new file's path.
 */
package com.pelrifen.tvserialvideostatus.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a scaled-down JPEG copy of an image into the app's cache.
 */
public class ImageCompressor {
    private static final int MAX_SIZE = 816;

    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in the width and height without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while a further halving would still leave a side of at least
        // 816. Example: for 4000×3000, 2000 and then 1000 pass, but 500×375 does not, so the
        // sample size is 4, giving about 1000×750.
        while (options.outWidth / (sampleSize * 2) >= MAX_SIZE || options.outHeight / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File file = new File(TheVideoStatusApp.getInstance().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded. An IOException is only printed.
        return file.getPath();
    }
}
