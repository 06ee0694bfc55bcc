/*
 * Shrinks an image to fit a maximum width and height and writes it as JPEG at quality 80.
 * compressImage runs compress on a new thread, catches any throwable, and posts the outcome to the
 * activity's UI thread. On success the callback receives the destination path; on failure it
 * receives the error and the source path. compress reads the image size first, decodes with a
 * power-of-two sample size, and then scales exactly to fit.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Scales an image file down to fit a box and saves it as JPEG on a worker thread; the callback
 * runs on the UI thread.
 */
public class ImageCompressor {

    public interface CompressCallback {
        void onCompressSuccess(String destPath);

        void onCompressFailure(Throwable error, String message);
    }

    public void compressImage(final Activity activity, final CompressCallback callback, final String srcPath,
                              final int maxWidth, final int maxHeight, final String destPath) {
        new Thread() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    compress(srcPath, maxWidth, maxHeight, destPath);
                } catch (Throwable e) {
                    error = e;
                }
                // Copied to a final local so the Runnable can capture it.
                final Throwable failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onCompressSuccess(destPath);
                        } else {
                            // The source path, not a text, is passed as the message argument.
                            callback.onCompressFailure(failure, srcPath);
                        }
                    }
                });
            }
        }.start();
    }

    private static void compress(String srcPath, int maxWidth, int maxHeight, String destPath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A bounds-only decode of a file it cannot read gives a size that is not positive, and
        // that is reported as an error.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + srcPath);
        }
        // Decode at the largest power-of-two step that still covers the box, then scale exactly.
        int sample = 1;
        // Example: a 4000x3000 image into a 1000x1000 box. Sample 2 passes, since 2000 >= 1000 and
        // 1500 >= 1000. Sample 4 fails, since 3000/4 = 750, so the image is decoded at 2000x1500
        // and then scaled by 0.5 to 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Capped at 1, so an image that already fits the box keeps its decoded size.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, ...) keeps each side at least one pixel for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        OutputStream out = new FileOutputStream(destPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed even when writing throws.
            out.close();
        }
    }
}
