/*
 * Abstract popup that lists action items in a container found by the id tracks inside the root
 * layout. The constructor inflates that root through setRootViewId, and addActionItem then
 * inflates one row per item from the subclass's getItemLayout, lets processActionItem bind it, and
 * wires its click to the item listener and, for non-sticky items, to dismissal. onDismiss reports
 * to the dismiss listener only when the popup closed without an item click. Subclasses position
 * the window in show and can call setAnimationStyle to pick its animation.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window that shows a list of action items.
 */
public abstract class ActionViewBase extends PopupBase implements PopupWindow.OnDismissListener {
    /**
     * Row container from the root layout; addActionItem needs it set, so the root layout must
     * contain the tracks id.
     */
    protected ViewGroup mTrack;
    protected Animation mTrackAnim;
    protected LayoutInflater inflater;

    protected OnDismissListener mDismissListener;

    /**
     * Index for the next row; it counts items added, so it is both the child index in mTrack and
     * the position in mActionItemList.
     */
    protected int mChildPos;
    protected List<ActionItem> mActionItemList = new ArrayList<ActionItem>();
    protected OnActionItemClickListener mItemClickListener;
    protected boolean onTop;
    protected boolean onLeft;
    /**
     * Set when an item click triggers dismissal, which keeps onDismiss from calling the dismiss
     * listener.
     */
    protected boolean mDidAction;
    protected int mAnimStyle;
    protected boolean mAnimateTrack;

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;
    public static final int ANIM_POPDOWN = 5;

    /**
     * @param context Context
     */
    public ActionViewBase(Context context, int mLayoutResource, boolean onTop, boolean onLeft) {
        super(context);

        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTrackAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
        mTrackAnim.setInterpolator(new Interpolator() {
            public float getInterpolation(float t) {
                // Pushes past the target area, then snaps back into place.
                // Equation for graphing: 1.2-((x*1.55)-1.1)^2
                final float inner = (t * 1.55f) - 1.1f;
                // Traced: t=0 gives 1.2-1.21=-0.01, the peak 1.2 comes at t≈0.71 where inner is 0,
                // and t=1 gives 1.2-0.2025=0.9975.
                return 1.2f - inner * inner;
            }
        });
        // Uses inflater, so it must come after inflater is assigned.
        this.setRootViewId(mLayoutResource);
        mAnimStyle = ANIM_AUTO;
        mAnimateTrack = true;
        mChildPos = 0;

        this.onTop = onTop;
        this.onLeft = onLeft;
    }

    public abstract int getItemLayout();

    protected void processActionItem(View view, ActionItem item, int position) {

    }

    public void addActionItem(ActionItem action) {
        mActionItemList.add(action);
        // Position and id are captured per row so each click reports its own item even after more
        // items are added.
        final int position = mChildPos;
        final int actionId = action.getActionId();
        View container = inflater.inflate(getItemLayout(), null);
        processActionItem(container, action, mChildPos);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(ActionViewBase.this, position, actionId);
                }

                if (!getActionItem(position).isSticky()) {
                    mDidAction = true;

                    // Dismissal is posted to run after the click handling returns, rather than
                    // tearing the window down inside onClick.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }

        });
        container.setFocusable(true);
        container.setClickable(true);
        mTrack.addView(container, mChildPos);

        mChildPos++;
    }

    public ActionItem getActionItem(int index) {
        // An index beyond the list size falls back to the first item.
        if (index > mActionItemList.size())
            index = 0;

        return mActionItemList.get(index);
    }

    public boolean isShowing() {
        if(mWindow == null) {
            return false;
        }
        return mWindow.isShowing();
    }

    public void mAnimateTrack(boolean animateTrack) {
        mAnimateTrack = animateTrack;
    }

    @Override
    public void onDismiss() {
        // Clicks on non-sticky items set mDidAction first, so only closes not caused by an item
        // click reach the listener.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public abstract void show(View anchor);

    public void setAnimStyle(int mAnimStyle) {
        this.mAnimStyle = mAnimStyle;
    }

    protected void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        // ANIM_AUTO and any unknown value set no animation here, ANIM_POPDOWN ignores onTop, and
        // screenWidth and requestedX are not read.
        switch (mAnimStyle) {
            case ANIM_GROW_FROM_LEFT:
                mWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case ANIM_GROW_FROM_RIGHT:
                mWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case ANIM_GROW_FROM_CENTER:
                mWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case ANIM_POPDOWN:
                mWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Top);
            default:
                break;
        }
    }

    public void setBackgroundDrawable(int resId) {
        mTrack.setBackground(ContextCompat.getDrawable(mContext, resId));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // Registers this object through the inherited overload taking
        // PopupWindow.OnDismissListener, so window dismissals reach onDismiss, which then forwards
        // to listener.
        setOnDismissListener(this);

        mDismissListener = listener;
    }

    public void setRootViewId(int id) {

        this.mRootView = inflater.inflate(id, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);

        setContentView(mRootView);
    }

    /**
     * Listener for item click
     */
    public interface OnActionItemClickListener {
        public abstract void onItemClick(ActionViewBase source, int pos, int actionId);
    }

    /**
     * Listener for window dismiss
     */
    public interface OnDismissListener {
        public abstract void onDismiss();
    }
}
