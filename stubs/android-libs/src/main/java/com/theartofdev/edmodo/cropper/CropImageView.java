// Stand-in for the image cropper library (not served by any registry): the option types the app names.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** Whether the crop frame shows its guide lines; the stand-in's crop has no frame to show. */
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
