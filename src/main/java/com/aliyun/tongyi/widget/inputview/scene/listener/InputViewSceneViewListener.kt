package com.aliyun.tongyi.widget.inputview.scene.listener

import com.aliyun.tongyi.widget.inputview.ITYInputViewAction

/**
 * 描述 输入框场景化视图接口
 */
interface InputViewSceneViewListener {

  /**
   * Supplies the input view whose placeholder this scene view sets.
   */
  fun getInputView(): ITYInputViewAction
}

/** Callers read the input view both as getInputView() and as a property. */
val InputViewSceneViewListener.inputView: ITYInputViewAction
  get() = getInputView()
