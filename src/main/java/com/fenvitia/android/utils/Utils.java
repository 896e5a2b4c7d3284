/*
 * Exposes one shared INSTANCE, built in the static initializer, that reads the device's Android ID
 * from secure settings and loads an image URL into an ImageView with Glide.
 */
package com.fenvitia.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.widget.ImageView;

import com.fenvitia.android.R;

import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;

public final class Utils {
   public static final Utils INSTANCE;
   public final String getSecureUuid(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      Intrinsics.checkNotNullExpressionValue(androidId, "getString(\n            c…cure.ANDROID_ID\n        )");
      return androidId;
   }

   public final void setImgWithPlaceHolder(ImageView imageView, String dataUrl) {
      Intrinsics.checkNotNullParameter(imageView, "<this>");
      // The profile placeholder shows while loading and again when the load fails.
      Glide.with(imageView.getContext()).asDrawable().load(dataUrl)
              .placeholder(R.drawable.profile_placeholder)
              .error(R.drawable.profile_placeholder).into(imageView);
   }

   static {
      INSTANCE = new Utils();
   }
}
