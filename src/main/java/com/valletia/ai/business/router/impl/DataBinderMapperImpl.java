/*
 * Binds no layouts of its own: layoutIds and LayoutTags get no entries, so getDataBinder returns
 * null and getLayoutId returns 0. collectDependencies still lists three other mappers, and
 * PropertyNames still answers id-to-name lookups.
 */
package com.valletia.ai.business.router.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Nothing is put here, so get returns 0 for any resource id and the tag checks below are
   * skipped.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The ids differ from the home mapper's table: here 6 is "loadError", not "item", so an id
    // only has meaning against its own mapper's table.
    return PropertyNames.propertyNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    /**
     * No entries are put here, so any non-null tag falls through to 0.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(0);
  }

  public static class PropertyNames {
    public static final SparseArray<String> propertyNames = new SparseArray<String>(12);

    static {
      propertyNames.put(0, "_all");
      propertyNames.put(1, "errorMsg");
      propertyNames.put(2, "errorRetryBtn");
      propertyNames.put(3, "isPublic");
      propertyNames.put(4, "isReviewing");
      propertyNames.put(5, "isVisible");
      propertyNames.put(6, "loadError");
      propertyNames.put(7, "model");
      propertyNames.put(8, "origin");
      propertyNames.put(9, "params");
      propertyNames.put(10, "retryListener");
      propertyNames.put(11, "view");
    }
  }
}
