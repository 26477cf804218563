package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; the Android Gradle plugin normally generates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obderen.gungunbook.DataBinderMapperImpl());
    }
}
