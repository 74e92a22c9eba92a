package com.aliyun.tongyi.assistant

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet the group banner opens: it shows the group guide's tips (the banner's own fallback
 * text when the guide gives none). A tap on it closes it.
 */
class EnterGroupBottomSheetDialog : BottomSheetDialogFragment() {
    private var groupGuide: GroupGuideBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupGuide = arguments?.getSerializable(KEY_GROUP_GUIDE) as? GroupGuideBean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (24 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            text = groupGuide?.bannerTips ?: "功能内测中，加入首批用户体验群讨论"
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    companion object {
        private const val KEY_GROUP_GUIDE = "group_guide"

        fun newInstance(groupGuide: GroupGuideBean): EnterGroupBottomSheetDialog =
            EnterGroupBottomSheetDialog().apply {
                arguments = Bundle().apply { putSerializable(KEY_GROUP_GUIDE, groupGuide) }
            }
    }
}
