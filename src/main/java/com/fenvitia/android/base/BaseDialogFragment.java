/*
 * Gives dialog fragments a data-bound setup. The layout named by the subclass's layoutRes is
 * inflated in onCreateView, and its binding is kept for getBinding. bindViews is called once the
 * view exists. Every subclass is themed with the BaseBottomSheetTheme style through getTheme.
 */
package com.fenvitia.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogFragment<T extends ViewDataBinding> extends DialogFragment {
   public T binding;

   public BaseDialogFragment() {
      super();
   }

   public T getBinding() {
      T binding = this.binding;
      // Throws UninitializedPropertyAccessException when read before onCreateView has set the
      // binding.
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      return binding;
   }

   public void setBinding(T binding) {
      Intrinsics.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }

   public abstract int layoutRes();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Inflates without attaching; the fragment places the returned root in the container, and T
      // must be the binding class of that layout.
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, this.layoutRes(), container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, layoutRes(), container, false)");
      this.setBinding((T) inflated);
      View root = this.getBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public int getTheme() {
      // DialogFragment uses this style when it creates its dialog.
      return R.style.BaseBottomSheetTheme;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.bindViews();
   }

   public abstract void bindViews();
}
