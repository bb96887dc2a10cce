/*
 * Web module's version of the same mapper shape, covering a single layout. getDataBinder checks
 * the layout id against layoutIds and checks the root tag against "layout/web_fragment_0" before
 * building WebFragmentBinding. getLayoutId and convertBrIdToString read the two nested static
 * tables, and collectDependencies lists the same three mappers as the user module.
 */
package com.valletia.ai.business.web.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.WebFragmentBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Mapper for this module's single layout, web_fragment. layoutIds, the switch in getDataBinder and
 * WebLayoutIdLookup must stay in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_WEBFRAGMENT = 1;

  /**
   * Holds exactly one entry. Any other layout id makes get return 0, which is treated as "not this
   * module's layout".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.web_fragment, LAYOUT_WEBFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the id of user_center_fragment is not a key here, so this gives 0 and the
    // method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WEBFRAGMENT: {
          // Only the exact tag "layout/web_fragment_0" builds the binding. Any other non-null tag
          // throws.
          if ("layout/web_fragment_0".equals(tag)) {
            return new WebFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Reached only for a non-empty array, because of the guard above. Only the first view's tag
      // is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so this overload returns null for every input that does not
      // throw.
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
    Integer tmpVal = WebLayoutIdLookup.layoutTagIds.get(tag);
    // Unknown or null tags give 0, matching the absent-key value of layoutIds.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // These ids are numbered for this module only: 7 gives "model" here, while the user module's
    // table puts "model" at 8.
    String tmpVal = WebVariableNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 equals the number of adds. These are the same three dependency mappers
    // that the user module lists.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  public static class WebLayoutIdLookup {

    public static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(1);

    static {
      layoutTagIds.put("layout/web_fragment_0", R.layout.web_fragment);
    }
  }

  public static class WebVariableNames {
    /**
     * Twelve entries, 0 to 11, with "_all" at 0 and the rest in alphabetical order.
     */
    public static final SparseArray<String> names = new SparseArray<String>(12);

    static {
      names.put(0, "_all");
      names.put(1, "errorMsg");
      names.put(2, "errorRetryBtn");
      names.put(3, "isPublic");
      names.put(4, "isReviewing");
      names.put(5, "isVisible");
      names.put(6, "loadError");
      names.put(7, "model");
      names.put(8, "origin");
      names.put(9, "params");
      names.put(10, "retryListener");
      names.put(11, "view");
    }
  }
}
