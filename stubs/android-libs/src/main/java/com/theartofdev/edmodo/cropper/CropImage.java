// Stand-in for the image cropper library (not served by any registry): CropImage.activity(uri)...start()
// opens CropImageActivity, which crops the picture's centre to the aspect ratio asked for.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * Keeps only the source, the aspect ratio and the requested size, which travel to
 * CropImageActivity as intent extras and come back through getActivityResult. Guidelines and the
 * other display options are accepted and dropped, whereas the library applies them on its crop
 * screen.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "crop_source", EXTRA_ASPECT = "crop_aspect", EXTRA_RESULT = "crop_result", EXTRA_SIZE = "crop_size";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The outcome CropImageActivity returned in [data]; null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX, aspectY;
        private boolean fixAspectRatio;
        private int[] size;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            fixAspectRatio = fix;
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** The cropped picture is scaled to this size. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            size = new int[]{width, height};
            return this;
        }

        /** The stand-in has no crop frame, so there is nothing to flip or rotate. */
        public ActivityBuilder setAllowFlipping(boolean allow) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            return this;
        }

        /** The stand-in shows no crop frame to zoom or touch. */
        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        /** The aspect ratio given is kept whether or not it was fixed. */
        public void start(Activity activity) {
            activity.startActivityForResult(intent(activity, aspectX > 0 && aspectY > 0), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * Unlike the library, whose setAspectRatio also fixes the ratio, the aspect reaches the
         * crop here only if setFixAspectRatio(true) was called.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(intent(context, fixAspectRatio && aspectX > 0 && aspectY > 0),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent intent(Context context, boolean keepAspect) {
            Intent intent = new Intent(context, CropImageActivity.class).putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_SIZE, size);
            return keepAspect ? intent.putExtra(EXTRA_ASPECT, new int[]{aspectX, aspectY}) : intent;
        }
    }

    public static final class ActivityResult implements Parcelable {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
