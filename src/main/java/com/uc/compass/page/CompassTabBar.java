/*
 * A horizontal tab bar built from a CompassTabInfo description: each list entry becomes an equally
 * weighted TabItemView holding an icon and a title, placed in an inner LinearLayout that is added
 * to this FrameLayout. Colors are resolved through the bundle's color table, and theme changes
 * re-resolve them in the bar, its items and its two paint helpers. Before its children draw, the
 * bar paints either a shadow or, if there is no shadow, a hairline along its top. Clicks go
 * through onClick to onSelected, which swaps selected and unselected states across items, and are
 * then reported to the ITabBarListener. Call setCurrent and setItemClickListener before
 * initTabView, because initTabView reads the current index and fires onShow only once.
 */
package com.uc.compass.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.ColorUtils;
import com.uc.compass.base.ResUtil;
import com.uc.compass.base.ShadowOption;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.app.ThemeType;
import com.uc.compass.export.module.IResourceLoader;
import com.uc.compass.export.module.IValueService;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.model.CompassTabInfo;
import com.uc.compass.service.ModuleServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompassTabBar extends FrameLayout implements ICompassTabBar, View.OnClickListener {

  private static final String TAG;

  /**
   * Position of the selected item in the list; -1 means none, so no item is marked selected while
   * views are built unless setCurrent ran first.
   */
  protected int mCurrentIndex = -1;
  protected CompassTabInfo mTabInfo;
  protected String mBundleName;

  private LinearLayout mTabBar;
  private boolean mIsBottom = true;
  /**
   * Set only when the tab info has a non-empty topLine color.
   */
  private LinePaint mLinePant;
  private ShadowPaint mShadowPaint;
  private ShadowOption mShadowOption;
  private ITabBarListener mListener;
  /**
   * Holds item views in list order, skipping null entries; onSelected matches them to tab info
   * entries by this position.
   */
  private final List<TabItemView> mTabItemViews = new ArrayList<>();
  private Manifest.ColorTable mColorTable;

  static {
    ReportUtil.addClassCallTime(886951603);
    ReportUtil.addClassCallTime(1497343834);
    TAG = CompassTabBar.class.getSimpleName();
  }

  @SuppressWarnings("WeakerAccess")
  public CompassTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public CompassTabBar(Context context, String bundleName, Manifest.ColorTable colorTable) {
    super(context);
    this.mBundleName = bundleName;
    this.mColorTable = colorTable;
    init();
  }

  /**
   * A shadow takes precedence over the top line. For a bottom bar 60 px high with a top shadow
   * size of 4, the rectangle spans y=4 to 60, below the top padding that initTabView reserves, so
   * the blur spills into that strip. The shadow paint fills with transparent, so only its shadow
   * layer is visible.
   */
  private void drawLine(Canvas canvas) {
    if (mShadowOption != null && mShadowPaint != null) {
      int h = getHeight();
      int w = getWidth();
      int top = mIsBottom ? mShadowOption.getTopSize() : 0;
      int bottom = mIsBottom ? h : h - mShadowOption.getBottomSize();
      canvas.drawRoundRect(new RectF(0, top, w, bottom), 0, 0, mShadowPaint);
    } else if (mLinePant != null) {
      canvas.drawLine(0, 0, getWidth(), 0, mLinePant);
    }
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void destroy() {
  }

  /**
   * Converts a dp value from the tab info to whole pixels.
   */
  private static int getSize(int size) {
    return ResUtil.dp2pxI(size);
  }

  /**
   * Creates the inner row that initTabView fills; both constructors call this, so mTabBar is never
   * null afterwards.
   */
  private void init() {
    mTabBar = new LinearLayout(getContext());
    mTabBar.setOrientation(LinearLayout.HORIZONTAL);
    mTabBar.setLayoutTransition(null);
  }

  /**
   * Leaves the current background unchanged when no background color is configured.
   */
  private void setTabBarBackground() {
    if (mTabBar != null && !TextUtils
        .isEmpty(mTabInfo != null ? mTabInfo.backgroundColor : null)) {
      mTabBar.setBackgroundColor(
          ColorUtils.getColorValue(mTabInfo.backgroundColor, mColorTable));
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    //draw line
    drawLine(canvas);
    // The line and shadow are drawn first, so the children are painted over them.
    super.dispatchDraw(canvas);
  }

  public void initTabView(@NonNull CompassTabInfo tabInfo) {
    // Being attached already means the bar was built before; returning here keeps items from being
    // added twice.
    if (getView().getParent() != null) {
      //already bind to parent
      return;
    }
    this.mTabInfo = tabInfo;
    mIsBottom = tabInfo.isBottomBar();
    //1.set background
    setTabBarBackground();

    //2.add top line
    if (!TextUtils.isEmpty(tabInfo.topLine)) {
      mLinePant = new LinePaint(tabInfo.topLine, mColorTable);
    }

    //3.add shadow
    mShadowOption = tabInfo.getShadowOption();
    if (mShadowOption != null) {
      mShadowPaint = new ShadowPaint(mShadowOption, mColorTable);
      // Reserves room on the side facing the content: top padding for a bottom bar, bottom padding
      // otherwise.
      setPadding(0, mIsBottom ? mShadowOption.getTopSize() : 0, 0,
          mIsBottom ? 0 : mShadowOption.getBottomSize());
    }

    //4.set padding
    int padding = tabInfo.padding;
    if (padding > 0) {
      int pSize = getSize(padding);
      // Padding applies only horizontally, to the inner row.
      mTabBar.setPadding(pSize, 0, pSize, 0);
    }

    //5.add tab bar item view
    ArrayList<CompassTabInfo.TabItem> list = tabInfo.list;
    if (list != null && list.size() > 0) {
      final int size = list.size();
      for (int i = 0; i < size; i++) {
        CompassTabInfo.TabItem tabItemInfo = list.get(i);
        if (tabItemInfo != null) {
          TabItemView itemView =
              new TabItemView(getContext(), tabInfo, tabItemInfo, mBundleName, mColorTable);
          itemView.setTag(tabItemInfo);
          itemView.setOnClickListener(this);
          itemView.setVisibility();
          // Weight 1 with MATCH_PARENT gives each visible item an equal share of the row width.
          mTabBar.addView(itemView.getView(),
                          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT, 1f));

          // Compares the list position with the index set through setCurrent.
          if (mCurrentIndex == i) {
            itemView.setSelected();
          }
          mTabItemViews.add(itemView);
        }
      }
    }

    // The listener only gets onShow if it was set before this call.
    addView(mTabBar);

    if (mListener != null) {
      mListener.onShow();
    }
  }

  public void setBundleName(String bundleName) {
    this.mBundleName = bundleName;
  }

  @Override
  public void onClick(View v) {
    if (v instanceof TabItemView) {
      CompassTabInfo.TabItem itemInfo = (CompassTabInfo.TabItem) v.getTag();
      if (itemInfo != null) {
        // Singleton items do not change the selection, but the listener still receives the click.
        if (!itemInfo.singleton) {
          onSelected(itemInfo.index, "api");
        }
        if (mListener != null) {
          mListener.onItemClick(itemInfo);
        }
      }
    }
  }

  public void setItemClickListener(ITabBarListener itemClickListener) {
    this.mListener = itemClickListener;
  }

  public void setCurrent(int index) {
    this.mCurrentIndex = index;
  }

  @Override
  public void onSelected(int index, String type) {
    // Selecting the current index again does nothing, so item views are not reloaded.
    if (mCurrentIndex != index) {
      mCurrentIndex = index;
      if (mTabInfo != null && mTabInfo.list != null && mTabItemViews != null && !mTabItemViews.isEmpty()) {
        ArrayList<CompassTabInfo.TabItem> infoList = mTabInfo.list;
        for (int i = 0; i < mTabItemViews.size(); i++) {
          TabItemView v = mTabItemViews.get(i);
          CompassTabInfo.TabItem info = infoList.get(i);
          if (v == null || info == null) {
            continue;
          }
          // Matches by position in mTabItemViews, not by the item's own index field.
          if (index == i) {
            v.setSelected();
          } else {
            v.setUnSelected();
          }
        }
      }
    }
  }

  @Override
  public void onThemeChanged() {
    setTabBarBackground();
    for (int i = 0; i < mTabItemViews.size(); i++) {
      TabItemView v = mTabItemViews.get(i);
      if (v != null) {
        v.onThemeChanged();
      }
    }
    if(mLinePant != null) {
      mLinePant.onThemeChanged();
    }
    if(mShadowPaint != null) {
      mShadowPaint.onThemeChanged();
    }
  }

  @Override
  public void refresh() {
    for (int i = 0; i < mTabItemViews.size(); i++) {
      TabItemView v = mTabItemViews.get(i);
      if (v != null) {
        v.setVisibility();
      }
    }
    invalidate();
  }

  interface ITabBarListener {
    void onItemClick(CompassTabInfo.TabItem tabInfo);

    void onShow();
  }

  /**
   * A stroke width of 0 makes Android draw a one-pixel hairline whatever the scale.
   */
  static class LinePaint extends Paint implements ThemePerceivable {

    private final String mColor;
    private final Manifest.ColorTable mColorTable;

    static {
      ReportUtil.addClassCallTime(375815979);
      ReportUtil.addClassCallTime(2023844359);
    }

    public LinePaint(String color, Manifest.ColorTable colorTable) {
      mColor = color;
      mColorTable = colorTable;
      setStrokeWidth(0);
      updateColor();
    }

    /**
     * An empty color string leaves the paint's previous color in place.
     */
    private void updateColor() {
      if (!TextUtils.isEmpty(mColor)) {
        setColor(ColorUtils.getColorValue(mColor, mColorTable));
      }
    }

    @Override
    public void onThemeChanged() {
      updateColor();
    }
  }

  /**
   * Anti-aliased transparent fill whose blur, offset and color come from the shadow option.
   */
  static class ShadowPaint extends Paint implements ThemePerceivable {

    private final ShadowOption mOptions;
    private final Manifest.ColorTable mColorTable;

    static {
      ReportUtil.addClassCallTime(864149030);
      ReportUtil.addClassCallTime(2023844359);
    }

    public ShadowPaint(@NonNull ShadowOption option, Manifest.ColorTable colorTable) {
      mOptions = option;
      mColorTable = colorTable;
      setColor(Color.TRANSPARENT);
      setAntiAlias(true);
      updateShadowLayer();
    }

    private void updateShadowLayer() {
      int shadowColor = ColorUtils.getColorValue(mOptions.shadowColor, mColorTable);
      setShadowLayer(mOptions.blurRadius, mOptions.offsetX, mOptions.offsetY, shadowColor);
    }

    @Override
    public void onThemeChanged() {
      updateShadowLayer();
    }
  }

  static class TabItemView extends LinearLayout implements ThemePerceivable {

    private final CompassTabInfo mTabInfo;
    private final CompassTabInfo.TabItem mTabItemInfo;
    @Nullable
    private final String mBundleName;
    @Nullable
    private final Manifest.ColorTable mColorTable;
    private final ImageView mIconView;
    private final TextView mTitleView;
    /**
     * Bitmaps keyed by URL, normally the normal and selected icon, so switching tabs after the
     * first load needs no new request.
     */
    private final HashMap<String, Bitmap> mCache = new HashMap<>(2);
    private boolean mSelected;
    private final static String DEFAULT_BUNDLE = "tab";

    static {
      ReportUtil.addClassCallTime(1532241062);
      ReportUtil.addClassCallTime(2023844359);
    }

    public TabItemView(Context context, @NonNull CompassTabInfo tabInfo, @NonNull CompassTabInfo.TabItem tabItemInfo, @Nullable String bundleName, @Nullable Manifest.ColorTable colorTable) {
      super(context);

      mTabInfo = tabInfo;
      mTabItemInfo = tabItemInfo;
      mBundleName = bundleName;
      mColorTable = colorTable;

      setOrientation(LinearLayout.VERTICAL);
      setGravity(Gravity.CENTER);

      // The initial selection comes from the tab info's initialIndex, not from the bar's current
      // index.
      mSelected = (tabInfo.initialIndex == tabItemInfo.index);

      //add icon
      int iconSize = getSize(tabInfo.iconSize);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
      mIconView = new ImageView(context);
      mIconView.setLayoutParams(iconParams);
      String iconUrl = mSelected ? tabItemInfo.selected_icon : tabItemInfo.icon;
      if (!TextUtils.isEmpty(iconUrl)) {
        setImageUrl(iconUrl);
      }
      iconParams.gravity = Gravity.CENTER_HORIZONTAL;
      addView(mIconView);

      //add label
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mTitleView = new TextView(context);
      mTitleView.setText(tabItemInfo.title);
      mTitleView.setLayoutParams(textParams);
      if (tabInfo.fontSize > 0) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(tabInfo.fontSize));
      }
      if (tabInfo.spacing > 0) {
        textParams.topMargin = getSize(tabInfo.spacing);
      }
      setTextColor();
      setColorFilter();
      textParams.gravity = Gravity.CENTER_HORIZONTAL;
      addView(mTitleView);
    }

    /**
     * Falls back to the "tab" bundle when no bundle name was given.
     */
    public String getBundleName() {
      return !TextUtils.isEmpty(mBundleName) ? mBundleName : DEFAULT_BUNDLE;
    }

    private void onImageResult(Bitmap bitmap) {
      if (bitmap != null && mIconView != null) {
        // The bitmap is posted to the UI thread, so a loader callback arriving on another thread
        // can update the view.
        TaskRunner.runOnUiThread(() -> mIconView.setImageBitmap(bitmap));
      }
    }

    /**
     * The tint applies only under the night theme and is cleared under other themes. With no tint
     * color configured, the filter is not touched.
     */
    private void setColorFilter() {
      String tintColor = mTabInfo.tint_color;
      if (!TextUtils.isEmpty(tintColor)) {
        IValueService valueService = ColorUtils.getValueService();
        // Without a value service the default theme is assumed, so no tint is applied.
        ThemeType themeType = valueService != null ? valueService.getThemeType() : ThemeType.DEFAULT_THEME;
        if (themeType == ThemeType.NIGHT_THEME) {
          int tintColorValue = ColorUtils.getColorValue(tintColor, mColorTable);
          mIconView.setColorFilter(tintColorValue);
        } else {
          mIconView.setColorFilter(null);
        }
      }
    }

    private void setImageUrl(String url) {
      if (url != null) {
        if (mCache.get(url) != null) {
          onImageResult(mCache.get(url));
        } else {
          IResourceLoader imgLoader = ModuleServices.get(IResourceLoader.class);
          if (imgLoader != null) {
            imgLoader.loadImage(url, getBundleName(), (bitmap) -> {
              if (bitmap != null) {
                // A load that finishes after the selection changed is still cached but not shown,
                // so a late normal icon cannot replace the selected one.
                if (url.equals(mSelected ? mTabItemInfo.selected_icon : mTabItemInfo.icon)) {
                  onImageResult(bitmap);
                }
                mCache.put(url, bitmap);
              }
            });
          }
        }
      }
    }

    private void setTextColor() {
      String colorStr = mSelected ? mTabInfo.selectedColor : mTabInfo.color;
      if (!TextUtils.isEmpty(colorStr)) {
        mTitleView.setTextColor(ColorUtils.getColorValue(colorStr, mColorTable));
      }
    }

    @Override
    public void onThemeChanged() {
      setTextColor();
      setColorFilter();
    }

    /**
     * Applies the selected color directly, without the empty check that setTextColor makes.
     */
    public void setSelected() {
      mSelected = true;
      if (mTabItemInfo != null) {
        setImageUrl(mTabItemInfo.selected_icon);
      }
      if (mTabInfo != null) {
        int selectedColor = ColorUtils.getColorValue(mTabInfo.selectedColor, mColorTable);
        mTitleView.setTextColor(selectedColor);
      }
    }

    public void setUnSelected() {
      mSelected = false;
      if (mTabItemInfo != null) {
        setImageUrl(mTabItemInfo.icon);
      }
      if (mTabInfo != null) {
        int unSelectedColor = ColorUtils.getColorValue(mTabInfo.color, mColorTable);
        mTitleView.setTextColor(unSelectedColor);
      }
    }

    /**
     * An overload with no argument that maps the item's visible flag to VISIBLE or GONE. GONE also
     * removes the item from the weighted row.
     */
    public void setVisibility(){
      if(mTabItemInfo.visible){
        setVisibility(View.VISIBLE);
      }else{
        setVisibility(View.GONE);
      }
    }

    public View getView(){
      return this;
    }
  }
}
