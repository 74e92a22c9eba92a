/*
 * Wraps the setting-state layout, whose root is a RelativeLayout holding wave, Lottie,
 * round-point, image and text children, so callers reach each child through a typed final field
 * instead of repeated lookups. Callers either inflate the layout resource with one of the two
 * inflate overloads, both of which end in bind, or pass an existing root straight to bind. bind
 * resolves all twelve children by ID in a fixed order and builds an instance only when every one
 * is found; otherwise it throws, naming the first missing ID. Every public method first offers the
 * call to the static ISurgeon hook and returns the hook's result instead when
 * InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.waveview.RoundView;
import com.aliyun.tongyi.widget.waveview.WaterWave;
import com.aliyun.tongyi.widget.waveview.WaveView;
import com.aliyun.tongyi.widget.waveview.WaveView2;

public final class ViewSettingStateBinding implements ViewBinding {
    /**
     * Static hook read at the start of every public method. When InstrumentAPI.support accepts it
     * for the method's key string, surgeon$dispatch gets the arguments as an Object array (this,
     * for getRoot). Its result is cast to the return type and replaces the normal body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the exact view that bind received, cast to RelativeLayout only after all children have
     * been found.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Each public field below holds the child that bind found under the matching R.id. None can be
     * null, because bind throws before it constructs the binding if any lookup fails.
     */
    @NonNull
    public final WaterWave dynamicView;
    @NonNull
    public final LinearLayout infoLl;
    @NonNull
    public final LottieAnimationView lottie;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final RoundView point;
    @NonNull
    public final ImageView settingBg;
    @NonNull
    public final TextView settingInfo;
    @NonNull
    public final RelativeLayout settingLayout;
    @NonNull
    public final TextView settingState;
    @NonNull
    public final ImageView successIv;
    @NonNull
    public final WaveView waveView;
    @NonNull
    public final WaveView2 waveView2;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private ViewSettingStateBinding(@NonNull RelativeLayout rootView, @NonNull WaterWave dynamicView, @NonNull LinearLayout infoLl, @NonNull LottieAnimationView lottie, @NonNull LottieAnimationView lottieView, @NonNull RoundView point, @NonNull ImageView settingBg, @NonNull TextView settingInfo, @NonNull RelativeLayout settingLayout, @NonNull TextView settingState, @NonNull ImageView successIv, @NonNull WaveView waveView, @NonNull WaveView2 waveView2) {
        this.rootView = rootView;
        this.dynamicView = dynamicView;
        this.infoLl = infoLl;
        this.lottie = lottie;
        this.lottieView = lottieView;
        this.point = point;
        this.settingBg = settingBg;
        this.settingInfo = settingInfo;
        this.settingLayout = settingLayout;
        this.settingState = settingState;
        this.successIv = successIv;
        this.waveView = waveView;
        this.waveView2 = waveView2;
    }

    /**
     * Returns the root given to bind, unless the hook takes the call.
     */
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1403400013")) {
            return (RelativeLayout)surgeon.surgeon$dispatch("1403400013", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    /**
     * Takes no parent: it delegates to the three-argument overload with a null parent and
     * attachToParent false, so the returned root is not attached anywhere.
     */
    @NonNull
    public static ViewSettingStateBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-846972616") ? (ViewSettingStateBinding)surgeon.surgeon$dispatch("-846972616", new Object[]{inflater}) : inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ViewSettingStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1758000261")) {
            return (ViewSettingStateBinding)surgeon.surgeon$dispatch("1758000261", new Object[]{inflater, parent, attachToParent});
        } else {
            // The inflater never attaches the view itself, so the returned View is the layout's
            // own root rather than the parent; the parent, when given, is only used to build
            // layout params.
            View view = inflater.inflate(R.layout.view_setting_state, parent, false);
            // Attaching is done here by addView, so attachToParent true needs a non-null parent.
            if (attachToParent) {
                parent.addView(view);
            }

            return bind(view);
        }
    }

    /**
     * Lookups are nested, each running only if the previous one succeeded. Example: if
     * dynamic_view and info_ll are found but lottie is not, control leaves the nest with missingId
     * equal to R.id.lottie and reaches the throw.
     */
    @NonNull
    public static ViewSettingStateBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1301108898")) {
            return (ViewSettingStateBinding)surgeon.surgeon$dispatch("-1301108898", new Object[]{view});
        } else {
            // missingId is set before each lookup, so it always names the view being searched when
            // that lookup returns null.
            int missingId = R.id.dynamic_view;
            WaterWave dynamicView = (WaterWave)ViewBindings.findChildViewById(view, R.id.dynamic_view);
            if (dynamicView != null) {
                missingId = R.id.info_ll;
                LinearLayout foundInfoLl = (LinearLayout)ViewBindings.findChildViewById(view, R.id.info_ll);
                if (foundInfoLl != null) {
                    LinearLayout infoLl = foundInfoLl;
                    missingId = R.id.lottie;
                    LottieAnimationView foundLottie = (LottieAnimationView)ViewBindings.findChildViewById(view, R.id.lottie);
                    if (foundLottie != null) {
                        LottieAnimationView lottie = foundLottie;
                        missingId = R.id.lottie_view;
                        // lottie and lottie_view are both LottieAnimationView. The local
                        // foundLottie is reused for the second lookup after its first value has
                        // been copied into lottie.
                        foundLottie = (LottieAnimationView)ViewBindings.findChildViewById(view, R.id.lottie_view);
                        if (foundLottie != null) {
                            LottieAnimationView lottieView = foundLottie;
                            missingId = R.id.point;
                            RoundView foundPoint = (RoundView)ViewBindings.findChildViewById(view, R.id.point);
                            if (foundPoint != null) {
                                RoundView point = foundPoint;
                                missingId = R.id.setting_bg;
                                ImageView foundSettingBg = (ImageView)ViewBindings.findChildViewById(view, R.id.setting_bg);
                                if (foundSettingBg != null) {
                                    ImageView settingBg = foundSettingBg;
                                    missingId = R.id.setting_info;
                                    TextView foundSettingInfo = (TextView)ViewBindings.findChildViewById(view, R.id.setting_info);
                                    if (foundSettingInfo != null) {
                                        TextView settingInfo = foundSettingInfo;
                                        missingId = R.id.setting_layout;
                                        RelativeLayout foundSettingLayout = (RelativeLayout)ViewBindings.findChildViewById(view, R.id.setting_layout);
                                        if (foundSettingLayout != null) {
                                            RelativeLayout settingLayout = foundSettingLayout;
                                            missingId = R.id.setting_state;
                                            TextView foundSettingState = (TextView)ViewBindings.findChildViewById(view, R.id.setting_state);
                                            if (foundSettingState != null) {
                                                TextView settingState = foundSettingState;
                                                missingId = R.id.success_iv;
                                                ImageView foundSuccessIv = (ImageView)ViewBindings.findChildViewById(view, R.id.success_iv);
                                                if (foundSuccessIv != null) {
                                                    ImageView successIv = foundSuccessIv;
                                                    missingId = R.id.wave_view;
                                                    WaveView foundWaveView = (WaveView)ViewBindings.findChildViewById(view, R.id.wave_view);
                                                    if (foundWaveView != null) {
                                                        WaveView waveView = foundWaveView;
                                                        missingId = R.id.wave_view2;
                                                        WaveView2 waveView2 = (WaveView2)ViewBindings.findChildViewById(view, R.id.wave_view2);
                                                        if (waveView2 != null) {
                                                            // Reached only when all twelve lookups succeed. The
                                                            // root is cast to RelativeLayout here, after the
                                                            // children have been checked.
                                                            return new ViewSettingStateBinding((RelativeLayout)view, dynamicView, infoLl, lottie, lottieView, point, settingBg, settingInfo, settingLayout, settingState, successIv, waveView, waveView2);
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

            // Reached only through a failed lookup, because success returns inside the nest.
            // getResourceName turns the numeric ID into its package:type/name form for the
            // exception message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
