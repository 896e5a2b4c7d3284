// Stand-in for the image cropper library (not served by any registry): crops the picture's centre to the
// aspect ratio asked for, saves it as a JPEG in the cache and returns its Uri, with no screen of its own.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The result is set in onCreate and the activity finishes at once, so no user can back out as on
 * the library's screen.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IllegalArgumentException("Not a picture: " + source);
            int[] aspect = getIntent().getIntArrayExtra(CropImage.EXTRA_ASPECT);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (aspect != null) {
                w = Math.min(w, h * aspect[0] / aspect[1]);
                h = Math.min(h, w * aspect[1] / aspect[0]);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            int[] size = getIntent().getIntArrayExtra(CropImage.EXTRA_SIZE);
            if (size != null) cropped = Bitmap.createScaledBitmap(cropped, size[0], size[1], true);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, result.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file), null)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(null, e)));
        }
        finish();
    }
}
