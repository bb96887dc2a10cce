/*
 * Resolves this user module's eleven layouts, identified by layout id or by root-view tag, to
 * their generated binding classes, and maps variable ids to names. getDataBinder converts the
 * incoming layout id to a local number through layoutIds, checks that the root view's tag is
 * exactly the expected string, then builds the matching binding. getLayoutId does the reverse,
 * from tag to layout id, through UserLayoutIdLookup. convertBrIdToString reads UserVariableNames.
 * collectDependencies returns the three mappers from other modules. All tables are static and
 * filled once in static initializers.
 */
package com.valletia.ai.business.user.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChatRecordItemBinding;
import unnamed.LoginFragmentBinding;
import unnamed.LoginInputCaptchaFragmentBinding;
import unnamed.LoginProfileAttrChooseDialogBinding;
import unnamed.LoginProfileAttrItemBinding;
import unnamed.LoginProfileBinding;
import unnamed.LogoffDialogBinding;
import unnamed.LogoutDialogBinding;
import unnamed.RenameRecordDialogBinding;
import unnamed.UserCenterEmptyItemBinding;
import unnamed.UserCenterFragmentBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Maps this module's layout resources to their binding classes. layoutIds, the switch in getDataBinder and
 * UserLayoutIdLookup must list the same eleven layouts, or a layout resolves in one place and not
 * another.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because getDataBinder treats 0 as "not this module's layout", and 0
   * is what SparseIntArray.get returns for an absent key.
   */
  public static final int LAYOUT_CHATRECORDITEM = 1;

  public static final int LAYOUT_LOGINFRAGMENT = 2;

  public static final int LAYOUT_LOGININPUTCAPTCHAFRAGMENT = 3;

  public static final int LAYOUT_LOGINPROFILEATTRCHOOSEDIALOG = 4;

  public static final int LAYOUT_LOGINPROFILEATTRITEM = 5;

  /**
   * The switch case for this number builds LoginProfileBinding, so this layout's name and its
   * binding class name differ.
   */
  public static final int LAYOUT_LOGINPROFILEEDITFRAGMENT = 6;

  public static final int LAYOUT_LOGOFFDIALOG = 7;

  public static final int LAYOUT_LOGOUTDIALOG = 8;

  public static final int LAYOUT_RENAMERECORDDIALOG = 9;

  public static final int LAYOUT_USERCENTEREMPTYITEM = 10;

  public static final int LAYOUT_USERCENTERFRAGMENT = 11;

  /**
   * Keys are layout ids, values are the local numbers above. The capacity of 11 equals the number
   * of puts below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    layoutIds.put(R.layout.chat_record_item, LAYOUT_CHATRECORDITEM);
    layoutIds.put(R.layout.login_fragment, LAYOUT_LOGINFRAGMENT);
    layoutIds.put(R.layout.login_input_captcha_fragment, LAYOUT_LOGININPUTCAPTCHAFRAGMENT);
    layoutIds.put(R.layout.login_profile_attr_choose_dialog, LAYOUT_LOGINPROFILEATTRCHOOSEDIALOG);
    layoutIds.put(R.layout.login_profile_attr_item, LAYOUT_LOGINPROFILEATTRITEM);
    layoutIds.put(R.layout.login_profile_edit_fragment, LAYOUT_LOGINPROFILEEDITFRAGMENT);
    layoutIds.put(R.layout.logoff_dialog, LAYOUT_LOGOFFDIALOG);
    layoutIds.put(R.layout.logout_dialog, LAYOUT_LOGOUTDIALOG);
    layoutIds.put(R.layout.rename_record_dialog, LAYOUT_RENAMERECORDDIALOG);
    layoutIds.put(R.layout.user_center_empty_item, LAYOUT_USERCENTEREMPTYITEM);
    layoutIds.put(R.layout.user_center_fragment, LAYOUT_USERCENTERFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module is absent here, so it yields 0, skips the whole block and reaches
    // the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag is an error and throws, rather than returning null as
      // an unknown layout does.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHATRECORDITEM: {
          // The tag must equal "layout/<layout name>_0" exactly. A view carrying another layout's
          // tag, for example "layout/login_fragment_0" here, throws IllegalArgumentException, and
          // the message includes the tag received.
          if ("layout/chat_record_item_0".equals(tag)) {
            return new ChatRecordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if ("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGININPUTCAPTCHAFRAGMENT: {
          if ("layout/login_input_captcha_fragment_0".equals(tag)) {
            return new LoginInputCaptchaFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_input_captcha_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPROFILEATTRCHOOSEDIALOG: {
          if ("layout/login_profile_attr_choose_dialog_0".equals(tag)) {
            return new LoginProfileAttrChooseDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_profile_attr_choose_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPROFILEATTRITEM: {
          if ("layout/login_profile_attr_item_0".equals(tag)) {
            return new LoginProfileAttrItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_profile_attr_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPROFILEEDITFRAGMENT: {
          if ("layout/login_profile_edit_fragment_0".equals(tag)) {
            return new LoginProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_profile_edit_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGOFFDIALOG: {
          if ("layout/logoff_dialog_0".equals(tag)) {
            return new LogoffDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for logoff_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGOUTDIALOG: {
          if ("layout/logout_dialog_0".equals(tag)) {
            return new LogoutDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for logout_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RENAMERECORDDIALOG: {
          if ("layout/rename_record_dialog_0".equals(tag)) {
            return new RenameRecordDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rename_record_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_USERCENTEREMPTYITEM: {
          if ("layout/user_center_empty_item_0".equals(tag)) {
            return new UserCenterEmptyItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_empty_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERCENTERFRAGMENT: {
          if ("layout/user_center_fragment_0".equals(tag)) {
            return new UserCenterFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Every case either returns or throws, and layoutIds holds only the values 1 to 11, so null is
    // returned only for layout ids that are not in layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard runs before the lookup, so views[0] is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id with a tagged first view still falls through to
      // null. In this overload only a missing tag changes the outcome, by throwing.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value that layoutIds.get
    // uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = UserLayoutIdLookup.layoutTagIds.get(tag);
    // The null check comes before unboxing the Integer, so a missing key returns 0 instead of
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key. For example, 8 gives "model", and 14 or any
    // negative id gives null.
    String tmpVal = UserVariableNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list and new mapper instances. The capacity of 3 equals the number of
    // adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  /**
   * Inverse of the tag check in getDataBinder: it turns a root-view tag back into a layout id for
   * getLayoutId.
   */
  public static class UserLayoutIdLookup {

    /**
     * Keys must equal the tags compared in getDataBinder, for example "layout/logoff_dialog_0" gives
     * R.layout.logoff_dialog.
     */
    public static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(11);

    static {
      layoutTagIds.put("layout/chat_record_item_0", R.layout.chat_record_item);
      layoutTagIds.put("layout/login_fragment_0", R.layout.login_fragment);
      layoutTagIds.put("layout/login_input_captcha_fragment_0", R.layout.login_input_captcha_fragment);
      layoutTagIds.put("layout/login_profile_attr_choose_dialog_0", R.layout.login_profile_attr_choose_dialog);
      layoutTagIds.put("layout/login_profile_attr_item_0", R.layout.login_profile_attr_item);
      layoutTagIds.put("layout/login_profile_edit_fragment_0", R.layout.login_profile_edit_fragment);
      layoutTagIds.put("layout/logoff_dialog_0", R.layout.logoff_dialog);
      layoutTagIds.put("layout/logout_dialog_0", R.layout.logout_dialog);
      layoutTagIds.put("layout/rename_record_dialog_0", R.layout.rename_record_dialog);
      layoutTagIds.put("layout/user_center_empty_item_0", R.layout.user_center_empty_item);
      layoutTagIds.put("layout/user_center_fragment_0", R.layout.user_center_fragment);
    }
  }

  /**
   * Ids run from 0 to 13 with no gaps: "_all" is at 0, and the other names follow in alphabetical
   * order. The capacity of 14 equals the number of entries.
   */
  public static class UserVariableNames {
    public static final SparseArray<String> names = new SparseArray<String>(14);

    static {
      names.put(0, "_all");
      names.put(1, "errorMsg");
      names.put(2, "errorRetryBtn");
      names.put(3, "isPublic");
      names.put(4, "isReviewing");
      names.put(5, "isVisible");
      names.put(6, "item");
      names.put(7, "loadError");
      names.put(8, "model");
      names.put(9, "origin");
      names.put(10, "originTitle");
      names.put(11, "params");
      names.put(12, "retryListener");
      names.put(13, "view");
    }
  }
}
