/*
 * Builds position-aware path strings for views in an Android view tree for automatic event
 * logging, decides whether views are visible or covered, and makes heat-map overlay labels for
 * views. getViewPathAndPosition collects a view's ancestor chain, then walks back down it, calling
 * getViewNode once per level and joining the path segments it returns. getViewNode shares the
 * static sViewCache, keyed by a parent's hashCode, so that a list position found at one level is
 * handed down to deeper levels; clear() empties it. RecyclerView support is found once at class
 * load and, failing that, by reflection on custom subclasses met while naming classes. The
 * getHotView overlays use traverseNode, which reruns the path builder for every visible view in a
 * subtree, to fill a detail dialog on click.
 */
package com.alibaba.aes.autolog.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.aes.R;
import com.alibaba.aes.autolog.ViewNode;
import com.alibaba.aes.autolog.bean.AesHeatBean;
import com.alibaba.aes.autolog.bean.AutologCommonBean;
import com.alibaba.aes.autolog.bean.DateType;
import com.alibaba.aes.autolog.cache.ViewCache;
import com.alibaba.aes.autolog.dialog.AesHeatDetailDialog;
import com.alibaba.aes.autolog.visual.TrackerPluginAdata;
import com.alibaba.aes.log.AESLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewUtil {
    private static final String TAG = "ViewUtil";
    private static Class sRecyclerViewClass;//自定义RecyclerView的Class对象，用于辨别自定义RecyclerView
    private static Method sRecyclerViewGetChildAdapterPositionMethod;//自定义RecyclerView的getChildAdapterPosition()或者getChildPosition()函数
    private static SparseArray sViewCache;//按父View的hashCode缓存其子View的位置，供下一层路径计算复用
    /**
     * Class-to-name cache of up to 100 entries, created lazily on the first getCanonicalName call.
     */
    private static LruCache<Class, String> sClassNameCache;
    /**
     * Set once by the static initializer; true when the support or the AndroidX RecyclerView class
     * can be loaded.
     */
    private static boolean sHaveRecyclerView;
    /**
     * Set only by checkCustomRecyclerView, and only while no library RecyclerView exists; once
     * true, instanceOfRecyclerView also accepts sRecyclerViewClass and its subclasses.
     */
    private static boolean sHaveCustomRecyclerView;

    static {
        sHaveRecyclerView = haveRecyclerView();
    }

    /**
     * 获取View的path
     */
    public static ViewNode getViewPathAndPosition(View clickView) {
        // Same as the two-argument form with fromVisual false, which is passed on to content
        // gathering through getTotalViewText.
        return getViewPathAndPosition(clickView, false);
    }

    /**
     * Returns null only when the topmost ancestor found is not a ViewGroup, e.g. a plain View with
     * no parent; a ViewGroup with no parent gives a node with an empty path and null position,
     * since the descent loop then runs zero times.
     */
    public static ViewNode getViewPathAndPosition(final View clickView,boolean fromVisual) {
        List<View> list = new ArrayList<View>(8);
        list.add(clickView);
        ViewParent parent = clickView.getParent();
        // 不断获取父级
        while (parent instanceof ViewGroup) {
            list.add((ViewGroup) parent);
            parent = parent.getParent();
        }

        View curView = list.get(list.size() - 1);
        StringBuilder viewPosition = new StringBuilder();
        String currentViewPosition = null;
        String currentViewContent = null;
        ViewNode viewNode;

        // 最外层是个View Group的情况下才进行遍历
        if (curView instanceof ViewGroup) {
            ViewGroup pView = (ViewGroup) curView;
            // Descends from the root's child down to clickView. For [button, layout, decor] the
            // steps are layout-in-decor, then button-in-layout, and the path is the layout segment
            // followed by the button segment.
            for (int i = list.size() - 2; i >= 0; i--) {
                curView = list.get(i);
                // 获取当前小孩在父亲中的位置
                int cView = pView.indexOfChild(curView);
                viewNode = getViewNode(curView, cView,fromVisual);
                // 如果返回的viewNode为空表示这个view不可以统计
                if (viewNode != null) {
                    viewPosition.append(viewNode.getViewOriginalPath());
                    currentViewPosition = viewNode.getViewPosition();
                    currentViewContent = viewNode.getViewContent();
                }

                // Every list element above index 0 is a ViewGroup, so only clickView can end the
                // loop here, and it is the last step anyway.
                if (null == curView || !(curView instanceof ViewGroup)) {
                    break;
                }
                pView = (ViewGroup) curView;
            }
        } else {
            return null;
        }

        // Position and content come from the deepest level that produced a node, which normally is
        // clickView itself.
        return new ViewNode(clickView,
                currentViewPosition, viewPosition.toString(), currentViewContent);
    }

    /**
     * 获取结点信息
     *
     * @param currentView 当前View
     * @param cView 当前View在父View中的索引位置
     * @param fromVisual 是否来自可视化埋点
     */
    public static ViewNode getViewNode(View currentView, int cView,boolean fromVisual) {
        // 获取当前View位置索引
        int viewPositionIndex = getViewPosition(currentView, cView);

        // 获取当前View的父View
        ViewParent currentViewParent = currentView.getParent();
        // viewPosition 为当前View在列表类父View中的位置
        String viewPosition = null;
        // No parent means no segment; getViewPathAndPosition then keeps the previous level's
        // values.
        if (currentViewParent == null) {
            return null;
        }
        // 父级不是View时不统计
        if (WindowHelper.isDecorView(currentView.getClass()) && !(currentViewParent instanceof View)
                || !(currentViewParent instanceof View)) {
            // Whatever the view's class, the result is null whenever the parent is not a View,
            // such as the root of a window.
            return null;
        }

        View parentView = (View) currentViewParent;
        StringBuilder viewOriginalPath = new StringBuilder();
        // Besides naming the view, this may register its class as a custom RecyclerView, which
        // changes how later instanceOfRecyclerView calls answer.
        String canonicalName = getCanonicalAndCheckCustomView(currentView);
        ViewParent superParent = parentView.getParent();
        // Inherits a list position handed down from two levels up. For an item at adapter position
        // 3 in RecyclerView R, processing the item stores "3" under R.hashCode; processing a
        // TextView inside the item reads "3" here, then stores it under the item's hashCode so
        // deeper views inherit it too. A branch below may still overwrite it.
        if (superParent instanceof View) {
            // get父View的id
            View superParentView = (View) superParent;
            if(null == sViewCache){
                sViewCache = new SparseArray<String>();
            }
            String position = (String) sViewCache.get(superParentView.hashCode());
            if (!TextUtils.isEmpty(position)) {
                viewPosition = position;
            }
        }

        // 是否为列表类父View中的条目
        boolean isListItem = true;
        // getExpandableListPosition turns the flat child index into a packed group/child value;
        // the NULL type is returned for header and footer rows.
        if (parentView instanceof ExpandableListView) {
            ExpandableListView expandableListView = (ExpandableListView) parentView;
            long packedPosition = expandableListView.getExpandableListPosition(viewPositionIndex);
            int packedPositionType = ExpandableListView.getPackedPositionType(packedPosition);
            if (ExpandableListView.PACKED_POSITION_TYPE_NULL != packedPositionType) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // Child row. For group 2, child 1 the position becomes "2:1" and the segment
                // "/ELVG[2]/ELVC[1]/Name[0]".
                if (childPosition != -1) {
                    viewPosition = String.format(Locale.CHINA, "%d:%d", groupPosition, childPosition);
                    viewOriginalPath.append("/ELVG[");
                    viewOriginalPath.append(groupPosition);
                    viewOriginalPath.append("]/ELVC[");
                    viewOriginalPath.append(childPosition);
                    viewOriginalPath.append("]/");
                    viewOriginalPath.append(canonicalName);
                    viewOriginalPath.append("[");
                    viewOriginalPath.append(0);//排序固定为0
                    viewOriginalPath.append("]");
                } else {
                    // Group row (child is -1). For group 2 the position is "2" and the segment
                    // "/ELVG[2]/Name[0]".
                    viewPosition = String.format(Locale.CHINA, "%d", groupPosition);
                    viewOriginalPath.append("/ELVG[");
                    viewOriginalPath.append(groupPosition);
                    viewOriginalPath.append("]/");
                    viewOriginalPath.append(canonicalName);
                    viewOriginalPath.append("[");
                    viewOriginalPath.append(0);//排序固定为0
                    viewOriginalPath.append("]");
                }
            } else {
                // Header rows sit before the first group; the position is left as inherited and
                // the header index goes into the path.
                if (viewPositionIndex < expandableListView.getHeaderViewsCount()) {
                    viewOriginalPath.append("/ELH[");
                    viewOriginalPath.append(viewPositionIndex);
                    viewOriginalPath.append("]/");
                    viewOriginalPath.append(canonicalName);
                    viewOriginalPath.append("[");
                    viewOriginalPath.append(0);//排序固定为0
                    viewOriginalPath.append("]");
                } else {
                    // Footer index counted from the first footer. With 20 rows of which 2 are
                    // footers, flat index 19 gives 19 - (20 - 2) = 1, so "/ELF[1]".
                    int footerIndex = viewPositionIndex - (expandableListView.getCount() - expandableListView.getFooterViewsCount());
                    viewOriginalPath.append("/ELF[");
                    viewOriginalPath.append(footerIndex);
                    viewOriginalPath.append("]/");
                    viewOriginalPath.append(canonicalName);
                    viewOriginalPath.append("[");
                    viewOriginalPath.append(0);//排序固定为0
                    viewOriginalPath.append("]");
                }
                isListItem = false;
            }
        } else if (isListView(parentView)) {
            // For AdapterView, RecyclerView or ViewPager parents the position from getViewPosition
            // is both the node's position and the segment index, e.g. "/Name[5]"; isListItem stays
            // true only here and in the expandable group/child case.
            viewPosition = String.format(Locale.CHINA, "%d", viewPositionIndex);
            viewOriginalPath.append("/");
            viewOriginalPath.append(canonicalName);
            viewOriginalPath.append("[");
            viewOriginalPath.append(viewPosition);
            viewOriginalPath.append("]");
        } else if (instanceOfSupportSwipeRefreshLayout(parentView)) {
            // Children of a SwipeRefreshLayout always get index 0, whatever their place among
            // siblings.
            viewOriginalPath.append("/");
            viewOriginalPath.append(canonicalName);
            viewOriginalPath.append("[");
            viewOriginalPath.append(0);//排序固定为0
            viewOriginalPath.append("]");
            isListItem = false;
        } else {
            // A non-null result means the current view has a fragment and its parent does not, so
            // the fragment's class name replaces the view's class in the segment.
            Object fragmentView = instanceOfFragmentRootView(parentView, currentView);
            if (fragmentView != null) {
                String fragmentCanonicalName = getCanonicalName(fragmentView.getClass());
                viewOriginalPath.append("/");
                viewOriginalPath.append(fragmentCanonicalName);
                viewOriginalPath.append("[");
                viewOriginalPath.append(0);//排序固定为0
                viewOriginalPath.append("]");
            } else {
                // Ordinary child: the segment index comes from AESUtil.getChildIndex, not from
                // cView.
                int childIndex = AESUtil.getChildIndex(currentViewParent, currentView);
                viewOriginalPath.append("/");
                viewOriginalPath.append(canonicalName);
                viewOriginalPath.append("[");
                viewOriginalPath.append(childIndex);
                viewOriginalPath.append("]");
            }
            isListItem = false;
        }
        // Every branch starts the segment with "/", so this drops that slash for the level
        // directly under a decor view.
        if (WindowHelper.isDecorView(parentView.getClass()) && viewOriginalPath.length() > 0) {
            viewOriginalPath.deleteCharAt(0);
        }

        // Stored under parentView's hashCode, which is the key the next level down reads as its
        // grandparent lookup.
        if (!TextUtils.isEmpty(viewPosition)){
            if(null == sViewCache){
                sViewCache = new SparseArray<String>();
            }
            sViewCache.put(parentView.hashCode(),viewPosition);
        }

        // Content and type are looked up in ViewCache first and only computed on a miss.
        ViewNode currentViewContent = getViewContentAndType(currentView,fromVisual);
        return new ViewNode(currentView, viewPosition, viewOriginalPath.toString(),
                currentViewContent.getViewContent(), currentViewContent.getViewType(), isListItem);
    }

    /**
     * Entries otherwise build up with every path computed; before first use the cache is null and
     * this does nothing.
     */
    public static void clear() {
        if(sViewCache != null)
            sViewCache.clear();
    }

    //View相对于Parent的位置索引值
    private static int getViewPosition(View view, int cView) {
        // Starts from the child index. A ViewPager parent replaces it with the current page (-1 if
        // reflection fails), so children of every page get the same value; an AdapterView adds the
        // first visible position (child 2 with first visible 10 gives 12); a RecyclerView uses the
        // adapter position only when it is 0 or more.
        int viewPositionIndex = cView;
        ViewParent pView = view.getParent();
        if (pView == null) {
            return viewPositionIndex;
        }
        if (pView instanceof ViewGroup) {
            ViewGroup viewPager = (ViewGroup) pView;
            //如果是viewpager
            if (instanceOfAndroidXViewPager(viewPager) || instanceOfSupportViewPager(viewPager)) {
                viewPositionIndex = getCurrentItem(viewPager);
            } else if (viewPager instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) viewPager;
                viewPositionIndex += adapterView.getFirstVisiblePosition();
            } else if (instanceOfRecyclerView(viewPager)) {
                int position = getChildAdapterPositionInRecyclerView(view, viewPager);
                if (position >= 0) {
                    viewPositionIndex = position;
                }
            }
        }
        return viewPositionIndex;
    }

    /**
     * Both lookups run before the check; the view's fragment is returned only when the parent maps
     * to none.
     */
    private static Object instanceOfFragmentRootView(View parentView, View currentView) {
        Object fragment = AESUtil.getFragmentFromView(parentView);
        Object classFragment = AESUtil.getFragmentFromView(currentView);
        if (fragment != null) {
            return null;
        }
        return classFragment;
    }

    private static boolean instanceOfAndroidXViewPager(Object obj) {
        return ReflectUtil.isInstance(obj, "androidx.viewpager.widget.ViewPager");
    }

    private static boolean instanceOfSupportViewPager(Object obj) {
        return ReflectUtil.isInstance(obj, "android.support.v4.view.ViewPager");
    }

    private static boolean instanceOfSupportSwipeRefreshLayout(Object obj) {
        return ReflectUtil.isInstance(obj, "android.support.v4.widget.SwipeRefreshLayout",
                "androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
    }

    //判断当前parent是否是listview、recyclerview和viewpager系列
    private static boolean isListView(View listView) {
        // ViewPagers count as lists here, so a page root's segment index is the current item.
        return listView instanceof AdapterView || instanceOfRecyclerView(listView)
                || instanceOfAndroidXViewPager(listView) || instanceOfSupportViewPager(listView);
    }

    /**
     * Any reflection failure, or a null return, leaves -1.
     */
    private static int getCurrentItem(View viewPager) {
        int cI = -1;
        try {
            Method GCI = viewPager.getClass().getMethod("getCurrentItem");
            final Object retObj = GCI.invoke(viewPager);
            if (retObj != null) {
                cI = (Integer) retObj;
            }
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        return cI;
    }

    /**
     * The library classes are checked first; the custom class is consulted only after
     * checkCustomRecyclerView has recorded one.
     */
    public static boolean instanceOfRecyclerView(Object obj) {
        boolean ret = ReflectUtil.isInstance(obj, "android.support.v7.widget.RecyclerView",
                "androidx.recyclerview.widget.RecyclerView");
        if (!ret && sHaveCustomRecyclerView && null != obj) {
            if (null != sRecyclerViewClass &&
                    sRecyclerViewClass.isAssignableFrom(obj.getClass())) {
                return true;
            }
        }

        return ret;
    }

    /**
     * The support class is tried first, then AndroidX; either one being loadable returns true.
     */
    private static boolean haveRecyclerView() {
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
            return true;
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("androidx.recyclerview.widget.RecyclerView");
            return true;
        } catch (ClassNotFoundException e1) {
        }

        return false;
    }

    /**
     * 获取View Canonical Path，并且检测是否是自定义RecyclerView
     */
    private static String getCanonicalAndCheckCustomView(View currentView) {
        // The custom RecyclerView check runs only when ViewCache yields a name.
        String canonicalName = ViewCache.getInstance().getCanonicalName(currentView);
        if (canonicalName != null) {
            checkCustomRecyclerView(currentView.getClass(), canonicalName);
        }
        return canonicalName;
    }

    /**
     * On the very first call the cache is created and the lookup skipped, so the name is always
     * computed then. Classes whose getCanonicalName is null or empty, such as anonymous or local
     * classes, are named "Anonymous".
     */
    public static String getCanonicalName(Class clazz) {
        String canonicalName;
        if (null == sClassNameCache) {
            sClassNameCache = new LruCache<Class, String>(100);
        } else if (null != clazz) {
            canonicalName = sClassNameCache.get(clazz);
            if (!TextUtils.isEmpty(canonicalName)) {
                return canonicalName;
            }
        }

        canonicalName = clazz.getCanonicalName();
        if (TextUtils.isEmpty(canonicalName)) {
            canonicalName = "Anonymous";
        }

        if (!TextUtils.isEmpty(canonicalName)) {
            synchronized (ViewUtil.class) {
                sClassNameCache.put(clazz, canonicalName);
            }

            // Every newly named class is offered to the custom RecyclerView check.
            checkCustomRecyclerView(clazz, canonicalName);
        }

        return canonicalName;
    }

    /**
     * Acts only while neither a library nor a custom RecyclerView is known and the class name
     * contains "RecyclerView". The class passed in is recorded, not the superclass that declared
     * the method, and only when a position method was found.
     */
    private static void checkCustomRecyclerView(Class<?> clazz, String canonicalName) {
        if (!sHaveRecyclerView && !sHaveCustomRecyclerView && null != canonicalName &&
                canonicalName.contains("RecyclerView")) {
            try {
                Class<?> recyclerViewClass = findRecyclerInSuper(clazz);
                if (null != recyclerViewClass && sRecyclerViewGetChildAdapterPositionMethod != null) {
                    sHaveCustomRecyclerView = true;
                    sRecyclerViewClass = clazz;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 检测是否RecyclerView，以及RecyclerView是否拥有getChildAdapterPosition()或者getChildPosition()函数
     */
    private static Class<?> findRecyclerInSuper(Class<?> clazz) {
        // Walks from the class up through superclasses, stopping before ViewGroup. For MyList
        // extends BaseList extends ViewGroup where BaseList declares
        // getChildAdapterPosition(View), MyList is checked first, then BaseList is returned. The
        // found Method is left in the static field for later invocation.
        while (true) {
            if (clazz == null || clazz.equals(ViewGroup.class)) {
                return null;
            }

            try {
                sRecyclerViewGetChildAdapterPositionMethod = clazz.getDeclaredMethod("getChildAdapterPosition", View.class);
            } catch (NoSuchMethodException e) {
            }
            /**
             * 老版本RecyclerView的getChildAdapterPosition()函数名为getChildPosition()
             */
            if (null == sRecyclerViewGetChildAdapterPositionMethod) {
                try {
                    sRecyclerViewGetChildAdapterPositionMethod = clazz.getDeclaredMethod("getChildPosition", View.class);
                } catch (NoSuchMethodException e) {
                }
            }

            if (null != sRecyclerViewGetChildAdapterPositionMethod) {
                return clazz;
            }

            clazz = clazz.getSuperclass();
        }
    }

    // 当获取getViewPosition时，如果父view是RecyclerView，list参数就是父View
    private static int getChildAdapterPositionInRecyclerView(View view, ViewGroup list) {
        // Looks up public methods on the runtime class, newer name first, and overwrites the
        // shared static Method each call. Any failure returns -1, which makes getViewPosition keep
        // the child index.
        if (instanceOfRecyclerView(list)) {
            try {
                sRecyclerViewGetChildAdapterPositionMethod = list.getClass().getMethod("getChildAdapterPosition", View.class);
            } catch (NoSuchMethodException e) {
            }
            if (null == sRecyclerViewGetChildAdapterPositionMethod) {
                try {
                    sRecyclerViewGetChildAdapterPositionMethod = list.getClass().getMethod("getChildPosition", View.class);
                } catch (NoSuchMethodException e) {
                }
            }
            try {
                if (null != sRecyclerViewGetChildAdapterPositionMethod) {
                    final Object retObj = sRecyclerViewGetChildAdapterPositionMethod.invoke(list, view);
                    if (retObj != null) {
                        return (Integer) retObj;
                    }
                }
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        } else if (sHaveCustomRecyclerView) {
            // Used when the parent is not a RecyclerView by instanceOfRecyclerView's test but a
            // custom one has been recorded.
            return invokeCRVGetChildAdapterPositionMethod(list, view);
        }
        return -1;
    }

    /**
     * 反射获取自定义RecyclerView的childAdaperPosition值
     */
    private static int invokeCRVGetChildAdapterPositionMethod(View list, View view) {
        // Matches only the exact recorded class, not subclasses; anything else returns -1.
        try {
            if (null != sRecyclerViewClass &&
                    list.getClass() == sRecyclerViewClass) {
                final Object retObj = sRecyclerViewGetChildAdapterPositionMethod.invoke(list, view);
                return ((Integer) retObj).intValue();
            }
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return -1;
    }

    /**
     * Both type and text must be cached for a hit; if either is missing both are recomputed and
     * stored for the next call.
     */
    public static ViewNode getViewContentAndType(View targetView, boolean isVisual) {
        String vType = ViewCache.getInstance().getViewType(targetView);
        CharSequence content = ViewCache.getInstance().getViewText(targetView);
        if (vType == null || content == null) {
            vType = AESUtil.getViewFeature(targetView);
            content = AESUtil.getTotalViewText(targetView, isVisual);
            ViewCache.getInstance().setViewType(targetView, vType);
            ViewCache.getInstance().setViewText(targetView, content.toString());
        }
        return new ViewNode(content.toString(), vType);
    }

    /**
     * 判断view所有父元素是否显示
     *
     * @param mView 自身
     * @return true表示可点击, false不可点击
     */
    public static boolean viewVisibilityInParents(View mView) {
        // True only when the view and every ancestor View pass isViewSelfVisible and the chain
        // ends in a non-View parent. A detached subtree, whose top View has a null parent, returns
        // false.
        if(mView == null) {
            return false;
        }
        // 自身不可见,直接返回false
        if (!isViewSelfVisible(mView)) {
            return false;
        }

        ViewParent parent = mView.getParent();

        //  判断父view，并检查父view自身可见性，如果有父view不可见，则返回false
        while (parent instanceof View) {
            View parentView = (View) parent;
            if (!isViewSelfVisible(parentView)) {
                return false;
            }
            parent = parent.getParent();
            // A null parent means the tree is not attached to a window root.
            if(parent == null) {
                return false;
            }
        }

        // 父元素不是view,也就是顶层了,view都显示，所以返回true.
        return true;
    }

    /**
     * 判断自身是否可见
     */
    public static boolean isViewSelfVisible(View view) {

        // A window that is GONE hides everything; a decor view is accepted without the size, alpha
        // and visibility checks below.
        if (view == null || view.getWindowVisibility() == View.GONE){
            return false;
        }

        if (WindowHelper.isDecorView(view.getClass())) {
            return true;
        }

        // The local visible rect result is cached per view, and traverseNode fills the same cache
        // entries.
        Boolean locationRect = ViewCache.getInstance().getLocalVisibleRect(view);
        if (locationRect == null) {
            locationRect = view.getLocalVisibleRect(new Rect());
            ViewCache.getInstance().setLocalVisibleRect(view, locationRect);
        }

        // Requires positive width and height, alpha above 0 and a non-empty local visible rect.
        boolean isLocation = view.getWidth() > 0 && view.getHeight() > 0 && !(view.getAlpha() <= 0 || !locationRect);
        if (!isLocation) {
            return false;
        }

        // 不可见但动画结束后保持状态的view也视为可见
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() != null && view.getAnimation().getFillAfter()) {
            return true;
        } else return view.getVisibility() == View.VISIBLE;

    }

    /**
     * 判断view的可见区域是否在上方或下方被裁剪
     */
    public static boolean isCover(View view) {
        // With a view 100 high and left edge visible: top 20, bottom 100 returns true (clipped
        // above); top 0, bottom 60 returns true (clipped below); top 0, bottom 100 or clipped on
        // both sides returns false.
        int viewHeight = view.getHeight();
        Rect mRectF = new Rect();
        view.getLocalVisibleRect(mRectF);
        if (mRectF.top > 0 && mRectF.left == 0 && mRectF.bottom == viewHeight) {
            return true;
        }

        if (mRectF.top == 0 && mRectF.left == 0 && mRectF.bottom < viewHeight) {
            return true;
        }

        return false;
    }


    /**
     * view是否被覆盖
     */
    public static boolean isViewCovered(final View selfView) {
        // Covered if the global visible rect is smaller than the measured size, if any ancestor is
        // not VISIBLE, or if a sibling of the view or of an ancestor, placed after it in child
        // order, has a global visible rect intersecting the view's.
        Rect selfRect = new Rect();
        boolean globalVisiable = selfView.getGlobalVisibleRect(selfRect);
        boolean heightVisiable = selfRect.bottom - selfRect.top >= selfView.getMeasuredHeight();
        boolean widthVisiable = selfRect.right - selfRect.left >= selfView.getMeasuredWidth();
        final boolean totalViewVisiable = globalVisiable && heightVisiable && widthVisiable;
        if (!totalViewVisiable) {
            return true;
        }
        View target = selfView;
        while (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return true;
            }

            // Only later children are checked, since they draw on top. If the target is not found
            // the index equals the child count, so start exceeds it and no sibling is checked.
            int start = indexOfViewInParent(target, parent) + 1;
            for (int i = start; i < parent.getChildCount(); i++) {
                Rect rect1 = new Rect();
                selfView.getGlobalVisibleRect(rect1);
                View view = parent.getChildAt(i);
                Rect rect2 = new Rect();
                view.getGlobalVisibleRect(rect2);
                // Rect.intersects needs a shared area, so siblings that only touch an edge do not
                // count as covering.
                if (Rect.intersects(rect1, rect2)) {
                    return true;
                }
            }
            target = parent;
        }
        return false;
    }

    /**
     * Returns the child count when the view is not a child of parent.
     */
    public static int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }

    /**
     * Each listed view that is visible up its ancestor chain and hardware-accelerated is
     * invalidated if it has a layer, then its subtree is walked.
     */
    public static void invalidateLayerTypeView(List<View> layerTypeViewList) {
        for (View view : layerTypeViewList) {
            if (ViewUtil.viewVisibilityInParents(view) && view.isHardwareAccelerated()) {
                ViewUtil.checkAndInvalidate(view);

                if (view instanceof ViewGroup){
                    invalidateViewGroup((ViewGroup) view);
                }
            }
        }
    }

    private static void checkAndInvalidate(View childView) {
        // Only views with a software or hardware layer are invalidated; others are left alone.
        if (childView.getLayerType() != View.LAYER_TYPE_NONE) {
            childView.invalidate();
        }
    }

    /**
     * Recursion stops at children that fail isViewSelfVisible, so hidden subtrees are skipped
     * entirely.
     */
    private static void invalidateViewGroup(ViewGroup viewParent) {
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View childView = viewParent.getChildAt(i);
            if (ViewUtil.isViewSelfVisible(childView)) {
                checkAndInvalidate(childView);

                if (childView instanceof ViewGroup){
                    invalidateViewGroup((ViewGroup) childView);
                }
            }
        }
    }

    /**
     * Resolves the TabView class from the support or material library and, when the view is one,
     * returns its tab object from the field mTab or tab. Anything else, or any exception, gives
     * null.
     */
    public static Object instanceOfTabView(View tabView){
        try {
            Class clazz = ReflectUtil.getCurrentClass(new String[]{"android.support.design.widget.TabLayout$TabView",
                    "com.google.android.material.tabs.TabLayout$TabView"});
            if (clazz != null && clazz.isAssignableFrom(tabView.getClass())) {
                Object findField = ReflectUtil.findField(clazz, tabView, "mTab", "tab");
                return findField;
            }
        } catch (Exception e){}
        return null;
    }

    /**
     * Starts with the tab's text; a custom view, if set, overrides it: a ViewGroup gives
     * AESUtil.traverseView's result minus its final character, any other view gives
     * AESUtil.getViewText. An exception returns whatever was set before it.
     */
    public static String getTabLayoutContent(Object tabObj){
        String tab = null;
        try {
            //获取Tab
            Class tabClazz = ReflectUtil.getCurrentClass(new String[]{"android.support.design.widget.TabLayout$Tab",
                    "com.google.android.material.tabs.TabLayout$Tab"});
            if (tabClazz != null) {
                //tabText
                Object getText = ReflectUtil.callMethod(tabObj, "getText");
                if (getText != null) {
                    tab = getText.toString();
                }
                //自定义布局
                Object tabCustomObj = null;
                tabCustomObj = ReflectUtil.findField(tabClazz, tabObj, "mCustomView", "customView");
                if (tabCustomObj != null){
                    View customView = (View) tabCustomObj;
                    StringBuilder str = new StringBuilder();
                    if (customView != null && customView instanceof ViewGroup){
                        tab = AESUtil.traverseView(str, (ViewGroup) customView);
                        if (!TextUtils.isEmpty(tab)){
                            tab = tab.toString().substring(0,tab.length() -1);
                        }
                    } else {
                        tab = AESUtil.getViewText(customView);
                    }
                }
            }
        } catch (Exception e) {
        }
        return tab;
    }

    static boolean instanceOfBottomNavigationItemView(Object obj) {
        return ReflectUtil.isInstance(obj,"com.google.android.material.bottomnavigation.BottomNavigationItemView",
                "android.support.design.internal.NavigationMenuItemView");
    }

    public static boolean instanceOfNavigationView(Object obj){
        return ReflectUtil.isInstance(obj,"android.support.design.widget.NavigationView",
                "com.google.android.material.navigation.NavigationView");
    }

    /**
     * Returns null when the view has no public getItemData method or the call fails.
     */
    static Object getItemData(View view) {
        Object item = null;
        try {
            final Method method = view.getClass().getMethod("getItemData");
            item = method.invoke(view);
        }catch (IllegalAccessException e){
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        return item;
    }

    /**
     * The overlay is sized to the view and moved to its screen location. In percentage mode the
     * value is tenths of a percent: 123 divides by 10 to 12.30 with ROUND_HALF_UP, and doubleValue
     * prints "12.3%". Otherwise it shows the PV count, or the UV count for any other indicator.
     */
    public static TextView getHotView(final Activity activity,final View view,  final AutologCommonBean autologCommonBean,int titleHigh){
        final TextView mTv = new TextView(activity);

        int percentage = autologCommonBean.percentage;  // 返回值：百分比*10

        if (TextUtils.equals("百分比",TrackerPluginAdata.getInstance().getDataHandle())) {
            BigDecimal p = new BigDecimal(percentage);
            BigDecimal b = p.divide(new BigDecimal(10), 2, 4);
            mTv.setText((b.doubleValue()) + "%");
        } else {
            if (TextUtils.equals("PV",TrackerPluginAdata.getInstance().getDataIndicators())) {
                mTv.setText(autologCommonBean.autolog_pv + "");
            } else {
                mTv.setText(autologCommonBean.autolog_uv + "");
            }
        }

        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTv.setGravity(Gravity.CENTER);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int y = 0;
        int x = 0;
        mTv.setWidth(viewWidth);
        mTv.setHeight(viewHeight);
        // Colour bands by tenths of a percent: up to 0.5%, 1%, 2.5%, 5%, 10%, 25%, 50%, and above;
        // alpha 120 keeps the view under it visible.
        if (percentage <= 5) {
            mTv.setBackgroundColor(Color.argb(120, 255, 200, 173));
        } else if (percentage <= 10) {
            mTv.setBackgroundColor(Color.argb(120, 255, 182, 188));
        } else if (percentage <= 25) {
            mTv.setBackgroundColor(Color.argb(120, 255, 139, 77));
        } else if (percentage <= 50) {
            mTv.setBackgroundColor(Color.argb(120, 255, 123, 100));
        } else if (percentage <= 100) {
            mTv.setBackgroundColor(Color.argb(120, 229, 95, 36));
        } else if (percentage <= 250) {
            mTv.setBackgroundColor(Color.argb(120, 174, 49, 0));
        } else if (percentage <= 500) {
            mTv.setBackgroundColor(Color.argb(120, 144, 16, 0));
        } else {
            mTv.setBackgroundColor(Color.argb(120, 100, 0, 0));
        }

        mTv.setTextColor(Color.argb(255, 255, 00, 00));
        // The view's hashCode is stored on the overlay under this tag, tying the label to its
        // view.
        mTv.setTag(R.id.aes_tag_view_visual_name, view.hashCode());

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        y = location[1];
        x = location[0];
        mTv.setTranslationX(x);
        // The vertical position is moved up by titleHigh from the view's screen y.
        mTv.setTranslationY(y - titleHigh);

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AESLog.d("ViewUtil", "aabbcc:onClick:" + String.valueOf(mTv));
                SparseArray<ViewNode> viewNodeList = new SparseArray<>();
                // The view's own entry is removed from the collected nodes; the dialog shows only
                // the view's count and text.
                traverseNode(view, viewNodeList);
                viewNodeList.delete(view.hashCode());
                AesHeatDetailDialog.Dialog dialog = AesHeatDetailDialog.build(activity)
                        .setModuleTitle(activity.getString(R.string.aes_module_click) + TrackerPluginAdata.getInstance().getDataIndicators());
                // "UV" picks the UV count; any other indicator shows PV.
                if (TextUtils.equals(TrackerPluginAdata.getInstance().getDataIndicators(), "UV")) {
                    dialog.setModuleCount(autologCommonBean.autolog_uv + "");
                    dialog.setModuleContent(AESUtil.getTotalViewText(view));
                } else {
                    dialog.setModuleCount(autologCommonBean.autolog_pv + "");
                    dialog.setModuleContent(AESUtil.getTotalViewText(view));
                }
                dialog.confirm();
            }
        });
        return mTv;
    }


    /**
     * Same label as the other getHotView, but the dialog also lists descendants of view whose
     * paths match entries in autologCommonBeans.
     */
    public static TextView getHotView(final Activity activity,final View view, final List<AutologCommonBean> autologCommonBeans, final AutologCommonBean autologCommonBean,int titleHigh){
        final TextView mTv = new TextView(activity);

        int percentage = autologCommonBean.percentage;  // 返回值：百分比*10
        if (TextUtils.equals("百分比",TrackerPluginAdata.getInstance().getDataHandle())) {
            BigDecimal p = new BigDecimal(percentage);
            BigDecimal b = p.divide(new BigDecimal(10), 2, 4);
            mTv.setText((b.doubleValue()) + "%");
        } else {
            if (TextUtils.equals("PV",TrackerPluginAdata.getInstance().getDataIndicators())) {
                mTv.setText(autologCommonBean.autolog_pv + "");
            } else {
                mTv.setText(autologCommonBean.autolog_uv + "");
            }
        }

        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTv.setGravity(Gravity.CENTER);
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        int y = 0;
        int x = 0;
        mTv.setWidth(viewWidth);
        mTv.setHeight(viewHeight);
        if (percentage <= 5) {
            mTv.setBackgroundColor(Color.argb(120, 255, 200, 173));
        } else if (percentage <= 10) {
            mTv.setBackgroundColor(Color.argb(120, 255, 182, 188));
        } else if (percentage <= 25) {
            mTv.setBackgroundColor(Color.argb(120, 255, 139, 77));
        } else if (percentage <= 50) {
            mTv.setBackgroundColor(Color.argb(120, 255, 123, 100));
        } else if (percentage <= 100) {
            mTv.setBackgroundColor(Color.argb(120, 229, 95, 36));
        } else if (percentage <= 250) {
            mTv.setBackgroundColor(Color.argb(120, 174, 49, 0));
        } else if (percentage <= 500) {
            mTv.setBackgroundColor(Color.argb(120, 144, 16, 0));
        } else {
            mTv.setBackgroundColor(Color.argb(120, 100, 0, 0));
        }

        mTv.setTextColor(Color.argb(255, 255, 00, 00));
        
        mTv.setTag(R.id.aes_tag_view_visual_name,view.hashCode());

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        y = location[1];
        x = location[0];
        mTv.setTranslationX(x);
        mTv.setTranslationY(y- titleHigh);

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AESLog.d("ViewUtil", "aabbcc:onClick:" + String.valueOf(mTv));
                SparseArray<ViewNode> viewNodeList = new SparseArray<>();
                traverseNode(view, viewNodeList);
                // The root entry describes the clicked view and uses the count named by the
                // current indicator.
                AesHeatBean root = new AesHeatBean();
                root.viewId  = view.getId();
                root.content  = AESUtil.getTotalViewText(view);
                if (TextUtils.equals(TrackerPluginAdata.getInstance().getDataIndicators(),"UV")){
                    root.count = autologCommonBean.autolog_uv + "";
                }else {
                    root.count = autologCommonBean.autolog_pv + "";
                }
                root.pid = autologCommonBean.pid;
                root.pageId = autologCommonBean.pageId;
                root.autolog_xpath_st = autologCommonBean.autolog_xpath_st;

                root.dataRange = DateType.valueOfCode(TrackerPluginAdata.getInstance().getTimeSelect()).status();
                List<AesHeatBean> aesbeanList = new ArrayList<>();
                // More than one entry means at least one descendant was collected besides view
                // itself.
                if (viewNodeList.size() > 1) {
                    for (int i = 0; i < viewNodeList.size(); i++) {
                        int keyAt = viewNodeList.keyAt(i);
                        ViewNode viewNode = viewNodeList.get(keyAt);
                        if (viewNode != null && keyAt != view.hashCode()) {
                            for (AutologCommonBean common : autologCommonBeans) {
                                // Each bean whose xpath equals the node's path adds an entry, so
                                // duplicate xpaths in the list give duplicate rows; nodes whose
                                // view reference is cleared are skipped.
                                if (TextUtils.equals(common.autolog_xpath_st, viewNode.getViewOriginalPath())) {
                                    if (viewNode.getView() != null) {
                                        if (viewNode.getView().get() != null) {
                                            AesHeatBean aesBean = new AesHeatBean();
                                            aesBean.viewId = viewNode.getView().get().getId();
                                            aesBean.content = AESUtil.getTotalViewText(viewNode.getView().get());
                                            if (TextUtils.equals(TrackerPluginAdata.getInstance().getDataIndicators(), "UV")) {
                                                aesBean.count = common.autolog_uv + "";
                                            } else {
                                                aesBean.count = common.autolog_pv + "";
                                            }
                                            aesBean.pid = common.pid;
                                            aesBean.pageId = common.pageId;
                                            aesBean.autolog_xpath_st = common.autolog_xpath_st;
                                            aesBean.dataRange = DateType.valueOfCode(TrackerPluginAdata.getInstance().getTimeSelect()).status();
                                            aesbeanList.add(aesBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AesHeatDetailDialog.Dialog dialog = AesHeatDetailDialog.build(activity)
                        .setModuleTitle(activity.getString(R.string.aes_module_click) + TrackerPluginAdata.getInstance().getDataIndicators());
                if (TextUtils.equals(TrackerPluginAdata.getInstance().getDataIndicators(),"UV")){
                    dialog.setModuleCount(autologCommonBean.autolog_uv + "");
                }else {
                    dialog.setModuleCount(autologCommonBean.autolog_pv + "");
                }
                dialog.setModuleContent(AESUtil.getTotalViewText(view))
                .setModuleAlChild(activity.getString(R.string.aes_module_child_click) + TrackerPluginAdata.getInstance().getDataIndicators(),aesbeanList,root).confirm();
            }
        });
        return mTv;
    }
    // 递归遍历View树，收集可见节点的ViewNode
    private static void traverseNode(final View parentView, final SparseArray<ViewNode> viewNodeList) {
        if (null == parentView) {
            return;
        }
        try {
            ViewNode info = ViewUtil.getViewPathAndPosition(parentView, true);
            if (null != info) {
                viewNodeList.put(parentView.hashCode(), info);
            }
            if (parentView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parentView;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = group.getChildAt(i);
                    boolean rect = childView.getLocalVisibleRect(new Rect());
                    ViewCache.getInstance().setLocalVisibleRect(childView, rect);
                    if (rect) {
                        traverseNode(childView, viewNodeList);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
