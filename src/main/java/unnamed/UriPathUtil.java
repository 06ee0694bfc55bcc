package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the gallery picker and turns the picked image's URI into a file path.
 */
public class UriPathUtil {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A file URI gives its path; a content URI gives the media store's file path, or else a copy
     * of its content in the cache directory; "" when the content cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file URI already carries its path, so no lookup is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A provider may lack the DATA column or leave it null; either case falls through to
            // copying.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The file name is fixed, so each pick overwrites the previous copy. A path returned
            // earlier then points to the new image.
            File file = new File(context.getCacheDir(), "picked_image");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
