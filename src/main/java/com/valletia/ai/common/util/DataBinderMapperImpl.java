/*
 * Maps layout resource ids from this module to their generated data-binding classes. getDataBinder
 * turns an R.layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag before constructing the matching binding. getLayoutId performs the reverse
 * lookup from a tag string through LayoutTagMap, and convertBrIdToString resolves variable ids
 * through VariableNameMap. collectDependencies lists the other mappers, which handle layouts this
 * mapper does not know. The three tables and the switch must agree layout by layout for binding to
 * succeed.
 */
package com.valletia.ai.common.util;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ErrorStateBinding;
import unnamed.LoadingStateBinding;
import unnamed.GuidePopupBinding;
import unnamed.CommonInfoDoubleButtonDialogBinding;
import unnamed.CommonOriginTagLayoutBinding;
import unnamed.CommonOriginTagWithPermissionLayoutBinding;
import unnamed.CommonActionMoreItemBinding;
import unnamed.CommonInfoSingleButtonDialogBinding;
import androidx.databinding.DataBinderMapper;
import unnamed.CommonChatWithNpcBinding;
import androidx.databinding.DataBindingComponent;
import com.valletia.ai.common.util.databinding.CommonConfirmDialogBinding;
import com.valletia.ai.common.util.databinding.CommonInfoTripleButtonDialogBinding;
import unnamed.CommonListLoadmoreItemLayoutBinding;
import unnamed.CommonErrorDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 13 in alphabetical order of the layout names; 0 is kept free to
   * mean "not found".
   */
  public final static int LAYOUT_COMMONACTIONMOREITEM = 1;

  public final static int LAYOUT_COMMONCHATWITHNPC = 2;

  public final static int LAYOUT_COMMONCONFIRMDIALOG = 3;

  public final static int LAYOUT_COMMONERRORDIALOG = 4;

  public final static int LAYOUT_COMMONERRORVIEW = 5;

  public final static int LAYOUT_COMMONGUIDEPOPUP = 6;

  public final static int LAYOUT_COMMONINFODOUBLEBUTTONDIALOG = 7;

  public final static int LAYOUT_COMMONINFOSINGLEBUTTONDIALOG = 8;

  public final static int LAYOUT_COMMONINFOTRIPLEBUTTONDIALOG = 9;

  public final static int LAYOUT_COMMONLISTLOADMOREITEMLAYOUT = 10;

  public final static int LAYOUT_COMMONLOADINGVIEW = 11;

  public final static int LAYOUT_COMMONORIGINTAGLAYOUT = 12;

  public final static int LAYOUT_COMMONORIGINTAGWITHPERMISSIONLAYOUT = 13;

  /**
   * The capacity of 13 matches the thirteen layouts below. Every layout must appear here, in
   * LayoutTagMap and in the switch in getDataBinder, or binding it fails.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_action_more_item, LAYOUT_COMMONACTIONMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_chat_with_npc, LAYOUT_COMMONCHATWITHNPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_confirm_dialog, LAYOUT_COMMONCONFIRMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_error_dialog, LAYOUT_COMMONERRORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_error_view, LAYOUT_COMMONERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_guide_popup, LAYOUT_COMMONGUIDEPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_info_double_button_dialog, LAYOUT_COMMONINFODOUBLEBUTTONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_info_single_button_dialog, LAYOUT_COMMONINFOSINGLEBUTTONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_info_triple_button_dialog, LAYOUT_COMMONINFOTRIPLEBUTTONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_list_loadmore_item_layout, LAYOUT_COMMONLISTLOADMOREITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_loading_view, LAYOUT_COMMONLOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_origin_tag_layout, LAYOUT_COMMONORIGINTAGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_origin_tag_with_permission_layout, LAYOUT_COMMONORIGINTAGWITHPERMISSIONLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so a layout from another module skips the
    // switch and gets null. Another mapper can then handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout's root view carries a tag of the form "layout/<name>_0", which identifies the
      // layout variant the view was inflated from.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag cannot be matched to a variant, so this case throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONACTIONMOREITEM: {
          // A view inflated from common_action_more_item with tag
          // "layout/common_action_more_item_0" yields a CommonActionMoreItemBinding. Any other tag
          // on that layout throws IllegalArgumentException.
          if ("layout/common_action_more_item_0".equals(tag)) {
            return new CommonActionMoreItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_action_more_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONCHATWITHNPC: {
          if ("layout/common_chat_with_npc_0".equals(tag)) {
            return new CommonChatWithNpcBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_chat_with_npc is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONCONFIRMDIALOG: {
          if ("layout/common_confirm_dialog_0".equals(tag)) {
            return new CommonConfirmDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_confirm_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONERRORDIALOG: {
          if ("layout/common_error_dialog_0".equals(tag)) {
            return new CommonErrorDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_error_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONERRORVIEW: {
          // The binding class names for this layout and the loading view do not follow the layout
          // names (ErrorStateBinding, LoadingStateBinding), so the name alone cannot be used to
          // find the class.
          if ("layout/common_error_view_0".equals(tag)) {
            return new ErrorStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_error_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONGUIDEPOPUP: {
          if ("layout/common_guide_popup_0".equals(tag)) {
            return new GuidePopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_guide_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONINFODOUBLEBUTTONDIALOG: {
          if ("layout/common_info_double_button_dialog_0".equals(tag)) {
            return new CommonInfoDoubleButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_double_button_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONINFOSINGLEBUTTONDIALOG: {
          if ("layout/common_info_single_button_dialog_0".equals(tag)) {
            return new CommonInfoSingleButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_single_button_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONINFOTRIPLEBUTTONDIALOG: {
          if ("layout/common_info_triple_button_dialog_0".equals(tag)) {
            return new CommonInfoTripleButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_triple_button_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLISTLOADMOREITEMLAYOUT: {
          if ("layout/common_list_loadmore_item_layout_0".equals(tag)) {
            return new CommonListLoadmoreItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_list_loadmore_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLOADINGVIEW: {
          if ("layout/common_loading_view_0".equals(tag)) {
            return new LoadingStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONORIGINTAGLAYOUT: {
          if ("layout/common_origin_tag_layout_0".equals(tag)) {
            return new CommonOriginTagLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_origin_tag_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONORIGINTAGWITHPERMISSIONLAYOUT: {
          if ("layout/common_origin_tag_with_permission_layout_0".equals(tag)) {
            return new CommonOriginTagWithPermissionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_origin_tag_with_permission_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP; every known layout either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                        int layoutId) {
    // This is the variant for layouts inflated into several root views. A null or empty array
    // yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. When that tag is present this method returns null,
      // and when it is missing it throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0, the same value as an unknown tag, so callers need only one check.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // An unknown tag gives a null Integer, which is mapped to 0 here. Unboxing it directly would
    // throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0–11, since SparseArray.get gives null for missing keys.
    String tmpVal = VariableNameMap.idToName.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The shared base-adapter mapper and the resources module's mapper are consulted for layouts
    // and variables this class does not list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse table for getLayoutId, from a root view's tag string to its R.layout id.
   */
  public static class LayoutTagMap {
    /**
     * Keys must match the exact tag strings checked in getDataBinder, each paired with the same R.layout id
     * used in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer> (13);

    static {
      // Example: "layout/common_loading_view_0" resolves to R.layout.common_loading_view, which
      // INTERNAL_LAYOUT_ID_LOOKUP maps to constant 11.
      tagToLayoutId.put("layout/common_action_more_item_0", R.layout.common_action_more_item);
      tagToLayoutId.put("layout/common_chat_with_npc_0", R.layout.common_chat_with_npc);
      tagToLayoutId.put("layout/common_confirm_dialog_0", R.layout.common_confirm_dialog);
      tagToLayoutId.put("layout/common_error_dialog_0", R.layout.common_error_dialog);
      tagToLayoutId.put("layout/common_error_view_0", R.layout.common_error_view);
      tagToLayoutId.put("layout/common_guide_popup_0", R.layout.common_guide_popup);
      tagToLayoutId.put("layout/common_info_double_button_dialog_0", R.layout.common_info_double_button_dialog);
      tagToLayoutId.put("layout/common_info_single_button_dialog_0", R.layout.common_info_single_button_dialog);
      tagToLayoutId.put("layout/common_info_triple_button_dialog_0", R.layout.common_info_triple_button_dialog);
      tagToLayoutId.put("layout/common_list_loadmore_item_layout_0", R.layout.common_list_loadmore_item_layout);
      tagToLayoutId.put("layout/common_loading_view_0", R.layout.common_loading_view);
      tagToLayoutId.put("layout/common_origin_tag_layout_0", R.layout.common_origin_tag_layout);
      tagToLayoutId.put("layout/common_origin_tag_with_permission_layout_0", R.layout.common_origin_tag_with_permission_layout);
    }
  }

  public static class VariableNameMap {
    /**
     * Capacity 12 covers ids 0 through 11, one name per binding variable id.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(12);

    static {
      // Id 0 is reserved for "_all", which is used to refer to every variable at once rather than
      // a single named one.
      idToName.put(0, "_all");
      idToName.put(1, "errorMsg");
      idToName.put(2, "errorRetryBtn");
      idToName.put(3, "isPublic");
      idToName.put(4, "isReviewing");
      idToName.put(5, "isVisible");
      idToName.put(6, "loadError");
      idToName.put(7, "model");
      idToName.put(8, "origin");
      idToName.put(9, "params");
      idToName.put(10, "retryListener");
      idToName.put(11, "view");
    }
  }
}
