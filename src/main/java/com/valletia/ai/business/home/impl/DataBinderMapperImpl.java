/*
 * Maps this module's three category layouts to their binding classes and back. layoutIds turns a
 * layout resource id into a small local constant, getDataBinder switches on that constant and
 * checks the root view's tag before building the matching binding, and getLayoutId goes the other
 * way, from tag string to resource id, through LayoutTags. collectDependencies names three more
 * mappers, and PropertyNames answers id-to-name lookups. All tables are static and filled once in
 * static initializers, so the constants, the layoutIds entries, the switch cases and the tag
 * strings must be changed together when a layout is added.
 */
package com.valletia.ai.business.home.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.HomeCategoryFragmentBinding;
import unnamed.HomeCategoryItemBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.HomeCategoryContainerFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because layoutIds.get returns 0 for an unknown resource id, and
   * getDataBinder treats anything not above 0 as not belonging to this mapper.
   */
  public static final int LAYOUT_CATEGORY_CONTAINER_FRAGMENT = 1;

  public static final int LAYOUT_CATEGORY_FRAGMENT = 2;

  public static final int LAYOUT_CATEGORY_ITEM = 3;

  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.home_category_container_fragment, LAYOUT_CATEGORY_CONTAINER_FRAGMENT);
    layoutIds.put(R.layout.home_category_fragment, LAYOUT_CATEGORY_FRAGMENT);
    layoutIds.put(R.layout.home_category_item, LAYOUT_CATEGORY_ITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list holding new mapper instances is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for a missing key, so an id outside 0 to 12 returns null; for
    // example, 6 returns "item".
    return PropertyNames.propertyNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.home_category_fragment maps to 2 and reaches the LAYOUT_CATEGORY_FRAGMENT
    // case, while a resource id not listed maps to 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CATEGORY_CONTAINER_FRAGMENT: {
          // The tag must match exactly, so a root view of a known layout with any other tag throws
          // IllegalArgumentException instead of returning null.
          if ("layout/home_category_container_fragment_0".equals(tag)) {
            return new HomeCategoryContainerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_category_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORY_FRAGMENT: {
          if ("layout/home_category_fragment_0".equals(tag)) {
            return new HomeCategoryFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_category_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORY_ITEM: {
          if ("layout/home_category_item_0".equals(tag)) {
            return new HomeCategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_category_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and even with a tag the method reaches return null,
      // since no case here builds a binding from several roots.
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
    // An unknown tag, like a null one, gives 0, the same value layoutIds uses for not found.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

    static {
      tagToLayoutId.put("layout/home_category_container_fragment_0", R.layout.home_category_container_fragment);
      tagToLayoutId.put("layout/home_category_fragment_0", R.layout.home_category_fragment);
      tagToLayoutId.put("layout/home_category_item_0", R.layout.home_category_item);
    }
  }

  public static class PropertyNames {
    /**
     * Ids 0 to 12 are dense, so the capacity of 13 matches the entries exactly.
     */
    public static final SparseArray<String> propertyNames = new SparseArray<String>(13);

    static {
      propertyNames.put(0, "_all");
      propertyNames.put(1, "errorMsg");
      propertyNames.put(2, "errorRetryBtn");
      propertyNames.put(3, "isPublic");
      propertyNames.put(4, "isReviewing");
      propertyNames.put(5, "isVisible");
      propertyNames.put(6, "item");
      propertyNames.put(7, "loadError");
      propertyNames.put(8, "model");
      propertyNames.put(9, "origin");
      propertyNames.put(10, "params");
      propertyNames.put(11, "retryListener");
      propertyNames.put(12, "view");
    }
  }
}
