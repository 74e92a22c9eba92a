package com.veltatix.editor.splice.view;

import com.veltatix.editor.bean.SpliceImageInfo;
import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.engine.bean.SpliceInfo;

import java.util.List;

/**
 * @desc 拼接相关接口
 */
public interface ISpliceImageView extends IUndoRedoView {

    /**
     * 响应拼接模板改变
     */
    void onSpliceTemplateChanged(List<SpliceImageInfo> oldImageInfos, SpliceInfo newSpliceInfo);

    /**
     * 响应替换模板
     */
    void onApplySpliceTemplate(SpliceInfo spliceInfo);

    /**
     * 更新选中状态
     */
    void updateSelection(String spliceImageInfo);

    /**
     * 初始化选中状态
     */
    void initSelection(String spliceEditorInfo);
}
