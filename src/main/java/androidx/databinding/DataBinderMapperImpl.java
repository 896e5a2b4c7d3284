package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil looks up (the data-binding compiler writes it): the app's
 * own layouts, then the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvitia.android.DataBinderMapperImpl());
  }
}
