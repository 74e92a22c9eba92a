/*
 * Shows a knowledge-base reference on its own screen. launch puts the ReferenceLink into the
 * Intent as a Serializable extra. onCreate sets the content view, reads the link back under the
 * same key, and calls initView to fill the title, source, author and summary.
 */
package com.aliyun.tongyi.messagelist.reference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivitySourceDetailBinding
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.kit.utils.ifNullOrBlank
import com.aliyun.tongyi.kit.binding.inflateViewBinding

class SourceDetailActivity : TYBaseActivity() {

    companion object {
        private const val KEY_REFERENCE = "key_reference"

        fun launch(context: Context, reference: ReferenceLink) {
            val intent = Intent(context, SourceDetailActivity::class.java)
            intent.putExtra(KEY_REFERENCE, reference)
            context.startActivity(intent)
        }
    }

    /**
     * The binding getter reads this delegate's value on each access, and setContentView uses its
     * root before initView binds data.
     */
    private val bindingDelegate = inflateViewBinding(ActivitySourceDetailBinding::inflate)
    private val binding get() = bindingDelegate.value

    private var link: ReferenceLink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        link = intent.getSerializableExtra(KEY_REFERENCE) as ReferenceLink
        initView()
    }

    fun initView() {
        with(binding) {
            // 返回按钮
            btnBack.setOnClickListener { finish() }
            // 标题
            tvTitle.text = link?.title
            ivLink.setImageResource(R.drawable.ic_file_knowledge)
            // The ifNullOrBlank fallback is one of two knowledge-base labels, chosen by whether
            // productType equals "ogc".
            tvSource.text = link?.dataFrom.ifNullOrBlank { if (link?.productType == "ogc") "专业知识库" else "个人知识库" }
            // A missing or blank author shows a default unknown-author text inside the
            // R.string.author format.
            tvAuthor.text = getString(R.string.author, link?.author.ifNullOrBlank { "未知作者" })
            tvSummary.text = link?.body
        }
    }
}
