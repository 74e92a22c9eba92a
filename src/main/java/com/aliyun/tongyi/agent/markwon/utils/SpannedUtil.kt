/*
 * Turns the content entries of a MsgBeanV2 message into display output: rich Spanned text, a plain
 * string, or a loading-view mode paired with text. Each bean-level method walks bean.contents in
 * order and dispatches on contentType. Text, image and text2image entries contribute their raw
 * content, h5card entries contribute nothing, and config entries contribute a block or state that
 * depends on their status. Types not listed are skipped silently. When bean.contents is null,
 * these methods store an empty list back into the bean, so they change their argument.
 */
package com.aliyun.tongyi.agent.markwon.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.pluginview.TYLoadingView
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.kit.utils.UiKitUtils

/**
 * 转化为显示的spanned
 */
object SpannedUtil {
    /**
     * 获取模块所有的内容[spanned]：加载中[MsgBeanV2.STATUS_GENERATING]和结束[MsgBeanV2.STATUS_FINISHED]情况
     */
    fun getAllSpannedInner(bean: MsgBeanV2): Spanned {
        val result = SpannableStringBuilder()
        // A null list is replaced by an empty list and written back to the bean, so later callers
        // see a non-null list and this loop runs zero times.
        val contents = bean.contents ?: emptyList<Content>().also { bean.contents = it }
        for (content in contents) {
            when (content.contentType) {
                "text", "image", "text2image" -> {
                    // Entries are appended in list order with no separator, so text "A" followed
                    // by image "B" yields "AB".
                    result.append(buildSpan(content))
                }

                "h5card" -> {
                    // h5card 不参与拼接
                }

                "config" -> {
                    // Config blocks appear inline at their position in the list, between the
                    // surrounding text entries.
                    result.append(buildConfigSpan(content))
                }
            }
        }
        return result
    }

    private fun buildSpan(content: Content): Spannable {
        // Null content becomes an empty span, so the entry adds nothing instead of failing.
        return SpannableString(content.content ?: "")
    }

    /**
     * 返回智能体配置的spanned；根据返回config的status决定展示的内容；
     */
    private fun buildConfigSpan(content: Content): Spanned {
        val sb = SpannableStringBuilder()
        // Status is matched against string literals here, while obtainConfigState matches
        // MsgBeanV2 constants. Any other status, including null, yields empty text.
        val result: Spanned = when (content.status) {
            "generating" -> {// 进行中
                buildGeneratingConfig()
            }

            "finished" -> {
                buildFinishConfig(QianWenApplication.getInstance())
            }

            "failed" -> {
                buildFailConfig(QianWenApplication.getInstance())
            }

            else -> {
                SpannableString("")
            }
        }
        sb.append(result)
        return sb
    }

    /**
     * Any status other than the three constants, including null, falls back to LOADING, the same
     * as generating.
     */
    fun obtainConfigState(content: Content): TYLoadingView.MODE {
        return when (content.status) {
            MsgBeanV2.STATUS_GENERATING -> {
                TYLoadingView.MODE.LOADING
            }

            MsgBeanV2.STATUS_FINISHED -> {
                TYLoadingView.MODE.FINISH
            }

            MsgBeanV2.STATUS_FAILED -> {
                TYLoadingView.MODE.ERROR
            }

            else -> {
                TYLoadingView.MODE.LOADING
            }
        }
    }

    /**
     * gif+“创建中”
     */
    private fun buildGeneratingConfig(): Spanned {
        val sb = SpannableStringBuilder()
        // The markdown goes through the MarkDownManager singleton, so the loading image and its
        // label arrive as already-parsed spans.
        sb.append(
            MarkDownManager.getInstance().toMarkdown(
                """
            ![gif-image](https://cdn.example/loading.gif)创建中
            
            
            """.trimIndent()
            )
        )
        sb.append(SpannableString("\n\n0"))
        return sb
    }

    private fun buildFailConfig(context: Context): Spannable {
        val result = SpannableString("已设置失败\n")
        // If the drawable cannot be resolved, the label is returned without an icon.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_tip_exception)
        val width = UiKitUtils.dp2px(context, 20f)
        val height = UiKitUtils.dp2px(context, 20f)
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height)
            // The ImageSpan covers only the first character, so that character is drawn as the 20
            // dp square icon instead of its glyph, and the rest of the label stays visible.
            result.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    private fun buildFinishConfig(context: Context): Spannable {
        // Same layout as buildFailConfig, with a different label and icon resource.
        val result = SpannableString("已设置完成\n")
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_tip_success)
        val width = UiKitUtils.dp2px(context, 20f)
        val height = UiKitUtils.dp2px(context, 20f)
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height)
            result.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /**
     * 获取plain Content
     */
    fun getPlainContentInner(bean: MsgBeanV2): String {
        // Same order and skips as getAllSpannedInner, but a config entry adds a waiting message
        // only while generating. Finished or failed config entries add nothing.
        val result = StringBuilder("")
        val contents = bean.contents ?: emptyList<Content>().also { bean.contents = it }
        for (content in contents) {
            when (content.contentType) {
                "text", "image", "text2image" -> {
                    result.append(content.content ?: "")
                }

                "h5card" -> {
                    // h5card 不参与拼接
                }

                "config" -> {
                    if ("generating" == content.status) {
                        result.append("智能体配置中，请稍候")
                    }
                }
            }
        }
        return result.toString()
    }

    /**
     * 是否包含智能体配置信息
     */
    fun containsBuildConfig(bean: MsgBeanV2): Boolean {
        // Becomes true once any config entry is seen. The loop does not stop early, so the whole
        // list is always scanned.
        var result = false
        val contents = bean.contents ?: emptyList<Content>().also { bean.contents = it }
        for (content in contents) {
            when (content.contentType) {
                "text", "image", "text2image" -> {
                    // nothing todo
                }

                "h5card" -> {
                    // nothing todo
                }

                "config" -> {
                    result = true
                }
            }
        }
        return result
    }

    fun getConfigShowInfo(bean: MsgBeanV2): Pair<TYLoadingView.MODE, Spanned> {
        // Starts at LOADING, so a bean with no config entry reports loading. If there are several
        // config entries, the last one's status wins.
        var mode: TYLoadingView.MODE = TYLoadingView.MODE.LOADING
        val result = SpannableStringBuilder("")
        val contents = bean.contents ?: emptyList<Content>().also { bean.contents = it }
        for (content in contents) {
            when (content.contentType) {
                "text", "image", "text2image" -> {
                    // Only text-like entries go into the returned text. Config entries set the
                    // mode but add no text.
                    result.append(buildSpan(content))
                }

                "h5card" -> {
                    // h5card 不参与拼接
                }

                "config" -> {
                    mode = obtainConfigState(content)
                }
            }
        }
        return Pair(mode, result)
    }

    fun obtainParseSpanned(content: Content): Spanned {
        val result = SpannableStringBuilder("")
        // A non-empty parsedContent is appended verbatim and takes precedence. Only when it is
        // null or empty is the raw content used, and then only for text-like types.
        if (TextUtils.isEmpty(content.parsedContent)) {
            when (content.contentType) {
                "text", "image", "text2image" -> {
                    result.append(buildSpan(content))
                }

                "h5card" -> {
                    // h5card 不参与拼接
                }

                "config" -> {
                    // config 不参与拼接
                }
            }
        } else {
            result.append(content.parsedContent)
        }
        return result
    }

    /**
     * 获取内容中的文档，get("links")
     */
    fun getReferLinkListData(cont: Content): List<UrlInfo>? {
        return try {
            // Null or empty content returns an empty list without parsing.
            if (TextUtils.isEmpty(cont.content)) return arrayListOf()
            val contentData = JSON.parseObject(cont.content)
            // 取对应的key：links
            val referLinkJsonArr: JSONArray = contentData.get("links") as JSONArray
            JSON.parseArray(referLinkJsonArr.toJSONString(), UrlInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }
}
