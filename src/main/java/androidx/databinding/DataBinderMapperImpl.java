package androidx.databinding;

/**
 * The app's root mapper, which the data-binding compiler writes in a device build and
 * DataBindingUtil loads by this name: it hands on to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lorlavio.modularapp.DataBinderMapperImpl());
    }
}
