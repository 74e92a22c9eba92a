/*
 * Creates typed references to the widgets of the activity_develop_mode layout so callers can reach
 * them without doing their own id lookups. The two inflate methods inflate that layout, optionally
 * attach it to a parent, and pass the inflated tree to bind. bind looks up fifty child views by id
 * and throws at the first one that is missing; if all are found, it passes them with the root to
 * the private constructor, which stores each in a final field. Every public method first checks
 * the static $surgeonFlag hook with its own string key, and when InstrumentAPI.support accepts it,
 * returns the hook's dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

/**
 * bind is the only way to get an instance, called directly or through inflate, because the
 * constructor is private. Once built, every widget field is final and was checked non-null in
 * bind, so a binding stays tied to the one view tree it was created from. Implementing ViewBinding
 * means the class must supply getRoot, which here narrows the return type to LinearLayout.
 */
public final class ActivityDevelopModeBinding implements ViewBinding {
    /**
     * Shared by all instances and by the static factories; it starts null and no code in this
     * class assigns it. Each method copies it into a local before testing it, so the support check
     * and the dispatch call work on the same object even if the field changes between the two
     * reads.
     */
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Root of the bound tree: the same object that was passed to bind and cast there to
     * LinearLayout. It is private, so callers reach it only through getRoot, where the hook can
     * step in before this value is returned.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * A nested LinearLayout found under id app_theme, not the root, even though the two share a
     * type. The constructor receives it as its second argument because the first one is taken by
     * the root.
     */
    @NonNull
    public final LinearLayout appTheme;
    @NonNull
    public final CheckBox appThemeSet;
    /**
     * Declared as the platform android.widget.Switch, unlike the SwitchCompat fields further down.
     * bind casts the view under app_theme_switch to this exact class, so the layout must declare a
     * matching widget or the cast fails with ClassCastException.
     */
    @NonNull
    public final Switch appThemeSwitch;
    @NonNull
    public final TextView audioDataCollect;
    @NonNull
    public final Button backgroundAnrTest;
    @NonNull
    public final Button btnAdd;
    @NonNull
    public final Button btnJavaCrash;
    @NonNull
    public final Button btnJniCrash;
    @NonNull
    public final TextView cleanCameraFuncSp;
    @NonNull
    public final TextView cleanUpdateSp;
    @NonNull
    public final TextView copyAllVideoDecoders;
    /**
     * Editable field found under id deviceToken. Its companion deviceTokenHint is a plain TextView
     * bound from the separate id deviceToken_hint; the two are looked up independently, so if
     * either is missing from the layout, bind throws.
     */
    @NonNull
    public final EditText deviceToken;
    @NonNull
    public final TextView deviceTokenHint;
    @NonNull
    public final EditText etClearSp;
    @NonNull
    public final EditText etSchema;
    @NonNull
    public final EditText etUrl;
    /**
     * Declared as TextView rather than EditText, unlike deviceToken, etClearSp, etSchema and
     * etUrl. The cast in bind also accepts an EditText in the layout, since EditText extends
     * TextView, but only TextView's API is available through this field; the same holds for
     * etUtdid.
     */
    @NonNull
    public final TextView etUserId;
    @NonNull
    public final TextView etUtdid;
    @NonNull
    public final Button foregroundAnrTest;
    /**
     * Typed as the project's own TYHeader widget, so the view under id header must be that class
     * or a subclass of it, or the cast in bind throws.
     */
    @NonNull
    public final TYHeader header;
    /**
     * Found under id llBuwangResult. In the constructor it arrives as linearLayout3, while bind
     * holds it in a local named linearLayout2, so the local and parameter names do not line up
     * between the two methods.
     */
    @NonNull
    public final LinearLayout llBuwangResult;
    @NonNull
    public final TextView mainChatConfigTv;
    /**
     * First of the seven SwitchCompat fields. In both the constructor and bind, these values are
     * numbered switchCompat through switchCompat7 in declaration order, and this one is the
     * unnumbered first.
     */
    @NonNull
    public final SwitchCompat mainChatSwitch;
    @NonNull
    public final Button manualDump;
    @NonNull
    public final SwitchCompat nativeMainChatMockSSE;
    /**
     * ImageView from id qr_userId. The next field, qrUtdid, has the same type, so in the
     * constructor and in bind the two are told apart only by argument position.
     */
    @NonNull
    public final ImageView qrUserId;
    @NonNull
    public final ImageView qrUtdid;
    /**
     * Bound from id scroll_view. The constructor parameter carrying it has the same name as this
     * field, which is why the assignment there must qualify the field with this.
     */
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView switchEnv;
    /**
     * A second platform Switch, bound from switch_force_dark, while switchH5GreyMode right after
     * it is a SwitchCompat. SwitchCompat is not a subclass of Switch, so changing a widget's class
     * in the layout needs the matching type change here and in bind.
     */
    @NonNull
    public final Switch switchForceDark;
    @NonNull
    public final SwitchCompat switchH5GreyMode;
    @NonNull
    public final TextView testLauncher;
    @NonNull
    public final TextView testPopup;
    @NonNull
    public final TextView translateConfigTv;
    @NonNull
    public final SwitchCompat translateSwitch;
    /**
     * TextView from id tv_clear_sp. etClearSp is a separate EditText bound from et_clear_sp, so
     * the layout must contain both ids for bind to succeed.
     */
    @NonNull
    public final TextView tvClearSp;
    @NonNull
    public final TextView tvDevice;
    @NonNull
    public final TextView tvOaid;
    @NonNull
    public final TextView tvSchema;
    @NonNull
    public final TextView tvSdkActive;
    @NonNull
    public final TextView tvTrace;
    @NonNull
    public final TextView tvU4;
    @NonNull
    public final TextView tvU5;
    @NonNull
    public final TextView tvUmToken;
    @NonNull
    public final TextView tvUtSid;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvWebView;
    /**
     * First of three trailing SwitchCompat fields. They are also the last three constructor
     * arguments and the last three lookups in bind, in the same order as declared here.
     */
    @NonNull
    public final SwitchCompat uploadCrashOnDebug;
    @NonNull
    public final SwitchCompat voiceChatDebugPanel;
    @NonNull
    public final SwitchCompat voiceChatPreDailyEnvSwitch;

    /**
     * Takes fifty-one positional arguments in field declaration order, root first. Many share a
     * type: twenty-four TextViews, seven SwitchCompats and six Buttons. The compiler therefore
     * cannot catch two swapped arguments of the same type, so the call in bind must keep exactly
     * this order or widgets land in the wrong fields.
     */
    private ActivityDevelopModeBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull CheckBox checkBox, @NonNull Switch themeSwitch, @NonNull TextView textView, @NonNull Button button, @NonNull Button button2, @NonNull Button button3, @NonNull Button button4, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull EditText editText, @NonNull TextView textView5, @NonNull EditText editText2, @NonNull EditText editText3, @NonNull EditText editText4, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull Button button5, @NonNull TYHeader tYHeader, @NonNull LinearLayout linearLayout3, @NonNull TextView textView8, @NonNull SwitchCompat switchCompat, @NonNull Button button6, @NonNull SwitchCompat switchCompat2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ScrollView scrollView, @NonNull TextView textView9, @NonNull Switch forceDarkSwitch, @NonNull SwitchCompat switchCompat3, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull SwitchCompat switchCompat4, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23, @NonNull TextView textView24, @NonNull SwitchCompat switchCompat5, @NonNull SwitchCompat switchCompat6, @NonNull SwitchCompat switchCompat7) {
        // The root is stored as given; it is the view bind received, already cast to LinearLayout
        // there.
        this.rootView = linearLayout;
        // Here linearLayout2 is the app_theme view, because the first LinearLayout parameter is
        // taken by the root. In bind, the same view is held in a local named linearLayout.
        this.appTheme = linearLayout2;
        this.appThemeSet = checkBox;
        this.appThemeSwitch = themeSwitch;
        this.audioDataCollect = textView;
        this.backgroundAnrTest = button;
        this.btnAdd = button2;
        this.btnJavaCrash = button3;
        this.btnJniCrash = button4;
        this.cleanCameraFuncSp = textView2;
        this.cleanUpdateSp = textView3;
        this.copyAllVideoDecoders = textView4;
        this.deviceToken = editText;
        this.deviceTokenHint = textView5;
        this.etClearSp = editText2;
        this.etSchema = editText3;
        this.etUrl = editText4;
        this.etUserId = textView6;
        this.etUtdid = textView7;
        this.foregroundAnrTest = button5;
        this.header = tYHeader;
        // linearLayout3 is the llBuwangResult view, which bind passes in from its local
        // linearLayout2 as the twenty-second argument.
        this.llBuwangResult = linearLayout3;
        this.mainChatConfigTv = textView8;
        this.mainChatSwitch = switchCompat;
        this.manualDump = button6;
        this.nativeMainChatMockSSE = switchCompat2;
        this.qrUserId = imageView;
        this.qrUtdid = imageView2;
        // The parameter scrollView shadows the field of the same name, so the this. qualifier is
        // required. Without it, the parameter would be assigned to itself and the final field
        // would stay unassigned, which does not compile.
        this.scrollView = scrollView;
        this.switchEnv = textView9;
        // forceDarkSwitch and themeSwitch are the two platform Switch parameters, and only their
        // position tells them apart: themeSwitch is fourth and forceDarkSwitch is thirty-first.
        this.switchForceDark = forceDarkSwitch;
        this.switchH5GreyMode = switchCompat3;
        this.testLauncher = textView10;
        this.testPopup = textView11;
        this.translateConfigTv = textView12;
        this.translateSwitch = switchCompat4;
        this.tvClearSp = textView13;
        this.tvDevice = textView14;
        this.tvOaid = textView15;
        this.tvSchema = textView16;
        this.tvSdkActive = textView17;
        this.tvTrace = textView18;
        this.tvU4 = textView19;
        this.tvU5 = textView20;
        this.tvUmToken = textView21;
        this.tvUtSid = textView22;
        this.tvVersion = textView23;
        this.tvWebView = textView24;
        this.uploadCrashOnDebug = switchCompat5;
        this.voiceChatDebugPanel = switchCompat6;
        this.voiceChatPreDailyEnvSwitch = switchCompat7;
    }

    /**
     * Fulfils ViewBinding with a covariant LinearLayout return type, so callers get the root
     * without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Each method uses its own key, and the same string appears in both the support check and
        // the dispatch call. Changing one without the other would make the check and the dispatch
        // disagree.
        if (InstrumentAPI.support(iSurgeon, "-1521714583")) {
            // The receiver is the only array element because getRoot has no parameters. The hook's
            // result is cast to LinearLayout, so a hook that returns another type throws
            // ClassCastException here.
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1521714583", new Object[]{this});
        }
        // Without a hook, the stored root is returned unchanged: the same object on every call.
        return this.rootView;
    }

    /**
     * Shorthand for inflating without a parent. It delegates to the three-argument overload with a
     * null parent and false, so the result is a detached tree; its root gets no layout params from
     * any container.
     */
    @NonNull
    public static ActivityDevelopModeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "984566016")) {
            // The inflater is the only forwarded argument; the hook's result is cast to the
            // binding type and replaces the whole delegation.
            return (ActivityDevelopModeBinding) iSurgeon.surgeon$dispatch("984566016", new Object[]{layoutInflater});
        }
        // Passing false matters: the three-argument overload calls addView on the parent when that
        // flag is true, and here the parent is null.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout, optionally attaches it, then binds it. For example, inflate(inflater,
     * container, true) inflates against container, adds the new root to container, and returns a
     * binding whose getRoot is that new root, not container.
     */
    @NonNull
    public static ActivityDevelopModeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1276495479")) {
            // The boolean is boxed with Boolean.valueOf because the hook takes its arguments as an
            // Object array, in the same order as the parameters.
            return (ActivityDevelopModeBinding) iSurgeon.surgeon$dispatch("-1276495479", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The parent is passed so the inflater can build layout params suited to it, but attaching
        // is deferred by passing false. With true, LayoutInflater.inflate would return the parent
        // instead of the inflated root, and bind would then run on the wrong view.
        View inflate = layoutInflater.inflate(R.layout.activity_develop_mode, viewGroup, false);
        // When the caller passes true, viewGroup must be non-null, because addView is called on it
        // with no null check.
        if (z) {
            // The view is attached before bind runs, so if bind then throws for a missing child,
            // the view stays added to the parent.
            viewGroup.addView(inflate);
        }
        // bind always receives the inflated root, never the parent, whatever the value of z.
        return bind(inflate);
    }

    /**
     * Turns an existing view tree into a binding. It looks up each required child by id in field
     * order and throws if any is absent, so a returned binding has no null fields. The passed view
     * must itself be a LinearLayout, since it is cast to that type when the binding is built.
     */
    @NonNull
    public static ActivityDevelopModeBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-930534320")) {
            // Only the view is forwarded; the hook's result replaces every lookup below.
            return (ActivityDevelopModeBinding) iSurgeon.surgeon$dispatch("-930534320", new Object[]{view});
        }
        // i always holds the id of the lookup in progress: it is set before each findChildViewById
        // call. When a lookup returns null and control drops out of the nested ifs, i names
        // exactly the view that was missing.
        int i = R.id.app_theme;
        // ViewBindings.findChildViewById searches the children of view and their descendants, not
        // view itself. The result is cast straight to the field's type, so a view of an unrelated
        // class under this id throws ClassCastException instead of taking the missing-view path.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.app_theme);
        // Each success nests one level deeper. A null at any level skips all remaining lookups and
        // goes straight to the throw after the nesting, so later views are never looked up.
        if (linearLayout != null) {
            i = R.id.app_theme_set;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.app_theme_set);
            if (checkBox != null) {
                i = R.id.app_theme_switch;
                Switch themeSwitch = (Switch) ViewBindings.findChildViewById(view, R.id.app_theme_switch);
                if (themeSwitch != null) {
                    i = R.id.audio_data_collect;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.audio_data_collect);
                    if (textView != null) {
                        i = R.id.background_anr_test;
                        Button button = (Button) ViewBindings.findChildViewById(view, R.id.background_anr_test);
                        if (button != null) {
                            i = R.id.btnAdd;
                            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.btnAdd);
                            if (button2 != null) {
                                i = R.id.btnJavaCrash;
                                Button button3 = (Button) ViewBindings.findChildViewById(view, R.id.btnJavaCrash);
                                if (button3 != null) {
                                    i = R.id.btnJniCrash;
                                    Button button4 = (Button) ViewBindings.findChildViewById(view, R.id.btnJniCrash);
                                    if (button4 != null) {
                                        i = R.id.clean_camera_func_sp;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.clean_camera_func_sp);
                                        if (textView2 != null) {
                                            i = R.id.clean_update_sp;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.clean_update_sp);
                                            if (textView3 != null) {
                                                i = R.id.copyAllVideoDecoders;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.copyAllVideoDecoders);
                                                if (textView4 != null) {
                                                    i = R.id.deviceToken;
                                                    EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.deviceToken);
                                                    if (editText != null) {
                                                        i = R.id.deviceToken_hint;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.deviceToken_hint);
                                                        if (textView5 != null) {
                                                            i = R.id.et_clear_sp;
                                                            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.et_clear_sp);
                                                            if (editText2 != null) {
                                                                i = R.id.et_schema;
                                                                EditText editText3 = (EditText) ViewBindings.findChildViewById(view, R.id.et_schema);
                                                                if (editText3 != null) {
                                                                    i = R.id.etUrl;
                                                                    EditText editText4 = (EditText) ViewBindings.findChildViewById(view, R.id.etUrl);
                                                                    if (editText4 != null) {
                                                                        i = R.id.et_user_id;
                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.et_user_id);
                                                                        if (textView6 != null) {
                                                                            i = R.id.et_utdid;
                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.et_utdid);
                                                                            if (textView7 != null) {
                                                                                i = R.id.foreground_anr_test;
                                                                                Button button5 = (Button) ViewBindings.findChildViewById(view, R.id.foreground_anr_test);
                                                                                if (button5 != null) {
                                                                                    i = R.id.header;
                                                                                    // A view under id header that is not a TYHeader
                                                                                    // fails this cast with a ClassCastException, which
                                                                                    // nothing here catches.
                                                                                    TYHeader tYHeader = (TYHeader) ViewBindings.findChildViewById(view, R.id.header);
                                                                                    if (tYHeader != null) {
                                                                                        i = R.id.llBuwangResult;
                                                                                        // The local linearLayout2 here is llBuwangResult,
                                                                                        // not app_theme. It is passed as the twenty-second
                                                                                        // constructor argument, which the constructor calls
                                                                                        // linearLayout3.
                                                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llBuwangResult);
                                                                                        if (linearLayout2 != null) {
                                                                                            i = R.id.mainChatConfigTv;
                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.mainChatConfigTv);
                                                                                            if (textView8 != null) {
                                                                                                i = R.id.mainChatSwitch;
                                                                                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.mainChatSwitch);
                                                                                                if (switchCompat != null) {
                                                                                                    i = R.id.manual_dump;
                                                                                                    Button button6 = (Button) ViewBindings.findChildViewById(view, R.id.manual_dump);
                                                                                                    if (button6 != null) {
                                                                                                        i = R.id.nativeMainChatMockSSE;
                                                                                                        SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.nativeMainChatMockSSE);
                                                                                                        if (switchCompat2 != null) {
                                                                                                            i = R.id.qr_userId;
                                                                                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.qr_userId);
                                                                                                            if (imageView != null) {
                                                                                                                i = R.id.qr_utdid;
                                                                                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.qr_utdid);
                                                                                                                if (imageView2 != null) {
                                                                                                                    i = R.id.scroll_view;
                                                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scroll_view);
                                                                                                                    if (scrollView != null) {
                                                                                                                        i = R.id.switch_env;
                                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.switch_env);
                                                                                                                        if (textView9 != null) {
                                                                                                                            i = R.id.switch_force_dark;
                                                                                                                            // Cast to platform Switch to match the
                                                                                                                            // switchForceDark field, while the next lookup casts
                                                                                                                            // to SwitchCompat. Each id must therefore carry the
                                                                                                                            // widget class its field expects.
                                                                                                                            Switch forceDarkSwitch = (Switch) ViewBindings.findChildViewById(view, R.id.switch_force_dark);
                                                                                                                            if (forceDarkSwitch != null) {
                                                                                                                                i = R.id.switch_h5_grey_mode;
                                                                                                                                SwitchCompat switchCompat3 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.switch_h5_grey_mode);
                                                                                                                                if (switchCompat3 != null) {
                                                                                                                                    i = R.id.testLauncher;
                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.testLauncher);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        i = R.id.test_popup;
                                                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.test_popup);
                                                                                                                                        if (textView11 != null) {
                                                                                                                                            i = R.id.translateConfigTv;
                                                                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(view, R.id.translateConfigTv);
                                                                                                                                            if (textView12 != null) {
                                                                                                                                                i = R.id.translateSwitch;
                                                                                                                                                SwitchCompat switchCompat4 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.translateSwitch);
                                                                                                                                                if (switchCompat4 != null) {
                                                                                                                                                    i = R.id.tv_clear_sp;
                                                                                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_clear_sp);
                                                                                                                                                    if (textView13 != null) {
                                                                                                                                                        i = R.id.tvDevice;
                                                                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(view, R.id.tvDevice);
                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                            i = R.id.tvOaid;
                                                                                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(view, R.id.tvOaid);
                                                                                                                                                            if (textView15 != null) {
                                                                                                                                                                i = R.id.tv_schema;
                                                                                                                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_schema);
                                                                                                                                                                if (textView16 != null) {
                                                                                                                                                                    i = R.id.tvSdkActive;
                                                                                                                                                                    TextView textView17 = (TextView) ViewBindings.findChildViewById(view, R.id.tvSdkActive);
                                                                                                                                                                    if (textView17 != null) {
                                                                                                                                                                        i = R.id.tvTrace;
                                                                                                                                                                        TextView textView18 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTrace);
                                                                                                                                                                        if (textView18 != null) {
                                                                                                                                                                            i = R.id.tvU4;
                                                                                                                                                                            TextView textView19 = (TextView) ViewBindings.findChildViewById(view, R.id.tvU4);
                                                                                                                                                                            if (textView19 != null) {
                                                                                                                                                                                i = R.id.tvU5;
                                                                                                                                                                                TextView textView20 = (TextView) ViewBindings.findChildViewById(view, R.id.tvU5);
                                                                                                                                                                                if (textView20 != null) {
                                                                                                                                                                                    i = R.id.tvUmToken;
                                                                                                                                                                                    TextView textView21 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUmToken);
                                                                                                                                                                                    if (textView21 != null) {
                                                                                                                                                                                        i = R.id.tvUtSid;
                                                                                                                                                                                        TextView textView22 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUtSid);
                                                                                                                                                                                        if (textView22 != null) {
                                                                                                                                                                                            i = R.id.tvVersion;
                                                                                                                                                                                            TextView textView23 = (TextView) ViewBindings.findChildViewById(view, R.id.tvVersion);
                                                                                                                                                                                            if (textView23 != null) {
                                                                                                                                                                                                i = R.id.tvWebView;
                                                                                                                                                                                                TextView textView24 = (TextView) ViewBindings.findChildViewById(view, R.id.tvWebView);
                                                                                                                                                                                                if (textView24 != null) {
                                                                                                                                                                                                    i = R.id.upload_crash_on_debug;
                                                                                                                                                                                                    SwitchCompat switchCompat5 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.upload_crash_on_debug);
                                                                                                                                                                                                    if (switchCompat5 != null) {
                                                                                                                                                                                                        i = R.id.voice_chat_debug_panel;
                                                                                                                                                                                                        SwitchCompat switchCompat6 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.voice_chat_debug_panel);
                                                                                                                                                                                                        if (switchCompat6 != null) {
                                                                                                                                                                                                            i = R.id.voice_chat_pre_daily_env_switch;
                                                                                                                                                                                                            // The last of the fifty lookups; control reaches the
                                                                                                                                                                                                            // constructor call only if this one also succeeds.
                                                                                                                                                                                                            SwitchCompat switchCompat7 = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.voice_chat_pre_daily_env_switch);
                                                                                                                                                                                                            if (switchCompat7 != null) {
                                                                                                                                                                                                                // view is cast to LinearLayout only here, after
                                                                                                                                                                                                                // every child has been found, so a root of another
                                                                                                                                                                                                                // type surfaces as ClassCastException rather than as
                                                                                                                                                                                                                // a missing view. The arguments follow the
                                                                                                                                                                                                                // constructor's parameter order exactly, root first.
                                                                                                                                                                                                                return new ActivityDevelopModeBinding((LinearLayout) view, linearLayout, checkBox, themeSwitch, textView, button, button2, button3, button4, textView2, textView3, textView4, editText, textView5, editText2, editText3, editText4, textView6, textView7, button5, tYHeader, linearLayout2, textView8, switchCompat, button6, switchCompat2, imageView, imageView2, scrollView, textView9, forceDarkSwitch, switchCompat3, textView10, textView11, textView12, switchCompat4, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, switchCompat5, switchCompat6, switchCompat7);
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id in i into its
        // full package:type/entry name, so a missing header gives a message ending in id/header,
        // and a missing scroll view one ending in id/scroll_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
