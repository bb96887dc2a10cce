/*
 * Binds four profile text fields (gender, nickname, email and birthday) from LiveData supplied by
 * the listener into text views, and shows a hint string and a second color when a value is null or
 * empty. It also routes six click sources to ProfileViewModel methods. All rebinding is driven by
 * dirtyFlags: setters and change callbacks OR bits into it under the object's monitor, and
 * executeBindings snapshots and clears it before doing anything else. The constructor must build
 * the click listeners before invalidateAll. The click handlers read viewModel only when a click
 * arrives, so setViewModel needs no rebind to take effect.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.valletia.ai.business.user.impl.R;
import com.valletia.ai.common.ui.view.BaseTextView;

/**
 * Binding for the profile layout. dirtyFlags bits: 0x1 to 0x8 are the four observed LiveData
 * slots, 0x10 is listener, 0x20 is viewModel and 0x40 is the one-time click wiring. Bits from 0x80
 * up are set inside executeBindings to record each field's empty or non-empty branch.
 */
public class LoginProfileBinding
        extends BaseProfileBinding implements ClickHandler.ClickCallback, ActionHandler.ActionCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout avatarContainer;

    @NonNull
    public final BaseTextView avatarLabel;

    @NonNull
    public final BaseTextView nicknameView;

    @NonNull
    public final FrameLayout nicknameContainer;

    @NonNull
    public final BaseTextView genderView;

    @NonNull
    public final FrameLayout birthdayContainer;

    @NonNull
    public final BaseTextView birthdayView;

    @NonNull
    public final FrameLayout emailContainer;

    @NonNull
    public final BaseTextView emailView;

    @NonNull
    public final BaseTextView phoneView;

    /**
     * The six listeners are created once in the constructor and never replaced. Each carries a
     * source id that selects a case in onAction or onClicked.
     */
    @Nullable
    public final ViewClickListener phoneViewListener;

    @Nullable
    public final View.OnClickListener birthdayContainerListener;

    @Nullable
    public final View.OnClickListener avatarContainerListener;

    @Nullable
    public final ViewClickListener avatarLabelListener;

    @Nullable
    public final View.OnClickListener emailContainerListener;

    @Nullable
    public final View.OnClickListener nicknameContainerListener;

    // 脏标记：低位对应各 LiveData 与变量，用于决定需要刷新的视图。
    public long dirtyFlags = -1L;

    public LoginProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the number of view slots in the bindings array, matching the indices 0 to 10 read
        // by the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    public LoginProfileBinding(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        // 4 is the number of observed slots, matching the updateLiveDataRegistration indices 0 to 3 and the cases in onFieldChange.
        super(bindingComponent, root, 4);
        // 初始化时按 bindings 顺序拿到每个 View。
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.avatarContainer = (FrameLayout) bindings[1];
        avatarContainer.setTag(null);
        // avatarLabel is taken from index 10, the last slot, not the one after avatarContainer.
        // Each cast relies on the view type found at its index.
        this.avatarLabel = (BaseTextView) bindings[10];
        avatarLabel.setTag(null);
        this.nicknameView = (BaseTextView) bindings[2];
        nicknameView.setTag(null);
        this.nicknameContainer = (FrameLayout) bindings[3];
        nicknameContainer.setTag(null);
        this.genderView = (BaseTextView) bindings[4];
        genderView.setTag(null);
        this.birthdayContainer = (FrameLayout) bindings[5];
        birthdayContainer.setTag(null);
        this.birthdayView = (BaseTextView) bindings[6];
        birthdayView.setTag(null);
        this.emailContainer = (FrameLayout) bindings[7];
        emailContainer.setTag(null);
        this.emailView = (BaseTextView) bindings[8];
        emailView.setTag(null);
        this.phoneView = (BaseTextView) bindings[9];
        phoneView.setTag(null);
        setRootTag(root);
        // ClickHandler gets ids 5 and 6, which onClicked handles, and ActionHandler gets ids 1 to
        // 4, which onAction handles. An id changed here needs the matching case changed there.
        this.phoneViewListener = new ClickHandler(this, 5);
        this.birthdayContainerListener = new ActionHandler(this, 3);
        this.avatarContainerListener = new ActionHandler(this, 1);
        this.avatarLabelListener = new ClickHandler(this, 6);
        this.emailContainerListener = new ActionHandler(this, 4);
        this.nicknameContainerListener = new ActionHandler(this, 2);
        // The listeners must already exist here: this sets dirtyFlags to 0x40, and the next executeBindings
        // attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches every other read and write of dirtyFlags, so this read sees bits ORed
        // in by the setters and change callbacks.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // The assignment replaces all bits, including the -1 the field starts with, and leaves
        // only 0x40. That bit is inside every field mask (0x51, 0x52, 0x54, 0x58), so the next
        // executeBindings refreshes all four text fields as well as wiring the clicks.
        synchronized(this) {
            dirtyFlags = 64L; // 重置脏标记，只保留点击监听的绑定位。
        }
        // requestRebind is called after the lock is released, so scheduling the rebind doesn't
        // hold the monitor.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long bindingDirtyFlags;
        synchronized (this) {
            // 读取脏标记后立即清零，避免后续重复刷新。
            bindingDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The listener is read into a local once, so all four fields in one pass use the same
        // listener even if setListener runs meanwhile.
        ProfileViewModel.ProfileListener profileListener = this.listener;
        // These defaults stand only for fields whose mask bits are clear. Those fields' views are
        // left untouched below, because every setText and setTextColor sits behind the same mask
        // as its computation.
        String genderText = null;
        boolean genderEmpty = false;
        int genderColor = 0;
        String nicknameText = null;
        boolean nicknameEmpty = false;
        int nicknameColor = 0;
        String emailText = null;
        boolean emailEmpty = false;
        int emailColor = 0;
        String birthdayText = null;
        boolean birthdayEmpty = false;
        int birthdayColor = 0;

        // 通过脏标位快速跳过无用更新，避免每次 LiveData 变化都重新计算所有视图。
        if ((bindingDirtyFlags & 0x5fL) != 0) {


            // Mask 0x51 combines gender's own change bit 0x1 with the listener bit 0x10 and the
            // wiring bit 0x40. For example, a nickname-only change (0x2) skips this block, while
            // setListener (0x10) enters all four field blocks.
            if ((bindingDirtyFlags & 0x51L) != 0) {
                LiveData<String> genderLiveData = null;

                    if (profileListener != null) {
                        genderLiveData = profileListener.getGender();
                    }
                    // Slot 0 is the index onFieldChange maps to gender. The registration is redone
                    // on every pass, so the slot follows whichever LiveData the current listener
                    // returns, or null when there is no listener.
                    updateLiveDataRegistration(0, genderLiveData);


                if (genderLiveData != null) {
                    genderText = genderLiveData.getValue();
                }


                // TextUtils.isEmpty treats null and an empty string alike, so a missing listener,
                // a null LiveData or an unset value all take the empty branch and show the hint.
                genderEmpty = TextUtils.isEmpty(genderText);
                if((bindingDirtyFlags & 0x51L) != 0) {
                    if(genderEmpty) {
                            bindingDirtyFlags |= 0x40000L;
                            bindingDirtyFlags |= 0x400000L;
                    }
                    else {
                            bindingDirtyFlags |= 0x20000L;
                            bindingDirtyFlags |= 0x200000L;
                    }
                }


                // 内容为空时使用淡色。
                genderColor = genderEmpty ? ViewDataBinding.getColorFromResource(
                this.genderView,
                R.color.c1_14151a_10) : ViewDataBinding.getColorFromResource(this.genderView, R.color.c1_14151a);
            }
            if ((bindingDirtyFlags & 0x52L) != 0) {
                LiveData<String> nicknameLiveData = null;

                    if (profileListener != null) {
                        nicknameLiveData = profileListener.getNickname();
                    }
                    // Slot 1 ties nickname to onChangeListenerNickname, which sets bit 0x2, the
                    // low bit of mask 0x52.
                    updateLiveDataRegistration(1, nicknameLiveData);


                if (nicknameLiveData != null) {
                    nicknameText = nicknameLiveData.getValue();
                }


                nicknameEmpty = TextUtils.isEmpty(nicknameText);
                if((bindingDirtyFlags & 0x52L) != 0) {
                    if(nicknameEmpty) {
                            bindingDirtyFlags |= 0x1000L;
                            bindingDirtyFlags |= 0x4000L;
                    }
                    else {
                            bindingDirtyFlags |= 0x800L;
                            bindingDirtyFlags |= 0x2000L;
                    }
                }


                nicknameColor = nicknameEmpty ? ViewDataBinding.getColorFromResource(
                this.nicknameView,
                R.color.c1_14151a_10) : ViewDataBinding.getColorFromResource(this.nicknameView, R.color.c1_14151a);
            }
            if ((bindingDirtyFlags & 0x54L) != 0) {
                LiveData<String> emailLiveData = null;

                    if (profileListener != null) {
                        emailLiveData = profileListener.getEmail();
                    }
                    // Slot 2 and mask 0x54 pair email with change bit 0x4.
                    updateLiveDataRegistration(2, emailLiveData);


                if (emailLiveData != null) {
                    emailText = emailLiveData.getValue();
                }


                emailEmpty = TextUtils.isEmpty(emailText);
                if((bindingDirtyFlags & 0x54L) != 0) {
                    if(emailEmpty) {
                            bindingDirtyFlags |= 0x100L;
                            bindingDirtyFlags |= 0x100000L;
                    }
                    else {
                            bindingDirtyFlags |= 0x80L;
                            bindingDirtyFlags |= 0x80000L;
                    }
                }


                emailColor = emailEmpty ? ViewDataBinding.getColorFromResource(
                this.emailView,
                R.color.c1_14151a_10) : ViewDataBinding.getColorFromResource(this.emailView, R.color.c1_14151a);
            }
            if ((bindingDirtyFlags & 0x58L) != 0) {
                LiveData<String> birthdayLiveData = null;

                    if (profileListener != null) {
                        birthdayLiveData = profileListener.getBirthday();
                    }
                    // Slot 3 and mask 0x58 pair birthday with change bit 0x8.
                    updateLiveDataRegistration(3, birthdayLiveData);


                if (birthdayLiveData != null) {
                    birthdayText = birthdayLiveData.getValue();
                }


                birthdayEmpty = TextUtils.isEmpty(birthdayText);
                if((bindingDirtyFlags & 0x58L) != 0) {
                    if(birthdayEmpty) {
                            bindingDirtyFlags |= 0x400L;
                            bindingDirtyFlags |= 0x10000L;
                    }
                    else {
                            bindingDirtyFlags |= 0x200L;
                            bindingDirtyFlags |= 0x8000L;
                    }
                }


                birthdayColor = birthdayEmpty ? ViewDataBinding.getColorFromResource(
                this.birthdayView,
                R.color.c1_14151a_10) : ViewDataBinding.getColorFromResource(this.birthdayView, R.color.c1_14151a);
            }
        }
        // Each display string is built only under its field's mask, so the hint lookup through the
        // view's Resources runs only for fields being refreshed, using the current configuration's
        // strings.
        String emailDisplay = null;
        if ((bindingDirtyFlags & 0x54L) != 0) {



                // 内容为空时显示输入提示。
                emailDisplay = emailEmpty ? this.emailView.getResources().getString(R.string.login_profile_input_hint) : emailText;
        }
        String birthdayDisplay = null;
        if ((bindingDirtyFlags & 0x58L) != 0) {



                birthdayDisplay = birthdayEmpty ? this.birthdayView.getResources().getString(R.string.login_profile_input_hint) : birthdayText;
        }
        String nicknameDisplay = null;
        if ((bindingDirtyFlags & 0x52L) != 0) {



                nicknameDisplay = nicknameEmpty ? this.nicknameView.getResources().getString(R.string.login_profile_input_hint) : nicknameText;
        }
        String genderDisplay = null;
        if ((bindingDirtyFlags & 0x51L) != 0) {



                genderDisplay = genderEmpty ? this.genderView.getResources().getString(R.string.login_profile_input_hint) : genderText;
        }
        // Only the 0x40 bit wires the clicks, so listeners are attached after invalidateAll and not again on
        // each data change.
        if ((bindingDirtyFlags & 0x40L) != 0) {

            // avatarLabel and phoneView take their ClickHandler listeners through
            // ClickBindingAdapter.setClick, while the four containers get ActionHandler listeners
            // through setOnClickListener.
            this.avatarContainer.setOnClickListener(this.avatarContainerListener);
            ClickBindingAdapter.setClick(this.avatarLabel, avatarLabelListener);
            this.nicknameContainer.setOnClickListener(this.nicknameContainerListener);
            this.birthdayContainer.setOnClickListener(this.birthdayContainerListener);
            this.emailContainer.setOnClickListener(this.emailContainerListener);
            ClickBindingAdapter.setClick(this.phoneView, this.phoneViewListener);
        }
        // Each field's text and color are written under the same mask, so a view's text and its
        // color always change in the same pass.
        if ((bindingDirtyFlags & 0x52L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameView, nicknameDisplay);
        }
        if ((bindingDirtyFlags & 0x52L) != 0) {
            this.nicknameView.setTextColor(nicknameColor);
        }
        if ((bindingDirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.genderView, genderDisplay);
        }
        if ((bindingDirtyFlags & 0x51L) != 0) {
            this.genderView.setTextColor(genderColor);
        }
        if ((bindingDirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.birthdayView, birthdayDisplay);
        }
        if ((bindingDirtyFlags & 0x58L) != 0) {
            this.birthdayView.setTextColor(birthdayColor);
        }
        if ((bindingDirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.emailView, emailDisplay);
        }
        if ((bindingDirtyFlags & 0x54L) != 0) {
            this.emailView.setTextColor(emailColor);
        }
    }

    public final boolean onChangeListenerBirthday(ObservableValue<String> obvRef, int fieldId) {
        // Only the BindingIds.all field id marks birthday dirty (0x8) and returns true; any other
        // id returns false and leaves dirtyFlags unchanged. The three methods below follow the
        // same rule with gender 0x1, email 0x4 and nickname 0x2.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeListenerGender(ObservableValue<String> obvRef, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeListenerEmail(ObservableValue<String> obvRef, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeListenerNickname(ObservableValue<String> obvRef, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings:
        // 0 is gender, 1 nickname, 2 email and 3 birthday. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeListenerGender((ObservableValue<String>) object, fieldId);
            case 1 :
                return onChangeListenerNickname((ObservableValue<String>) object, fieldId);
            case 2 :
                return onChangeListenerEmail((ObservableValue<String>) object, fieldId);
            case 3 :
                return onChangeListenerBirthday((ObservableValue<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false only for an id other than listener or viewModel. Null values pass through
        // to the setters unchanged.
        boolean variableSet = true;
        if (BindingIds.listener == variableId) {
            setListener((ProfileViewModel.ProfileListener) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable ProfileViewModel.ProfileListener listener) {
        this.listener = listener;
        synchronized(this) {
            // 0x10 is part of all four field masks, so a new listener makes executeBindings fetch every
            // LiveData again and recompute each text field.
            dirtyFlags |= 0x10L;
        }
        // The property notice and the rebind request come after the flag is set, so the scheduled
        // rebind already sees bit 0x10.
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x20 is in no mask that executeBindings checks. viewModel is read only when a click arrives, so
            // setting it refreshes no view.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    // 点击事件回调：按 sourceId 触发对应 VM 方法。
    @Override
    public final void onAction(int sourceId , android.view.View callbackArg_0) {
        // viewModel is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing. An id outside 1 to 4 is ignored.
        switch(sourceId) {
            case 1: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull2 = false;

                vmJavaLangObjectNull2 = (vm) != (null);
                if (vmJavaLangObjectNull2) {


                    vm.onAvatarClick();
                }
                break;
            }
            case 2: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onNicknameClick();
                }
                break;
            }
            case 3: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull5 = false;

                vmJavaLangObjectNull5 = (vm) != (null);
                if (vmJavaLangObjectNull5) {


                    vm.onBirthdayClick();
                }
                break;
            }
            case 4: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull6 = false;

                vmJavaLangObjectNull6 = (vm) != (null);
                if (vmJavaLangObjectNull6) {


                    vm.onEmailClick();
                }
                break;
            }
        }
    }
    @Override
    public final void onClicked(int sourceId , android.view.View callbackArg_0) {
        // Handles only ids 5 and 6 from the ClickHandler listeners, with the same null check on
        // viewModel as onAction. Other ids are ignored.
        switch(sourceId) {
            case 5: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull3 = false;

                vmJavaLangObjectNull3 = (vm) != (null);
                if (vmJavaLangObjectNull3) {


                    vm.onPhoneClick();
                }
                break;
            }
            case 6: {
                // vm
                ProfileViewModel vm = this.viewModel;
                // vm != null
                boolean vmJavaLangObjectNull4 = false;

                vmJavaLangObjectNull4 = (vm) != (null);
                if (vmJavaLangObjectNull4) {


                    vm.onAvatarLabelClick();
                }
                break;
            }
        }
    }
}
