/*
 * Callback that receives a translation value to apply.
 */
package com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer;

public interface TranslationUpdater {
   void updateTranslation(float translation);
}
