/*
 * Wheel view over InputFormSubBaseItem rows that can mark some rows unselectable. When scrolling
 * settles, countFinalPos checks the current item and, if it is disabled, moves currentPosition one
 * step in the direction given by director and passes the new position to notifyDataSetChanged.
 * formatSubItem shows each row's show name, and isSelEnable reports the row's flag. Every method
 * can first be diverted to a surgeon dispatch keyed by a short string.
 */
package com.aliyun.tongyi.camerax.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Wheel view for {@link InputFormSubBaseItem} items that skips items which can't be selected.
 */
public class PodcastWheelView<T> extends BaseWheelView<T> {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG="PodcastWheelView";

    static {
        ReportUtil.addClassCallTime(1398647937);
    }

    public PodcastWheelView(Context context) {
        this(context,null);
    }

    public PodcastWheelView(Context context, AttributeSet attrs) {
        this(context,attrs, R.attr.WheelStyle);
    }

    public PodcastWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void countFinalPos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        //判断当前选中项是的否有效，检测是否是无效,如果无效则向上或者向下移动一个单位
        Object currentItem=getCurrentItem();
        boolean isSelEnable=true;
        // Items of any other type are left where they are.
        if(currentItem instanceof InputFormSubBaseItem){
            isSelEnable=((InputFormSubBaseItem) currentItem).isSelEnabled();
            if(!isSelEnable){
                TLogger.debug(TAG,"重置选中项前："+currentPosition);
                // With director 0 the position moves to the previous index, but from index 0 it
                // moves to 1 instead.
                if(director==0){
                    int tempPos=currentPosition-1;
                    if(tempPos<0){
                        currentPosition++;
                    }else{
                        currentPosition=tempPos;
                    }
                }else{
                    // Otherwise it moves to the next index. From the last index, for example 4 of
                    // 5 items, it moves back to 3.
                    if((currentPosition+1)>=getItemCount()){
                        currentPosition--;
                    }else{
                        currentPosition++;
                    }
                }
                // Passes the adjusted position to notifyDataSetChanged so the wheel shows it.
                notifyDataSetChanged(currentPosition);
                TLogger.debug(TAG,"重置选中项后===："+currentPosition);
            }

        }
    }

    @Override
    public String formatSubItem(Object item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, item});
        }
        if(item instanceof InputFormSubBaseItem){
            return ((InputFormSubBaseItem) item).getShowName();
        }
        // Rows of other types show as blank.
        return "";
    }

    @Override
    public boolean isSelEnable(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, position});
        }
        boolean enable=true;
        // If the item is not an InputFormSubBaseItem, is null, or getItem throws, the exception is
        // logged and the row counts as enabled.
        try {
            enable=((InputFormSubBaseItem)getItem(position)).isSelEnabled();
        }catch (Exception e){
            TLogger.error(TAG,"isSelEnable error");
        }
        return enable;
    }
}
