/*
 * Turns the content entries of a MsgBeanV2 message into styled text, plain text or a status mode
 * for display. Each public entry point walks bean.contents and dispatches on contentType. A
 * "config" entry becomes a status span or a MODE value, chosen by its status. A "text", "image" or
 * "text2image" entry contributes its raw content, and any other type is skipped. Several entry
 * points replace a null contents list with an empty one on the bean itself, so calling them
 * changes the message.
 */
package com.aliyun.tongyi.markwon.utils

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
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.pluginview.TYLoadingView.MODE

object SpannedUtil {

    /**
     * Concatenates entries in list order, so a bean holding [text "a", config finished] yields "a"
     * followed by the finished status line.
     */
    fun getAllSpannedInner(bean: MsgBeanV2): Spanned {
        val sb = SpannableStringBuilder()
        if (bean.contents == null) bean.contents = emptyList()

        // build span
        bean.contents.forEach {
            when (it.contentType) {
                "config" -> {
                    sb.append(buildConfigSpan(it))
                }

                "text", "image", "text2image" -> {
                    sb.append(buildSpan(it))
                }
            }
        }
        return sb
    }

    /**
     * Wraps the raw content without any markdown parsing; a null content gives an empty span
     * instead of failing.
     */
    private fun buildSpan(it: Content): Spannable {
        return SpannableString(it.content ?: "")
    }

    /**
     * An unknown or null status produces an empty span, so that config entry adds nothing to the
     * output.
     */
    private fun buildConfigSpan(it: Content): Spanned {
        val sb = SpannableStringBuilder()
        var span: Spanned
        when (it.status) {
            "generating" -> {
                span = buildGeneratingConfig()
            }

            "finished" -> {
                span = buildFinishConfig(QianWenApplication.getInstance())
            }

            "failed" -> {
                span = buildFailConfig(QianWenApplication.getInstance())
            }

            else -> {
                span = SpannableString("")
            }
        }
        sb.append(span)
        return sb
    }

    /**
     * Any status other than the three known constants, including null, maps to LOADING.
     */
    fun obtainConfigState(it: Content): MODE {
        return when (it.status) {
            MsgBeanV2.STATUS_GENERATING -> MODE.LOADING
            MsgBeanV2.STATUS_FINISHED -> MODE.FINISH
            MsgBeanV2.STATUS_FAILED -> MODE.ERROR
            else -> MODE.LOADING
        }
    }

    private fun buildGeneratingConfig(): Spanned {
        val spannable = SpannableStringBuilder()
        val gif = "![gif-image](https://gw.alicdn.com/imgextra/i4/O1CN01Jvtpzt21BJzJ1sBBg_!!6000000006946-1-tps-50-50.gif)"
        // The image reference is markdown syntax, so it goes through the markdown manager instead
        // of being appended as plain text.
        val datas = MarkDownManager.getInstance().toMarkdown("${gif}创建中\n\n")
        spannable.append(datas)
        spannable.append(SpannableString("\n\n0"))
        return spannable
    }

    private fun buildFailConfig(context: Context): Spannable {
        val fail = R.drawable.ic_tip_exception
        val iconDrawable = ContextCompat.getDrawable(context, fail)
        // Both sides are 20dp converted to pixels, which gives a square icon scaled for the screen
        // density.
        val w = UiKitUtils.dp2px(context, 20f)
        val h = UiKitUtils.dp2px(context, 20f)
        val string = "已设置失败\n"
        val failIcon = SpannableString(string)
        if (null != iconDrawable) {
            iconDrawable.setBounds(0, 0, w, h)
            val imageSpan = ImageSpan(iconDrawable)
            // The span covers index 0 to 1, so the first character of the label is drawn as the
            // icon. If the drawable cannot be loaded, the label is returned as plain text.
            failIcon.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return failIcon
    }

    private fun buildFinishConfig(context: Context): Spannable {
        val fail = R.drawable.ic_tip_success
        val iconDrawable = ContextCompat.getDrawable(context, fail)
        val w = UiKitUtils.dp2px(context, 20f)
        val h = UiKitUtils.dp2px(context, 20f)
        val string = "已设置完成\n"
        val finishIcon = SpannableString(string)
        // Uses the same layout as the failure span, and a missing drawable likewise leaves the
        // label unstyled.
        if (null != iconDrawable) {
            iconDrawable.setBounds(0, 0, w, h)
            val imageSpan = ImageSpan(iconDrawable)
            finishIcon.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return finishIcon
    }

    /**
     * Plain-text counterpart of getAllSpannedInner. A config entry adds a fixed notice only while
     * its status is "generating"; finished or failed configs add nothing.
     */
    fun getPlainContentInner(bean: MsgBeanV2): String {
        val sb = StringBuilder("")
        if (bean.contents == null) bean.contents = emptyList()
        bean.contents.forEach {
            when (it.contentType) {
                "config" -> {
                    if (it.status == "generating") {
                        sb.append("智能体配置中，请稍候")
                    }
                }

                "text", "image", "text2image" -> {
                    sb.append(it.content ?: "")
                }
            }
        }
        return sb.toString()
    }

    fun containsBuildConfig(bean: MsgBeanV2): Boolean {
        if (bean.contents == null) bean.contents = emptyList()
        // True if at least one entry is a config, whatever its status; an empty list gives false.
        return bean.contents.any { it.contentType == "config" }
    }

    /**
     * Each config entry overwrites the mode, so the last one in the list decides it, and with no
     * config entry it stays LOADING. Text-like entries are joined as raw content into the second
     * value.
     */
    fun getConfigShowInfo(bean: MsgBeanV2): Pair<MODE, Spanned> {
        val sb = SpannableStringBuilder("")
        var mode = MODE.LOADING
        if (bean.contents == null) bean.contents = emptyList()
        bean.contents.forEach {
            when (it.contentType) {
                "config" -> {
                    mode = obtainConfigState(it)
                }

                "text", "image", "text2image" -> {
                    sb.append(buildSpan(it))
                }
            }
        }
        return Pair(mode, sb)
    }

    /**
     * Prefers the parsed content when it is non-empty. Otherwise it falls back to the raw content
     * for the three text-like types, and returns an empty span for any other type.
     */
    fun obtainParseSpanned(it: Content): Spanned {
        val sb = SpannableStringBuilder("")
        if (TextUtils.isEmpty(it.parsedContent)) {
            when (it.contentType) {
                "text", "image", "text2image" -> {
                    sb.append(buildSpan(it))
                }
            }
        } else {
            sb.append(it.parsedContent)
        }
        return sb
    }

    /**
     * Expects the content to be a JSON object with a "links" array, and maps each array element to
     * UrlInfo.
     */
    fun getReferLinkListData(cont: Content): MutableList<UrlInfo?>? {
        try {
            val json = cont.content
            val urlList: MutableList<UrlInfo?> = ArrayList()
            if (TextUtils.isEmpty(json)) {
                // Empty or null content returns an empty list without parsing.
                return urlList
            }
            val jsonObject = JSON.parseObject(json)
            // A missing "links" key makes this cast fail. The catch below turns that into an empty
            // list, as it does for malformed JSON.
            val links = jsonObject["links"] as JSONArray
            val linkData = links.toJSONString()
            return JSON.parseArray<UrlInfo?>(linkData, UrlInfo::class.java)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ArrayList<UrlInfo?>()
    }
}
