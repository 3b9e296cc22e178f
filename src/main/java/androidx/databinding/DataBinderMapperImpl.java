package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: the app's own layouts (com.daltavex.video_public) and,
 * through it, the library mappers it names.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.daltavex.video_public.DataBinderMapperImpl());
  }
}
