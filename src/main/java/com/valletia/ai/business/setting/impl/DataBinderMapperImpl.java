/*
 * Maps this module's seven setting layouts to their binding classes and back. A layout resource id
 * goes through layoutIds to a local constant from 1 to 7, and getDataBinder switches on it, checks
 * that the root view's tag matches that layout's tag string exactly, and only then builds the
 * binding. getLayoutId reverses the path from tag to resource id through LayoutTags,
 * collectDependencies names three more mappers, and PropertyNames maps ids to names. The constant,
 * the layoutIds entry, the switch case and the LayoutTags key for one layout must all agree.
 */
package com.valletia.ai.business.setting.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SettingUpdateAppDialogBinding;
import unnamed.SettingAboutAppFragmentBinding;
import unnamed.SettingAvatarDialogBinding;
import unnamed.SettingAvatarItemBinding;
import unnamed.SettingFragmentBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.SettingNameEditDialogBinding;
import unnamed.SettingShareDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Constants run from 1 to 7 with no gaps; they must stay above 0, since 0 is what layoutIds
   * returns for a resource id it does not hold.
   */
  public static final int LAYOUT_ABOUT_APP_FRAGMENT = 1;

  public static final int LAYOUT_AVATAR_DIALOG = 2;

  public static final int LAYOUT_AVATAR_ITEM = 3;

  public static final int LAYOUT_FRAGMENT = 4;

  public static final int LAYOUT_NAME_EDIT_DIALOG = 5;

  public static final int LAYOUT_SHARE_DIALOG = 6;

  public static final int LAYOUT_UPDATE_APP_DIALOG = 7;

  /**
   * Capacity 7 matches the seven entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    layoutIds.put(R.layout.setting_about_app_fragment, LAYOUT_ABOUT_APP_FRAGMENT);
    layoutIds.put(R.layout.setting_avatar_dialog, LAYOUT_AVATAR_DIALOG);
    layoutIds.put(R.layout.setting_avatar_item, LAYOUT_AVATAR_ITEM);
    layoutIds.put(R.layout.setting_fragment, LAYOUT_FRAGMENT);
    layoutIds.put(R.layout.setting_name_edit_dialog, LAYOUT_NAME_EDIT_DIALOG);
    layoutIds.put(R.layout.setting_share_dialog, LAYOUT_SHARE_DIALOG);
    layoutIds.put(R.layout.setting_update_app_dialog, LAYOUT_UPDATE_APP_DIALOG);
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
    // A missing id returns null; for example, 7 returns "model" and 12 returns null.
    return PropertyNames.propertyNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.setting_share_dialog maps to 6, so the LAYOUT_SHARE_DIALOG case runs; an
    // unlisted resource id gives 0 and skips to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws RuntimeException before the switch, rather
      // than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT_APP_FRAGMENT: {
          // An exact string match is required; a tag for a different layout here throws
          // IllegalArgumentException naming this layout and the tag received.
          if ("layout/setting_about_app_fragment_0".equals(tag)) {
            return new SettingAboutAppFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_about_app_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATAR_DIALOG: {
          if ("layout/setting_avatar_dialog_0".equals(tag)) {
            return new SettingAvatarDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_avatar_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATAR_ITEM: {
          if ("layout/setting_avatar_item_0".equals(tag)) {
            return new SettingAvatarItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_avatar_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT: {
          if ("layout/setting_fragment_0".equals(tag)) {
            return new SettingFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAME_EDIT_DIALOG: {
          if ("layout/setting_name_edit_dialog_0".equals(tag)) {
            return new SettingNameEditDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_name_edit_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARE_DIALOG: {
          if ("layout/setting_share_dialog_0".equals(tag)) {
            return new SettingShareDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_UPDATE_APP_DIALOG: {
          if ("layout/setting_update_app_dialog_0".equals(tag)) {
            return new SettingUpdateAppDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_update_app_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Only resource ids missing from layoutIds reach this line, since every case either returns or
    // throws.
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
      // Only the first view's tag is checked; with a tag present the method still returns null, as
      // no case here builds a binding from several roots.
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
    // Both null and unknown tags give 0, matching the not-found value of layoutIds.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    /**
     * These keys must equal the strings tested in getDataBinder's switch, or a tag accepted there
     * would map to 0 here.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(7);

    static {
      tagToLayoutId.put("layout/setting_about_app_fragment_0", R.layout.setting_about_app_fragment);
      tagToLayoutId.put("layout/setting_avatar_dialog_0", R.layout.setting_avatar_dialog);
      tagToLayoutId.put("layout/setting_avatar_item_0", R.layout.setting_avatar_item);
      tagToLayoutId.put("layout/setting_fragment_0", R.layout.setting_fragment);
      tagToLayoutId.put("layout/setting_name_edit_dialog_0", R.layout.setting_name_edit_dialog);
      tagToLayoutId.put("layout/setting_share_dialog_0", R.layout.setting_share_dialog);
      tagToLayoutId.put("layout/setting_update_app_dialog_0", R.layout.setting_update_app_dialog);
    }
  }

  public static class PropertyNames {
    /**
     * Ids 0 to 11 are dense, so the capacity of 12 matches the entries.
     */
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
