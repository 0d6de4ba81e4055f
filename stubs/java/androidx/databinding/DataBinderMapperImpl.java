package androidx.databinding;

/**
 * Stands in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler writes into an
 * app (not run here): the mapper of the app module, com.talletia.truemeet.app.DataBinderMapperImpl, with
 * the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.talletia.truemeet.app.DataBinderMapperImpl());
    }
}
