// Stand-in for the ANR monitor SDK's AnimatorType (com.alibaba.android.dingtalk.anrcanary.base.lost),
// absent from the first commit: which kind of animator an AnimatorInfo records.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public enum AnimatorType {
    VALUE,
    OBJECT,
    SET
}
