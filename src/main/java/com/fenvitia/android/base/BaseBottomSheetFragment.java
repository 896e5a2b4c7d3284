/*
 * Gives bottom sheet fragments a data-bound view. onCreateView inflates the layout a subclass
 * names in layoutRes, keeps the binding and returns its root, and onViewCreated then calls the
 * subclass's bindViews. getBinding throws until onCreateView has stored a binding.
 */
package com.fenvitia.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.databinding.DataBindingUtil;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBottomSheetFragment<T extends ViewDataBinding> extends BottomSheetDialogFragment {
   public T binding;

   public BaseBottomSheetFragment() {
      super();
   }

   public T getBinding() {
      T binding = this.binding;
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
      // attachToParent is false because the fragment adds the returned root to the container
      // itself.
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, this.layoutRes(), container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, layoutRes(), container, false)");
      // The cast is unchecked, so layoutRes must name a layout whose binding class is T.
      this.setBinding((T) inflated);
      View root = this.getBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Runs after onCreateView has set the binding, so bindViews can call getBinding.
      this.bindViews();
   }

   public abstract void bindViews();
}
