/*
 * Resolves layout resource ids and view tags to data binding objects for this module's one bound
 * layout, and lists the other modules' mappers it depends on. getDataBinder turns a resource id
 * into a local number through layoutIds, checks the root view's tag, and builds the binding.
 * getLayoutId runs the reverse lookup from tag to resource id. convertBrIdToString turns a numeric
 * property id into its name, using the nested static tables.
 */
package com.valletia.ai.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MainPrivacyDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_MAINPRIVACYDIALOG = 1;

  /**
   * Keyed by resource id. A missing key reads back as 0, so the local layout numbers start at 1.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.main_privacy_dialog, LAYOUT_MAINPRIVACYDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns ten mappers: the binding library's base adapters plus one per business and common
    // module. The initial capacity of 10 equals the number added, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.chat.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.home.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.router.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.setting.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.share.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.user.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.business.web.impl.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A value of 0 means the layout is not in this table, so the method skips the tag check and
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAINPRIVACYDIALOG: {
          // Only the exact tag "layout/main_privacy_dialog_0" is accepted. Any other non-null tag
          // throws instead of returning null.
          if("layout/main_privacy_dialog_0".equals(tag)) {
            return new MainPrivacyDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_privacy_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // A known layout still needs a non-null tag on the first root. No case builds a binding from
    // several roots, so this method returns null whenever it does not throw.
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag makes the map return null, which becomes 0 here rather than being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // SparseArray.get gives null for an absent key, so any id outside 0 to 13 returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Ids are local to this table. Here 10 is "originTitle" and 11 is "params", while the chat
      // mapper's table puts "params" at 10.
      sKeys.put(0, "_all");
      sKeys.put(1, "errorMsg");
      sKeys.put(2, "errorRetryBtn");
      sKeys.put(3, "isPublic");
      sKeys.put(4, "isReviewing");
      sKeys.put(5, "isVisible");
      sKeys.put(6, "item");
      sKeys.put(7, "loadError");
      sKeys.put(8, "model");
      sKeys.put(9, "origin");
      sKeys.put(10, "originTitle");
      sKeys.put(11, "params");
      sKeys.put(12, "retryListener");
      sKeys.put(13, "view");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key is the same string getDataBinder compares the tag against, so getLayoutId and
      // getDataBinder agree on which tags are valid.
      sKeys.put("layout/main_privacy_dialog_0", R.layout.main_privacy_dialog);
    }
  }
}
