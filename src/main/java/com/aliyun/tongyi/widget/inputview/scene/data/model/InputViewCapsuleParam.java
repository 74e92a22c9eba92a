package com.aliyun.tongyi.widget.inputview.scene.data.model;

import java.io.Serializable;

/**
 * The business parameters that a capsule state carries (InputViewCapsuleState.bizExtParam); no
 * caller reads a member of it.
 */
public class InputViewCapsuleParam implements Serializable {
}
