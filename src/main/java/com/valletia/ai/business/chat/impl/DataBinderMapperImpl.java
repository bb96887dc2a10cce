/*
 * Maps the chat module's 22 bound layouts to their binding classes, so a root view inflated from
 * one of them can be wrapped in the matching binding. getDataBinder takes a resource id, converts
 * it with layoutIds into a local number from 1 to 22, and switches on that number. Each case
 * checks the root view's tag before constructing the binding. getLayoutId goes the other way, from
 * tag string to resource id, and convertBrIdToString turns a numeric property id into its name;
 * both read static tables held in nested classes. collectDependencies names the three other
 * mappers this module relies on.
 */
package com.valletia.ai.business.chat.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChatAbilityDialogBinding;
import unnamed.ChatAbilityItemBinding;
import unnamed.ChatActionSendFileLayoutBinding;
import unnamed.ChatActionSendUrlLayoutBinding;
import unnamed.ChatAiMessageItemBinding;
import unnamed.ChatAiMessageLoadingItemBinding;
import unnamed.ChatBadFeedbackFragmentBinding;
import unnamed.ChatBotDescriptionItemBinding;
import unnamed.ChatFeedbackListItemBinding;
import unnamed.ChatFeedbackTitleListItemBinding;
import unnamed.ChatHistoryFileDialogBinding;
import unnamed.ChatHistoryFileItemBinding;
import unnamed.ChatInvalidateItemBinding;
import unnamed.ChatListFragmentBinding;
import unnamed.ChatListSugItemBinding;
import unnamed.ChatLongInputDialogBinding;
import unnamed.ChatNewSessionItemLayoutBinding;
import unnamed.ChatNotificationItemBinding;
import unnamed.ChatQuickAskItemBinding;
import unnamed.ChatShareActionsDialogBinding;
import unnamed.ChatSuggestionFragmentBinding;
import unnamed.ChatUserMessageItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because layoutIds returns 0 for a resource id it does not hold,
   * and getDataBinder treats 0 as not belonging to this module.
   */
  public static final int LAYOUT_CHATABILITYDIALOG = 1;

  public static final int LAYOUT_CHATABILITYITEM = 2;

  public static final int LAYOUT_CHATACTIONSENDFILELAYOUT = 3;

  public static final int LAYOUT_CHATACTIONSENDURLLAYOUT = 4;

  public static final int LAYOUT_CHATAIMESSAGEITEM = 5;

  public static final int LAYOUT_CHATAIMESSAGELOADINGITEM = 6;

  public static final int LAYOUT_CHATBADFEEDBACKFRAGMENT = 7;

  public static final int LAYOUT_CHATBOTDESCRIPTIONITEM = 8;

  public static final int LAYOUT_CHATFEEDBACKLISTITEM = 9;

  public static final int LAYOUT_CHATFEEDBACKTITLELISTITEM = 10;

  public static final int LAYOUT_CHATHISTORYFILEDIALOG = 11;

  public static final int LAYOUT_CHATHISTORYFILEITEM = 12;

  public static final int LAYOUT_CHATINVALIDATEITEM = 13;

  public static final int LAYOUT_CHATLISTFRAGMENT = 14;

  public static final int LAYOUT_CHATLISTSUGITEM = 15;

  public static final int LAYOUT_CHATLONGINPUTDIALOG = 16;

  public static final int LAYOUT_CHATNEWSESSIONITEMLAYOUT = 17;

  public static final int LAYOUT_CHATNOTIFICATIONITEM = 18;

  public static final int LAYOUT_CHATQUICKASKITEM = 19;

  public static final int LAYOUT_CHATSHAREACTIONSDIALOG = 20;

  public static final int LAYOUT_CHATSUGGESTIONFRAGMENT = 21;

  /**
   * The constants run from 1 to 22 without gaps. Each one serves both as a layoutIds value and as
   * a switch case label, so a new layout needs a constant, a layoutIds entry, a case and an
   * InnerLayoutIdLookup entry that all agree.
   */
  public static final int LAYOUT_CHATUSERMESSAGEITEM = 22;

  /**
   * The initial capacity of 22 equals the number of entries put in the static block below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(22);

  static {
    // This runs once, when the class is initialised, so the table is filled before any
    // getDataBinder call can read it.
    layoutIds.put(R.layout.chat_ability_dialog, LAYOUT_CHATABILITYDIALOG);
    layoutIds.put(R.layout.chat_ability_item, LAYOUT_CHATABILITYITEM);
    layoutIds.put(R.layout.chat_action_send_file_layout, LAYOUT_CHATACTIONSENDFILELAYOUT);
    layoutIds.put(R.layout.chat_action_send_url_layout, LAYOUT_CHATACTIONSENDURLLAYOUT);
    layoutIds.put(R.layout.chat_ai_message_item, LAYOUT_CHATAIMESSAGEITEM);
    layoutIds.put(R.layout.chat_ai_message_loading_item, LAYOUT_CHATAIMESSAGELOADINGITEM);
    layoutIds.put(R.layout.chat_bad_feedback_fragment, LAYOUT_CHATBADFEEDBACKFRAGMENT);
    layoutIds.put(R.layout.chat_bot_description_item, LAYOUT_CHATBOTDESCRIPTIONITEM);
    layoutIds.put(R.layout.chat_feedback_list_item, LAYOUT_CHATFEEDBACKLISTITEM);
    layoutIds.put(R.layout.chat_feedback_title_list_item, LAYOUT_CHATFEEDBACKTITLELISTITEM);
    layoutIds.put(R.layout.chat_history_file_dialog, LAYOUT_CHATHISTORYFILEDIALOG);
    layoutIds.put(R.layout.chat_history_file_item, LAYOUT_CHATHISTORYFILEITEM);
    layoutIds.put(R.layout.chat_invalidate_item, LAYOUT_CHATINVALIDATEITEM);
    layoutIds.put(R.layout.chat_list_fragment, LAYOUT_CHATLISTFRAGMENT);
    layoutIds.put(R.layout.chat_list_sug_item, LAYOUT_CHATLISTSUGITEM);
    layoutIds.put(R.layout.chat_long_input_dialog, LAYOUT_CHATLONGINPUTDIALOG);
    layoutIds.put(R.layout.chat_new_session_item_layout, LAYOUT_CHATNEWSESSIONITEMLAYOUT);
    layoutIds.put(R.layout.chat_notification_item, LAYOUT_CHATNOTIFICATIONITEM);
    layoutIds.put(R.layout.chat_quick_ask_item, LAYOUT_CHATQUICKASKITEM);
    layoutIds.put(R.layout.chat_share_actions_dialog, LAYOUT_CHATSHAREACTIONSDIALOG);
    layoutIds.put(R.layout.chat_suggestion_fragment, LAYOUT_CHATSUGGESTIONFRAGMENT);
    layoutIds.put(R.layout.chat_user_message_item, LAYOUT_CHATUSERMESSAGEITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists three mappers: the binding library's base adapters and the common resources and common
    // util modules. Unlike the app module's mapper, it includes no other business module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.resources.DataBinderMapperImpl());
    result.add(new com.valletia.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.chat_list_fragment yields 14, while a resource id from another module
    // yields 0 and goes straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only from the root view passed in. No child view is consulted.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag fails with RuntimeException. A tag that is present but wrong fails with
        // IllegalArgumentException inside the matching case.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case has the same shape: an exact match on the tag returns a new binding, and any
        // mismatch throws. Because the cases cover all numbers from 1 to 22, a known layout never
        // reaches the closing return null.
        case  LAYOUT_CHATABILITYDIALOG: {
          // The comparison is exact and case-sensitive, so a tag such as
          // "layout/chat_ability_dialog_1" is rejected with an exception rather than ignored.
          if("layout/chat_ability_dialog_0".equals(tag)) {
            return new ChatAbilityDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_ability_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATABILITYITEM: {
          if("layout/chat_ability_item_0".equals(tag)) {
            return new ChatAbilityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_ability_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATACTIONSENDFILELAYOUT: {
          if("layout/chat_action_send_file_layout_0".equals(tag)) {
            return new ChatActionSendFileLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_action_send_file_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATACTIONSENDURLLAYOUT: {
          if("layout/chat_action_send_url_layout_0".equals(tag)) {
            return new ChatActionSendUrlLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_action_send_url_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATAIMESSAGEITEM: {
          if("layout/chat_ai_message_item_0".equals(tag)) {
            // Trace: R.layout.chat_ai_message_item gives 5, the tag
            // "layout/chat_ai_message_item_0" matches, and a ChatAiMessageItemBinding is built
            // over the given component and view.
            return new ChatAiMessageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_ai_message_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATAIMESSAGELOADINGITEM: {
          if("layout/chat_ai_message_loading_item_0".equals(tag)) {
            return new ChatAiMessageLoadingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_ai_message_loading_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATBADFEEDBACKFRAGMENT: {
          if("layout/chat_bad_feedback_fragment_0".equals(tag)) {
            return new ChatBadFeedbackFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_bad_feedback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATBOTDESCRIPTIONITEM: {
          if("layout/chat_bot_description_item_0".equals(tag)) {
            return new ChatBotDescriptionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_bot_description_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATFEEDBACKLISTITEM: {
          if("layout/chat_feedback_list_item_0".equals(tag)) {
            return new ChatFeedbackListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_feedback_list_item is invalid. Received: " + tag);
        }
        // Numbers 9 and 10 are separate layouts with separate tags. A view tagged for the list
        // item but passed with the title item's resource id throws here.
        case  LAYOUT_CHATFEEDBACKTITLELISTITEM: {
          if("layout/chat_feedback_title_list_item_0".equals(tag)) {
            return new ChatFeedbackTitleListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_feedback_title_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATHISTORYFILEDIALOG: {
          if("layout/chat_history_file_dialog_0".equals(tag)) {
            return new ChatHistoryFileDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_history_file_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATHISTORYFILEITEM: {
          if("layout/chat_history_file_item_0".equals(tag)) {
            return new ChatHistoryFileItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_history_file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATINVALIDATEITEM: {
          if("layout/chat_invalidate_item_0".equals(tag)) {
            return new ChatInvalidateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_invalidate_item is invalid. Received: " + tag);
        }
        // Trace: R.layout.chat_list_fragment gives 14 through layoutIds, which selects this case;
        // only "layout/chat_list_fragment_0" produces a ChatListFragmentBinding.
        case  LAYOUT_CHATLISTFRAGMENT: {
          if("layout/chat_list_fragment_0".equals(tag)) {
            return new ChatListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLISTSUGITEM: {
          if("layout/chat_list_sug_item_0".equals(tag)) {
            return new ChatListSugItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_list_sug_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLONGINPUTDIALOG: {
          if("layout/chat_long_input_dialog_0".equals(tag)) {
            return new ChatLongInputDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_long_input_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATNEWSESSIONITEMLAYOUT: {
          if("layout/chat_new_session_item_layout_0".equals(tag)) {
            return new ChatNewSessionItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_new_session_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATNOTIFICATIONITEM: {
          if("layout/chat_notification_item_0".equals(tag)) {
            return new ChatNotificationItemBinding(component, view);
          }
          // As in every case, the message names the expected layout and includes the received tag,
          // so a mismatched inflation can be identified from the exception alone.
          throw new IllegalArgumentException("The tag for chat_notification_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATQUICKASKITEM: {
          if("layout/chat_quick_ask_item_0".equals(tag)) {
            return new ChatQuickAskItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_quick_ask_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATSHAREACTIONSDIALOG: {
          if("layout/chat_share_actions_dialog_0".equals(tag)) {
            return new ChatShareActionsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_share_actions_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATSUGGESTIONFRAGMENT: {
          if("layout/chat_suggestion_fragment_0".equals(tag)) {
            return new ChatSuggestionFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_suggestion_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATUSERMESSAGEITEM: {
          if("layout/chat_user_message_item_0".equals(tag)) {
            return new ChatUserMessageItemBinding(component, view);
          }
          // This is the last case, number 22, which matches the highest value stored in layoutIds.
          throw new IllegalArgumentException("The tag for chat_user_message_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not among the 22 held in layoutIds.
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
    // several roots, so every path that does not throw returns null.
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
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup initialises that nested class and fills its map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: "layout/chat_list_sug_item_0" yields R.layout.chat_list_sug_item. An unknown tag
    // makes the map return null, which becomes 0 here rather than being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // SparseArray.get gives null for an absent key, so any id outside 0 to 12 returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Ids are local to this mapper. Here 10 is "params" and 11 is "retryListener", while the app
     * module's table has "originTitle" at 10 and "params" at 11.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Id 0 is "_all". The remaining names follow in alphabetical order, with one id each.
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
      sKeys.put(10, "params");
      sKeys.put(11, "retryListener");
      sKeys.put(12, "view");
    }
  }

  /**
   * Holds the inverse of the tag checks in getDataBinder. Each key is exactly the string one
   * switch case compares against, mapped to the resource id that layoutIds turns into that case's
   * number.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // For example, this key maps to R.layout.chat_ability_dialog, which layoutIds turns into 1,
      // the case that accepts the same string.
      sKeys.put("layout/chat_ability_dialog_0", R.layout.chat_ability_dialog);
      sKeys.put("layout/chat_ability_item_0", R.layout.chat_ability_item);
      sKeys.put("layout/chat_action_send_file_layout_0", R.layout.chat_action_send_file_layout);
      sKeys.put("layout/chat_action_send_url_layout_0", R.layout.chat_action_send_url_layout);
      sKeys.put("layout/chat_ai_message_item_0", R.layout.chat_ai_message_item);
      sKeys.put("layout/chat_ai_message_loading_item_0", R.layout.chat_ai_message_loading_item);
      sKeys.put("layout/chat_bad_feedback_fragment_0", R.layout.chat_bad_feedback_fragment);
      sKeys.put("layout/chat_bot_description_item_0", R.layout.chat_bot_description_item);
      sKeys.put("layout/chat_feedback_list_item_0", R.layout.chat_feedback_list_item);
      sKeys.put("layout/chat_feedback_title_list_item_0", R.layout.chat_feedback_title_list_item);
      sKeys.put("layout/chat_history_file_dialog_0", R.layout.chat_history_file_dialog);
      sKeys.put("layout/chat_history_file_item_0", R.layout.chat_history_file_item);
      sKeys.put("layout/chat_invalidate_item_0", R.layout.chat_invalidate_item);
      sKeys.put("layout/chat_list_fragment_0", R.layout.chat_list_fragment);
      sKeys.put("layout/chat_list_sug_item_0", R.layout.chat_list_sug_item);
      sKeys.put("layout/chat_long_input_dialog_0", R.layout.chat_long_input_dialog);
      sKeys.put("layout/chat_new_session_item_layout_0", R.layout.chat_new_session_item_layout);
      sKeys.put("layout/chat_notification_item_0", R.layout.chat_notification_item);
      sKeys.put("layout/chat_quick_ask_item_0", R.layout.chat_quick_ask_item);
      sKeys.put("layout/chat_share_actions_dialog_0", R.layout.chat_share_actions_dialog);
      sKeys.put("layout/chat_suggestion_fragment_0", R.layout.chat_suggestion_fragment);
      // With this last put the map holds 22 keys, one for each layoutIds entry and each switch
      // case.
      sKeys.put("layout/chat_user_message_item_0", R.layout.chat_user_message_item);
    }
  }
}
