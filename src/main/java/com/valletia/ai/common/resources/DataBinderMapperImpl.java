/*
 * Maps the shared common_network_error_layout to CommonNetworkErrorLayoutBinding and numbers four
 * variable names. The checks work as in the business modules: layout id to local number, exact
 * root-tag match, then construction. Both business mappers list this class in their
 * collectDependencies.
 */
package com.valletia.ai.common.resources;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonNetworkErrorLayoutBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Its own collectDependencies lists only the base-adapters mapper, not the other modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_COMMONNETWORKERRORLAYOUT = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.common_network_error_layout, LAYOUT_COMMONNETWORKERRORLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Only the id of common_network_error_layout maps to 1. Every other id gives 0 and ends at
    // return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONNETWORKERRORLAYOUT: {
          // Any non-null tag other than this exact string throws IllegalArgumentException, and the
          // message includes the tag received.
          if ("layout/common_network_error_layout_0".equals(tag)) {
            return new CommonNetworkErrorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_network_error_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check this overload always returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null and unknown tags both give 0.
    Integer tmpVal = CommonLayoutIdLookup.layoutTagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 3.
    String tmpVal = CommonVariableNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 equals the number of adds. A new instance is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class CommonLayoutIdLookup {

    public static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(1);

    static {
      layoutTagIds.put("layout/common_network_error_layout_0", R.layout.common_network_error_layout);
    }
  }

  public static class CommonVariableNames {
    /**
     * Four entries, 0 to 3, with "_all" at 0 and the rest in alphabetical order. The first three
     * business-module tables give "errorMsg" and "errorRetryBtn" the same ids, 1 and 2.
     */
    public static final SparseArray<String> names = new SparseArray<String>(4);

    static {
      names.put(0, "_all");
      names.put(1, "errorMsg");
      names.put(2, "errorRetryBtn");
      names.put(3, "retryListener");
    }
  }
}
