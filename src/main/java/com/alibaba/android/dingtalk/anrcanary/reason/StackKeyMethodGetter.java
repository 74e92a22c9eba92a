/*
 * Picks a key method out of a series of sampled stacks of one thread. For each pair of sample
 * indexes (start, end), it takes the smallest bottom-up similarity depth between the start stack
 * and every later stack up to end. That depth and the wall-time span are scaled by maxima computed
 * in the constructor, and the greatest StackInfo by its compareTo is kept. The frame at that
 * depth, counted from the bottom of the start stack, is the key element. Similarity depths are
 * cached per index pair in a HashMap owned by the instance.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择变化的锁 参考关键方法推断实现，挑选出关键方法。
 * 给出选择的方法，StackTraceElement 和选择依据的的栈帧长度。
 */
public class StackKeyMethodGetter {

    /**
     * Indexed directly; durations are the wall time at a later index minus that at an earlier one.
     */
    private final List<StackTraceInfo> mThreadStackList;

    // 堆栈列表的大小
    private final int mStackListSize;

    /**
     * Wall time between the first and last samples. It stays 0 when there are fewer than two
     * samples or either end is null, and then the public methods return null.
     */
    private float mMaxDuration;
    /**
     * Length of the longest stack array among all samples, used as the divisor for similarity
     * depths.
     */
    private float mMaxDeep;

    /**
     * 相邻两个堆栈相似的深度缓存 map
     * Key 为栈帧间 startFrameIndex 和 endFrameIndex 的拼接。
     * 拼接 Key 时，值较小的在前。例如：0:1 0:3 1:4
     */
    private final Map<String, Integer> mSimilarDeepCacheMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1429620984);
    }

    public StackKeyMethodGetter(List<StackTraceInfo> threadStackList) {
        this.mThreadStackList = threadStackList;
        this.mStackListSize = threadStackList == null ? 0 : threadStackList.size();

        updateMaxValue();
    }

    /**
     * 计算两个 stack 相似的深度（从栈底开始比较）
     * 注：[{Az, Ay, Ax}, {Bz, By, Bx}]，Ax与Bx、Ay与By分别为同一个类的相同方法，而Az与Bz不同，则计算结果为2
     *
     * @param stackA    StackTraceElement 数组
     * @param stackB    StackTraceElement 数组
     * @return int      相似深度，-1 表示栈帧无效
     */
    private int computeSimilarDeep(AnnotatedStackTraceElement[] stackA,
                                   AnnotatedStackTraceElement[] stackB) {
        // Walks both arrays from the bottom frame upward. A position where both sides are null
        // counts as a match and still adds to the depth, while a null on only one side ends the
        // count.
        if (ACUtils.isEmpty(stackA) || ACUtils.isEmpty(stackB)) {
            return -1;
        }
        // 相加结果
        int deep = 0;
        // 比较的最大深度
        final int maxDeep = Math.min(stackA.length, stackB.length);
        for (int i = 0; i < maxDeep; i++) {
            AnnotatedStackTraceElement a = stackA[stackA.length - 1 - i];
            AnnotatedStackTraceElement b = stackB[stackB.length - 1 - i];
            StackTraceElement ea = a == null ? null : a.getStackTraceElement();
            StackTraceElement eb = b == null ? null : b.getStackTraceElement();
            if (ea != null || eb != null) {
                if (ea != null && eb != null) {
                    String classA = ea.getClassName();
                    String methodA = ea.getMethodName();
                    String classB = eb.getClassName();
                    String methodB = eb.getMethodName();
                    if (!ACUtils.safeEquals(classA, classB) || !ACUtils.safeEquals(methodA, methodB)) {
                        return deep;
                    }
                } else {
                    return deep;
                }
            }
            deep++;
        }
        return deep;
    }

    /**
     * 获取 threadStack 最后一帧的深度
     *
     * @param loopMessage   主线程消息
     * @return int          -1 主线程消息为空或为 fakeIdle; Integer.MAX_VALUE 主线程的 Handler 类和回调类不在 base 栈帧的堆栈里
     */
    private int getBottomDeep(String loopMessage) {
        if (TextUtils.isEmpty(loopMessage) || loopMessage.equals("fakeIdle")) {
            return -1;
        }
        // The last sample is the base. The list must be non-null and non-empty here, which
        // getMaxStackInfo checks before calling.
        StackTraceInfo base = mThreadStackList.get(mThreadStackList.size() - 1);
        if (base == null) {
            return Integer.MAX_VALUE;
        }
        AnnotatedStackTraceElement[] baseStackTrace = base.getStackTraceElements();
        if (ACUtils.isEmpty(baseStackTrace)) {
            return Integer.MAX_VALUE;
        }

        ArrayList<String> loopMessageClassList = new ArrayList<>();
        if (loopMessage.startsWith("IdleHandler:")) {
            // Takes the text after the 12-character prefix "IdleHandler:".
            String idleHandlerClass = loopMessage.substring(12);
            loopMessageClassList.add(idleHandlerClass);
        } else {
            LoopMessageInfo loopMessageInfo = new LoopMessageInfo(loopMessage);
            String callbackClass = loopMessageInfo.getCallbackClass();
            String handlerClass = loopMessageInfo.getHandlerClass();
            loopMessageClassList.add(callbackClass);
            // When the handler is the plain android.os.Handler, only the callback class is
            // searched. A "null" placeholder from parsing is searched as literal text.
            if (!"android.os.Handler".equals(handlerClass)) {
                loopMessageClassList.add(handlerClass);
            }
        }

        int deep = 0;
        int baseStackLen = baseStackTrace.length;
        // Scans from the bottom frame upward and returns the 1-based position of the first frame
        // whose class name contains any searched class; a match on the third frame from the bottom
        // gives 3.
        for (int i = 0; i < baseStackLen; i++) {
            AnnotatedStackTraceElement fs = baseStackTrace[baseStackLen - 1 - i];
            if (fs == null) {
                continue;
            }
            StackTraceElement frameStack = fs.getStackTraceElement();
            if (frameStack == null) {
                continue;
            }
            String className = frameStack.getClassName();
            if (className == null) {
                continue;
            }
            for (String loopMessageClass : loopMessageClassList) {
                // Substring matching, so a nested class whose name extends the searched name also
                // matches.
                if (className.contains(loopMessageClass)) {
                    deep = i + 1;
                    return deep;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Callers always pass start < end, so each pair maps to exactly one key.
     */
    private String getCacheKey(int startFrameIndex, int endFrameIndex) {
        return startFrameIndex + ":" + endFrameIndex;
    }

    /**
     * startFrame 往下（stackList 尾方向）选择其它栈帧与它比较，相似深度的最小值即为连续指标
     *
     * @param startFrameIndex   栈帧索引。要求比 endFrameIndex 小。含义是主线程相邻两帧的间隔范围
     * @param endFrameIndex     栈帧索引
     * @return StackInfo
     */
    private StackInfo getContinuousInfo(int startFrameIndex, int endFrameIndex) {
        if (startFrameIndex >= endFrameIndex) {
            return null;
        }

        StackInfo stackInfo = null;
        StackTraceInfo end = mThreadStackList.get(endFrameIndex);
        StackTraceInfo start = mThreadStackList.get(startFrameIndex);
        if (end == null || start == null) {
            return null;
        }

        // Scaled by the whole sample span. Example: with samples every 100 ms over 1000 ms, start
        // 2 and end 5 give 300 / 1000 = 0.3.
        float duration = end.getWallTime() - start.getWallTime();
        float continuousDuration = duration / mMaxDuration;

        int minSimilarDeep = Integer.MAX_VALUE;
        // Compares the start stack with every sample after it up to end. A -1 from an invalid pair
        // also ends the loop and leads to a null result.
        for (int i = startFrameIndex + 1; i <= endFrameIndex; i++) {
            int similarDeep = getSimilarDeep(startFrameIndex, i);
            minSimilarDeep = Math.min(minSimilarDeep, similarDeep);

            // 因为是求最小值，所以如果已经为 0 了则可以停止后面的计算了
            if (minSimilarDeep <= 0) {
                break;
            }
        }

        // Only ranges whose start stack shares at least one bottom frame with every sample in the
        // range give a result. A minimum depth of 6 with a longest stack of 20 gives 0.3.
        if (minSimilarDeep != Integer.MAX_VALUE && minSimilarDeep > 0) {
            float continuousSimilarDeep = minSimilarDeep / mMaxDeep;
            stackInfo = new StackInfo(
                    mStackListSize,
                    (int) mMaxDeep,
                    startFrameIndex,
                    endFrameIndex,
                    continuousDuration,
                    continuousSimilarDeep,
                    minSimilarDeep);
        }

        return stackInfo;
    }

    /**
     * startFrame 往下选择 endFrame，指标最大者即关键栈帧
     *
     * @param startFrameIndex 开始索引
     * @return StackInfo
     */
    private StackInfo getFrameMaxInfo(int startFrameIndex) {
        StackInfo maxStackInfo = null;
        // Tries every end index after the start.
        for (int i = startFrameIndex + 1; i < mStackListSize; i++) {
            StackInfo stackInfo = getContinuousInfo(startFrameIndex, i);
            if (stackInfo == null) {
                continue;
            }
            if (maxStackInfo == null) {
                maxStackInfo = stackInfo;
                continue;
            }

            // The strict test keeps the first of several equal StackInfo values.
            if (maxStackInfo.compareTo(stackInfo) < 0) {
                maxStackInfo = stackInfo;
            }
        }
        return maxStackInfo;
    }

    /**
     * 查询栈帧间的相似深度（Cache 优先）
     *
     * @param startFrameIndex   栈帧开始索引
     * @param endFrameIndex     栈帧结束索引
     * @return int              相似深度
     */
    private int getSimilarDeep(int startFrameIndex, int endFrameIndex) {
        String key = getCacheKey(startFrameIndex, endFrameIndex);
        Integer val = mSimilarDeepCacheMap.get(key);
        // A pair with a null sample returns -1 without being cached, so it is looked up again on
        // the next call.
        if (val == null) {
            val = -1;
            StackTraceInfo start = mThreadStackList.get(startFrameIndex);
            StackTraceInfo end = mThreadStackList.get(endFrameIndex);
            if (end != null && start != null) {
                val = computeSimilarDeep(start.getStackTraceElements(), end.getStackTraceElements());
                mSimilarDeepCacheMap.put(key, val);
            }
        }
        return val;
    }

    private void updateMaxValue() {
        if (ACUtils.isEmpty(mThreadStackList) || mStackListSize <= 1) {
            return;
        }

        StackTraceInfo first = mThreadStackList.get(0);
        StackTraceInfo last = mThreadStackList.get(mStackListSize - 1);
        if (first == null || last == null) {
            return;
        }
        mMaxDuration = last.getWallTime() - first.getWallTime();
        float deep = 0.0f;
        // Null samples are skipped, and a null stack array counts as length 0.
        for (StackTraceInfo stackTraceInfo : mThreadStackList) {
            if (stackTraceInfo == null) {
                continue;
            }
            AnnotatedStackTraceElement[] stackTraceElements = stackTraceInfo.getStackTraceElements();
            float currDeep = 0.0f;
            if (stackTraceElements != null) {
                currDeep = stackTraceElements.length;
            }
            deep = Math.max(deep, currDeep);
        }

        mMaxDeep = deep;
    }

    /**
     * 从栈帧中抽取关键栈
     *
     * @param stackInfo StackInfo
     * @return StackTraceElement 关键方法
     */
    public StackTraceElement extractKeyElement(StackInfo stackInfo) {
        // The same guards as in getMaxStackInfo apply, plus a null or invalid StackInfo.
        if (ACUtils.isEmpty(mThreadStackList)
                || mStackListSize <= 1
                || mMaxDeep <= 0.0f
                || mMaxDuration <= 0.0f
                || stackInfo == null
                || !stackInfo.isValid()) {
            return null;
        }
        int index = stackInfo.getStartFrameIndex();
        StackTraceInfo stackTraceInfo = mThreadStackList.get(index);
        if (stackTraceInfo == null) {
            return null;
        }

        AnnotatedStackTraceElement[] stackTraceElements = stackTraceInfo.getStackTraceElements();
        // The similarity depth can't exceed the start stack's length, or indexing would go below
        // 0.
        if (stackTraceElements == null || stackTraceElements.length < stackInfo.getContinuousSimilarDeep()) {
            return null;
        }

        // Counts getContinuousSimilarDeep frames from the bottom. A stack of length 20 with depth
        // 6 gives index 14, the topmost frame shared by every sample in the range.
        AnnotatedStackTraceElement value = stackTraceElements[stackTraceElements.length - stackInfo.getContinuousSimilarDeep()];
        return value == null ? null : value.getStackTraceElement();
    }

    @Nullable
    public StackTraceElement getKeyElement(String bottomStack) {
        return extractKeyElement(getMaxStackInfo(bottomStack));
    }

    @Nullable
    public StackInfo getMaxStackInfo(String bottomStack) {
        if (ACUtils.isEmpty(mThreadStackList) || mStackListSize <= 1 || mMaxDeep <= 0.0f || mMaxDuration <= 0.0f) {
            return null;
        }

        StackInfo maxStackInfo = null;

        // Every start index except the last is tried. The cache lets each start reuse its
        // similarity depths across all of its end indexes.
        for (int i = 0; i < mStackListSize - 1; i++) {
            StackInfo frameMaxInfo = getFrameMaxInfo(i);
            if (frameMaxInfo == null) {
                continue;
            }
            if (maxStackInfo == null) {
                maxStackInfo = frameMaxInfo;
                continue;
            }

            if (maxStackInfo.compareTo(frameMaxInfo) < 0) {
                maxStackInfo = frameMaxInfo;
            }
        }

        if (maxStackInfo != null) {
            // The bottom depth of the loop message's class in the last sample is attached only to
            // the winning result.
            maxStackInfo.setBottomDeep(getBottomDeep(bottomStack));
        }

        return maxStackInfo;
    }

}
