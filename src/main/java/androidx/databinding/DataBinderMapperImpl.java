/*
 * Adds the app module's own mapper as this merged mapper's only child in its constructor, so every
 * binding lookup that DataBindingUtil makes is answered by that mapper.
 */
package androidx.databinding;

/**
 * DataBindingUtil's static initializer does `new androidx.databinding.DataBinderMapperImpl()`, a class the
 * databinding annotation processor normally generates. Written by hand: it hands on to the app's mapper,
 * which collects every module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valletia.ai.app.DataBinderMapperImpl());
    }
}
