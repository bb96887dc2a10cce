/*
 * Maps this module's single image preview layout to its binding class and back. getDataBinder
 * turns the layout resource id into local constant 1 through layoutIds, requires the root view's
 * tag to equal that layout's tag string, and then builds the binding. getLayoutId reverses this
 * from tag to resource id through LayoutTags, while collectDependencies names three other mappers
 * and PropertyNames maps ids to names.
 */
package com.valletia.ai.business.share.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ShareImagePreviewFragmentBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Set to 1 rather than 0 because layoutIds.get returns 0 for an id it does not hold.
   */
  public static final int LAYOUT_IMAGE_PREVIEW_FRAGMENT = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.share_image_preview_fragment, LAYOUT_IMAGE_PREVIEW_FRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list of new mapper instances is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // A missing id returns null; for example, 11 returns "view" and 12 returns null.
    return PropertyNames.propertyNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.share_image_preview_fragment maps to 1 and reaches the only case, while
    // any other resource id gives 0 and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_IMAGE_PREVIEW_FRAGMENT: {
          // A tag that differs in any way throws IllegalArgumentException instead of falling back
          // to null.
          if ("layout/share_image_preview_fragment_0".equals(tag)) {
            return new ShareImagePreviewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for share_image_preview_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // With a tag present this still ends at return null, because no case here builds a binding
      // from several roots.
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
    // Null and unknown tags both give 0, the not-found value layoutIds also uses.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    /**
     * The key must equal the tag string tested in getDataBinder.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

    static {
      tagToLayoutId.put("layout/share_image_preview_fragment_0", R.layout.share_image_preview_fragment);
    }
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
