/*
 * Binds the podcast detail layout's child views into one object whose public final fields give
 * typed access to each view. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind looks
 * up each required child by resource ID, stops at the first one it cannot find with a
 * NullPointerException naming that ID, and otherwise passes every view to the private constructor.
 * Every public method first checks the shared static $surgeonFlag, and when InstrumentAPI.support
 * accepts that method's key it returns the result of $surgeonFlag.surgeon$dispatch instead of
 * running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.podcast.widget.PodcastGestureLayout;
import com.aliyun.tongyi.podcast.widget.PodcastLyricsView;
import com.aliyun.tongyi.podcast.widget.PodcastSeekbar;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;

/**
 * The type Activity podcast detail x binding.
 */
public final class ActivityPodcastDetailXBinding implements ViewBinding {
    /**
     * Shared by all instances and all static methods; each method passes it with its own key
     * string to InstrumentAPI.support, and on a true result packs its arguments (or this, for
     * getRoot) into an Object array for surgeon$dispatch and casts the result to its own return
     * type.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the same object as pglRoot, since bind uses the cast root view for both.
     */
    @NonNull
    private final PodcastGestureLayout rootView;

    /**
     * The Cl action.
     */
    @NonNull
    public final ConstraintLayout clAction;

    /**
     * The Cl control.
     */
    @NonNull
    public final ConstraintLayout clControl;

    /**
     * The Cl progress.
     */
    @NonNull
    public final ConstraintLayout clProgress;

    /**
     * The Cl title.
     */
    @NonNull
    public final ConstraintLayout clTitle;

    /**
     * The Fl play control.
     */
    @NonNull
    public final FrameLayout flPlayControl;

    /**
     * The Fl seek.
     */
    @NonNull
    public final FrameLayout flSeek;

    /**
     * The Group indicator.
     */
    @NonNull
    public final Group groupIndicator;

    /**
     * The Iv back.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * The Iv background.
     */
    @NonNull
    public final AppCompatImageView ivBackground;

    /**
     * The Iv backward.
     */
    @NonNull
    public final AppCompatImageView ivBackward;

    /**
     * The Iv comment.
     */
    @NonNull
    public final AppCompatImageView ivComment;

    /**
     * The Iv forward.
     */
    @NonNull
    public final AppCompatImageView ivForward;

    /**
     * The Iv lyrics change.
     */
    @NonNull
    public final AppCompatImageView ivLyricsChange;

    /**
     * The Iv next.
     */
    @NonNull
    public final AppCompatImageView ivNext;

    /**
     * The Iv play control.
     */
    @NonNull
    public final AppCompatImageView ivPlayControl;

    /**
     * The Iv play list.
     */
    @NonNull
    public final AppCompatImageView ivPlayList;

    /**
     * The Iv prev.
     */
    @NonNull
    public final AppCompatImageView ivPrev;

    /**
     * The Iv repost.
     */
    @NonNull
    public final AppCompatImageView ivRepost;

    /**
     * The Iv speed.
     */
    @NonNull
    public final AppCompatImageView ivSpeed;

    /**
     * The Ll playlist.
     */
    @NonNull
    public final LinearLayout llPlaylist;

    /**
     * The Pgl root.
     */
    @NonNull
    public final PodcastGestureLayout pglRoot;

    /**
     * The Plv lyrics.
     */
    @NonNull
    public final PodcastLyricsView plvLyrics;

    /**
     * The Psb seek.
     */
    @NonNull
    public final PodcastSeekbar psbSeek;

    /**
     * The Sc lyrics container.
     */
    @NonNull
    public final StatusContainer scLyricsContainer;

    /**
     * The Slv play loading.
     */
    @NonNull
    public final SimpleLoadingView slvPlayLoading;

    /**
     * The Tv comment count.
     */
    @NonNull
    public final TextView tvCommentCount;

    /**
     * The Tv current position.
     */
    @NonNull
    public final TextView tvCurrentPosition;

    /**
     * The Tv indicator time.
     */
    @NonNull
    public final TextView tvIndicatorTime;

    /**
     * The Tv player duration.
     */
    @NonNull
    public final TextView tvPlayerDuration;

    /**
     * The View indicator.
     */
    @NonNull
    public final View viewIndicator;

    /**
     * The Vp content.
     */
    @NonNull
    public final ViewPager2 vpContent;

    /**
     * Takes its views by position in the same order as the fields; because many parameters share a
     * type, such as the twelve AppCompatImageView ones, swapping two arguments in the call from
     * bind would still compile and silently wire the wrong views, so any change to this list must
     * be matched there.
     */
    private ActivityPodcastDetailXBinding(@NonNull PodcastGestureLayout rootView,
            @NonNull ConstraintLayout clAction, @NonNull ConstraintLayout clControl,
            @NonNull ConstraintLayout clProgress, @NonNull ConstraintLayout clTitle,
            @NonNull FrameLayout flPlayControl, @NonNull FrameLayout flSeek,
            @NonNull Group groupIndicator, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivBackward,
            @NonNull AppCompatImageView ivComment, @NonNull AppCompatImageView ivForward,
            @NonNull AppCompatImageView ivLyricsChange, @NonNull AppCompatImageView ivNext,
            @NonNull AppCompatImageView ivPlayControl, @NonNull AppCompatImageView ivPlayList,
            @NonNull AppCompatImageView ivPrev, @NonNull AppCompatImageView ivRepost,
            @NonNull AppCompatImageView ivSpeed, @NonNull LinearLayout llPlaylist,
            @NonNull PodcastGestureLayout pglRoot, @NonNull PodcastLyricsView plvLyrics,
            @NonNull PodcastSeekbar psbSeek, @NonNull StatusContainer scLyricsContainer,
            @NonNull SimpleLoadingView slvPlayLoading, @NonNull TextView tvCommentCount,
            @NonNull TextView tvCurrentPosition, @NonNull TextView tvIndicatorTime,
            @NonNull TextView tvPlayerDuration, @NonNull View viewIndicator,
            @NonNull ViewPager2 vpContent) {
        // Stores each reference as given; nothing is checked here because bind only calls this
        // constructor after every lookup has returned a non-null view.
        this.rootView = rootView;
        this.clAction = clAction;
        this.clControl = clControl;
        this.clProgress = clProgress;
        this.clTitle = clTitle;
        this.flPlayControl = flPlayControl;
        this.flSeek = flSeek;
        this.groupIndicator = groupIndicator;
        this.ivBack = ivBack;
        this.ivBackground = ivBackground;
        this.ivBackward = ivBackward;
        this.ivComment = ivComment;
        this.ivForward = ivForward;
        this.ivLyricsChange = ivLyricsChange;
        this.ivNext = ivNext;
        this.ivPlayControl = ivPlayControl;
        this.ivPlayList = ivPlayList;
        this.ivPrev = ivPrev;
        this.ivRepost = ivRepost;
        this.ivSpeed = ivSpeed;
        this.llPlaylist = llPlaylist;
        // pglRoot is the root view itself rather than a looked-up child, so this field and
        // rootView refer to one view.
        this.pglRoot = pglRoot;
        this.plvLyrics = plvLyrics;
        this.psbSeek = psbSeek;
        this.scLyricsContainer = scLyricsContainer;
        this.slvPlayLoading = slvPlayLoading;
        this.tvCommentCount = tvCommentCount;
        this.tvCurrentPosition = tvCurrentPosition;
        this.tvIndicatorTime = tvIndicatorTime;
        this.tvPlayerDuration = tvPlayerDuration;
        this.viewIndicator = viewIndicator;
        this.vpContent = vpContent;
    }

    /**
     * The return type is narrowed to PodcastGestureLayout, which holds because bind casts the root
     * to that type before constructing.
     */
    @Override
    @NonNull
    public PodcastGestureLayout getRoot() {
        // Each method passes a different fixed key, so support can decide per method whether to
        // dispatch.
        if (InstrumentAPI.support($surgeonFlag, "944177777")) {
            return (PodcastGestureLayout) $surgeonFlag.surgeon$dispatch("944177777", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Inflate activity podcast detail x binding.
     *
     * @param inflater the inflater
     * @return the activity podcast detail x binding
     */
    @NonNull
    public static ActivityPodcastDetailXBinding inflate(@NonNull LayoutInflater inflater) {
        // When this branch is taken, the default path below, including the delegation to the
        // three-argument inflate, does not run.
        if (InstrumentAPI.support($surgeonFlag, "527856208")) {
            return (ActivityPodcastDetailXBinding) $surgeonFlag.surgeon$dispatch("527856208", new Object[]{inflater});
        }
        // Inflating with a null parent and no attaching means the root gets no layout params from
        // a container and is not in any hierarchy; the caller must place getRoot() somewhere
        // itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity podcast detail x binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the activity podcast detail x binding
     */
    @NonNull
    public static ActivityPodcastDetailXBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "676571461")) {
            // A dispatched result is returned as is, so neither inflation nor the checks in bind
            // happen on this path.
            return (ActivityPodcastDetailXBinding) $surgeonFlag.surgeon$dispatch("676571461", new Object[]{inflater, parent, attachToParent});
        }
        // Always inflates with attachToParent false so the returned view is the inflated root and
        // not the parent; a non-null parent is still used to create layout params suited to that
        // parent.
        View root = inflater.inflate(R.layout.activity_podcast_detail_x, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, otherwise addView is
        // called on null and a NullPointerException is thrown after inflation has already
        // happened.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required view is missing the exception is thrown
        // while the root is already added to parent.
        return bind(root);
    }

    /**
     * Bind activity podcast detail x binding.
     *
     * @param rootView the root view
     * @return the activity podcast detail x binding
     */
    @NonNull
    public static ActivityPodcastDetailXBinding bind(@NonNull View rootView) {
        // If bind itself is dispatched, none of the lookups below run and no missing-view check is
        // made.
        if (InstrumentAPI.support($surgeonFlag, "1952877662")) {
            return (ActivityPodcastDetailXBinding) $surgeonFlag.surgeon$dispatch("1952877662", new Object[]{rootView});
        }
        // id is declared outside the labeled block and set before each lookup, so when a break
        // leaves the block it still holds the ID of the view that was not found.
        int id;
        // Each break jumps past the return straight to the throw after the block; the return at
        // the end is the only normal way out.
        missingId: {
            id = R.id.cl_action;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null if none carries the ID; the result is assigned to the declared type, so
            // a view of another class under this ID would fail with ClassCastException instead of
            // the missing-view error.
            ConstraintLayout clAction = ViewBindings.findChildViewById(rootView, id);
            if (clAction == null) {
                break missingId;
            }

            id = R.id.cl_control;
            ConstraintLayout clControl = ViewBindings.findChildViewById(rootView, id);
            if (clControl == null) {
                break missingId;
            }

            id = R.id.cl_progress;
            ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
            if (clProgress == null) {
                break missingId;
            }

            id = R.id.cl_title;
            ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.fl_play_control;
            FrameLayout flPlayControl = ViewBindings.findChildViewById(rootView, id);
            if (flPlayControl == null) {
                break missingId;
            }

            id = R.id.fl_seek;
            FrameLayout flSeek = ViewBindings.findChildViewById(rootView, id);
            if (flSeek == null) {
                break missingId;
            }

            id = R.id.group_indicator;
            // Group is a View subclass from ConstraintLayout and is required here like any other
            // child.
            Group groupIndicator = ViewBindings.findChildViewById(rootView, id);
            if (groupIndicator == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_backward;
            AppCompatImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
            if (ivBackward == null) {
                break missingId;
            }

            id = R.id.iv_comment;
            AppCompatImageView ivComment = ViewBindings.findChildViewById(rootView, id);
            if (ivComment == null) {
                break missingId;
            }

            id = R.id.iv_forward;
            AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
            if (ivForward == null) {
                break missingId;
            }

            id = R.id.iv_lyrics_change;
            AppCompatImageView ivLyricsChange = ViewBindings.findChildViewById(rootView, id);
            if (ivLyricsChange == null) {
                break missingId;
            }

            id = R.id.iv_next;
            AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_play_control;
            AppCompatImageView ivPlayControl = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayControl == null) {
                break missingId;
            }

            id = R.id.iv_play_list;
            AppCompatImageView ivPlayList = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayList == null) {
                break missingId;
            }

            id = R.id.iv_prev;
            AppCompatImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
            if (ivPrev == null) {
                break missingId;
            }

            id = R.id.iv_repost;
            AppCompatImageView ivRepost = ViewBindings.findChildViewById(rootView, id);
            if (ivRepost == null) {
                break missingId;
            }

            id = R.id.iv_speed;
            AppCompatImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeed == null) {
                break missingId;
            }

            id = R.id.ll_playlist;
            LinearLayout llPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (llPlaylist == null) {
                break missingId;
            }

            // The root is used directly instead of a lookup, so there is no null check; if
            // rootView is not a PodcastGestureLayout this cast throws ClassCastException before
            // the remaining lookups run.
            PodcastGestureLayout pglRoot = (PodcastGestureLayout) rootView;

            id = R.id.plv_lyrics;
            PodcastLyricsView plvLyrics = ViewBindings.findChildViewById(rootView, id);
            if (plvLyrics == null) {
                break missingId;
            }

            id = R.id.psb_seek;
            PodcastSeekbar psbSeek = ViewBindings.findChildViewById(rootView, id);
            if (psbSeek == null) {
                break missingId;
            }

            id = R.id.sc_lyrics_container;
            StatusContainer scLyricsContainer = ViewBindings.findChildViewById(rootView, id);
            if (scLyricsContainer == null) {
                break missingId;
            }

            id = R.id.slv_play_loading;
            SimpleLoadingView slvPlayLoading = ViewBindings.findChildViewById(rootView, id);
            if (slvPlayLoading == null) {
                break missingId;
            }

            id = R.id.tv_comment_count;
            TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
                break missingId;
            }

            id = R.id.tv_current_position;
            TextView tvCurrentPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPosition == null) {
                break missingId;
            }

            id = R.id.tv_indicator_time;
            TextView tvIndicatorTime = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicatorTime == null) {
                break missingId;
            }

            id = R.id.tv_player_duration;
            TextView tvPlayerDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerDuration == null) {
                break missingId;
            }

            id = R.id.view_indicator;
            // Typed as plain View, so a view of any class with this ID satisfies the lookup.
            View viewIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewIndicator == null) {
                break missingId;
            }

            id = R.id.vp_content;
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
            if (vpContent == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; rootView is cast again for the
            // root field, which yields the same object already held in pglRoot.
            return new ActivityPodcastDetailXBinding((PodcastGestureLayout) rootView, clAction,
                    clControl, clProgress, clTitle, flPlayControl, flSeek, groupIndicator, ivBack,
                    ivBackground, ivBackward, ivComment, ivForward, ivLyricsChange, ivNext,
                    ivPlayControl, ivPlayList, ivPrev, ivRepost, ivSpeed, llPlaylist, pglRoot,
                    plvLyrics, psbSeek, scLyricsContainer, slvPlayLoading, tvCommentCount,
                    tvCurrentPosition, tvIndicatorTime, tvPlayerDuration, viewIndicator, vpContent);
        }
        // Lookups run in the fixed order above, so only the first missing ID is reported: if
        // iv_back and tv_comment_count are both absent, the break at iv_back leaves id set to
        // R.id.iv_back and the message ends with its full resource name, in package:id/iv_back
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is signalled by a NullPointerException rather than a null return, so
        // callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
