/*
 * A play/pause button bound to one piece of content parsed from JSON. On touch release it asks the
 * routed player service to pause or play that content. It also mirrors player status events
 * received over EventBus while attached. The showProgress attribute flips the styling: with it,
 * the progress bar shows only while playing; without it, the bar shows only while paused.
 */
package com.aliyun.tongyi.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.player.PlayerManager;
import com.aliyun.tongyi.player.PlayerUtils;
import com.aliyun.tongyi.player.R;
import com.aliyun.tongyi.player.RoundCornerProgressBar;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.player.api.PlayInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerButton extends FrameLayout {

  private PlayInfo mInfo;
  private RoundCornerProgressBar mProgressBar;
  private ImageView mIconView;
  private boolean showProgress;
  private PlayerButtonListener mListener;

  public PlayerButton(@NonNull Context context) {
    this(context, null);
  }

  public PlayerButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerButton);
    // Defaults to false when the attribute is absent from the layout.
    showProgress = typedArray.getBoolean(R.styleable.PlayerButton_showProgress, false);
    typedArray.recycle();
    initView();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.player_layout_play_button, this);
    if (showProgress) {
      setBackground(getResources().getDrawable(R.drawable.player_bg_player_button));
    }
    mIconView = findViewById(R.id.play_status);
    mProgressBar = findViewById(R.id.progress_circular);
    // Returning false leaves the touch unconsumed, so click handling still sees it; the toggle
    // runs only on ACTION_UP.
    setOnTouchListener((view, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        updatePlayStatus();
      }
      return false;
    });
  }

  private void updatePlayStatus() {
    PlayerManager.getInstance()
        .runWithController(controller -> {
          // Pauses only when the controller is playing an item whose media id matches this content
          // id, ignoring case; any other state, including a different item playing, starts this
          // item.
          if (controller.isPlaying() && controller.getCurrentMediaItem() != null
            && mInfo.getContentId().equalsIgnoreCase(controller.getCurrentMediaItem().mediaId)) {
            ARouter.getInstance()
                .navigation(IPlayerService.class)
                .pause(getContext());
            updateUI(false);
          } else {
            PlayInfo info = PlayerUtils.getPlayInfo(controller);
            // Resumes where the controller left off when its current item equals this info,
            // dividing the position by 1000 (e.g. 15300 becomes a seek of 15.3). Otherwise it
            // restarts from zero and clears the bar.
            if (info != null && info.equals(this.mInfo) && controller.getCurrentPosition() > 0) {
              mInfo.setSeekTime(controller.getCurrentPosition() / 1000.0);
            } else {
              mInfo.setSeekTime(0.0);
              mProgressBar.setProgress(0F);
            }
            ARouter.getInstance()
                .navigation(IPlayerService.class)
                .play(getContext(), mInfo);
            updateUI(true);
            // The listener hears only plays started by a tap here, not status events.
            if (mListener != null) {
              mListener.onPlaying(mInfo);
            }
          }
        });
  }

  private void updateUI(boolean playing) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIconView.getLayoutParams();
    // The paused icon is offset 1 dp to the left margin; the playing icon has no offset.
    int margin = playing ? 0 : PlayerUtils.dpToPx(getContext(), 1.0F);
    layoutParams.setMargins(margin, 0, 0, 0);

    if (showProgress) {
      mIconView.setImageResource(
        playing ? R.drawable.player_ic_play_button_pause : R.drawable.player_ic_play_button_play);
      mProgressBar.setVisibility(playing ? VISIBLE : GONE);
    } else {
      mIconView.setImageResource(
        playing ? R.drawable.player_ic_play_button_pause_white
          : R.drawable.player_ic_play_button_play_white
      );
      mProgressBar.setVisibility(playing ? GONE : VISIBLE);
    }

    mIconView.setLayoutParams(layoutParams);
    // A paused bar at 99 or more is reset to zero, so it does not stay shown as full.
    if (!playing && mProgressBar.getProgress() >= 99) {
      mProgressBar.setProgress(0f);
    }
  }

  public void init(JSONObject extraParam, PlayerButtonListener listener) {
    mInfo = PlayInfo.parse(extraParam);
    mListener = listener;
    // Unparseable params hide the button, which keeps touches away from the null info.
    if (mInfo == null) {
      setVisibility(GONE);
      return;
    }
    updateUI(false);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration is paired with unregistration on detach, so events arrive only while the view
    // is in a window.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(EventMessage message) {
    if (message != null && "playerStatus".equals(message.type)) {
      // A status for different content means another item owns the player, so this button shows
      // paused. A null own content id falls through to the handling below.
      if (mInfo != null && mInfo.getContentId() != null && !mInfo.getContentId().equals(
        message.contentId)) {
        // 展示暂停状态
        updateUI(false);
        return;
      }
      PlayerManager.getInstance().runWithController(controller -> {
        String status = message.status;
        if (status.equals("playing")) {
          // A negative duration skips the update; otherwise progress is a percentage, e.g. 30000
          // of 120000 gives 25.
          if (controller.getDuration() < 0) {
            return;
          }
          int progress = (int) ((double) controller.getCurrentPosition() * 100
            / controller.getDuration());
          mProgressBar.setProgress(progress);
          updateUI(true);
        } else if (status.equals("paused") || status.equals("interrupted")) {
          updateUI(false);
        } else if (status.equals("closed") || status.equals("finished")) {
          // Closed or finished resets the seek and bar, so the next tap starts from the beginning;
          // other statuses are ignored.
          mInfo.setSeekTime(0.0);
          mProgressBar.setProgress(0F);
          updateUI(false);
        }
      });
    }
  }

  public interface PlayerButtonListener {
    void onPlaying(PlayInfo info);
  }
}
