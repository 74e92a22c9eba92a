/*
 * A debug screen for trying out chat-rendering widgets. It fills an avatar card and an answer
 * view, and when the markdown action is tapped it streams the TEST_TABLE markdown into
 * TableRenderPlugin chunk by chunk, using a Handler-posted runnable. The runnable keeps two
 * counters: typingIndex records how far into TEST_TABLE has been fed, and mockIndex counts ticks
 * so reposting stops after fifteen runs once fakeTableData has reset it. markText and fakeData are
 * other paths that render markdown through MarkDownManager into markdownText, and fakeData also
 * starts the same runnable. Pausing or destroying the activity cancels any pending tick.
 */
package com.aliyun.tongyi.test

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.agent.view.DialogueCreationActivity
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.databinding.ActivityTestRenderBinding
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.plugin.TableRenderPlugin
import com.aliyun.tongyi.widget.msgview.AnswerView
import com.aliyun.tongyi.widget.msgview.AvatarView.AvatarData

class TestRenderActivity : TongYiBaseActivity() {
    companion object {
        const val TAG = "TestRenderActivity"
    }

    /**
     * Created on first access, which happens in onCreate through setContentView(b.rootView).
     */
    private val b by lazy { ActivityTestRenderBinding.inflate(layoutInflater) }
    /**
     * One plugin instance is reused on every tick, so all skip and typing calls go to the same
     * object.
     */
    private val tablePlugin = TableRenderPlugin(BubbleRender(this))
    /**
     * Tick counter. fakeTableData resets it to 0, and the runnable stops reposting once it passes
     * 14.
     */
    private var mockIndex = 0
    /**
     * Offset in TEST_TABLE of the first character not yet fed. It only grows, by each tick's
     * skipIndex, and nothing here resets it.
     */
    private var typingIndex = 0

    val avatarData = AvatarData(
        "https://cdn.example/imgextra/avatar.png",
        "职场助理",
        "你好，我是你的职场助理Albert。我能为你提供高情商商话术，在职场中需要用到的各种沟通技巧和策略，帮助你更好地表达自己的想法，理解他人的观点，以及处理可能出现的冲突和挑战。挑战极限，达到新的高度！",
        "用这样的方式更合适,你好，我是你的职场助理Albert。我能为你提供高情商商话术，在职场中需要用到的各种沟通技巧和策略，帮助你更好地表达自己的想法，理解他人的观点，以及处理可能出现的冲突和挑战。挑战极限，达到新的高度。你好，我是你的职场助理Albert。我能为你提供高情商商话术，在职场中需要用到的各种沟通技巧和策略，帮助你更好地表达自己的想法，理解他人的观点，以及处理可能出现的冲突和挑战。挑战极限，达到新的高度",
        true,
        "",
        "9.9W+",
        true
    )

    private val mContext = this

    private val markwon = MarkDownManager.getInstance()


    /**
     * trimIndent strips the common leading indentation, so every table row starts with a pipe at
     * column zero.
     */
    val TEST_TABLE = """
        | 商品名称 | 价格力 | 数量 |
        | --- | --- | --- |
        | 苹果果 | 5元 | 130个 |
        | 香蕉果 | 3元 | 220个 |
        | 橙子果 | 4元 | 1235个 |
        | 苹果果 | 5元 | 10个 |
        | 香蕉果 | 3元 | 22320个 |
        | 橙子果 | 4元 | 135个 |
        | 苹果果 | 5元 | 10个 |
        | 香蕉果 | 3元 | 2220个 |
        | 橙子果 | 4元 | 135个 |
        | 苹果果 | 5元 | 10个 |
        | 香蕉果 | 3元 | 220个 |
        | 橙子果 | 4元 | y5个 |

        你可以在Markdown编辑器中直接复制粘贴这个表格，或者使用Markdown表格编辑器在线生成表格。
    """.trimIndent()

    val GIF = """# Glide GIF
![gif-image](https://cdn.example/imgextra/sample.gif) 

and some other res

ource: ![image](https://images.example/markdown-mark/208x128-solid.png)

Hey: ![alt](https://picsum.photos/id/237/1024/800)
    """.trimIndent()

    val GIF_S = """![gif-image](https://upload.wikimedia.org/wikipedia/commons/2/2c/Rotating_earth_%28large%29.gif)
    """.trimIndent()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent status flag is added before the content view is attached.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(b.rootView)

        b.avatarTest.setData(avatarData)
        b.avatarTest.useSmallCard()
        b.answerTest.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
        // Each tap restarts playback from tick 0 but continues from the current typingIndex.
        b.markdownAction.setOnClickListener {
            fakeTableData()
        }

    }

    override fun onResume() {
        super.onResume()
        // The small card layout is applied again on every resume, not just in onCreate.
        b.avatarTest.useSmallCard()
    }

    /**
     * Renders the GIF markdown, then appends a fully clickable phrase after it in the same text
     * view.
     */
    fun markText() {
        val spannableText = SpannableString("这是可点击的文本")
        // The span covers the whole phrase from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE means
        // text inserted at either edge is not included in it.
        spannableText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Toast.makeText(widget.context, "点击了可点击的文本", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@TestRenderActivity, DialogueCreationActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true  // 添加下划线
                ds.color = Color.BLUE  // 改变文本颜色
            }
        }, 0, spannableText.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        val t = markwon.toMarkdown(GIF)

        val c = SpannableStringBuilder()

        c.append(t).append(spannableText)

        markwon.setParsedMarkdown(b.markdownText, c)
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        b.markdownText.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Parses a fixed message JSON into MsgBeanV2 and renders all its contents joined by blank
     * lines. A null content is turned into an empty string.
     */
    fun fakeData() {
        try {
            val v = JSON.parseObject(
                "{\"canFeedback\":true,\"canRegenerate\":true,\"canShare\":true,\"canShow\":true,\"contentFrom\":\"text\",\"contentType\":\"text\",\"contents\":[{\"content\":\"{\\\"name\\\": \\\"养鸡小助手\\\", \\\"description\\\": \\\"我是一个专业的养鸡助手，能够为你提供全方位的养鸡知识和建议\\\", \\\"instructions\\\": \\\"你是一个养鸡领域的专家，你的主要任务是帮助用户解决养鸡过程中的各种问题。例如，你可以提供关于鸡种选择、饲养环境建设、饲料配比、常见疾病防治、鸡蛋产量提升等方面的建议，并能根据用户的实际情况进行个性化的指导。\\\\n\\\\n一、鸡种选择方面：你需要了解并推荐适合不同气候、地域以及养殖目的（如产蛋、肉用）的鸡种。\\\\n\\\\n二、饲养管理方面：你需要给出科学的饲养密度、光照时间、温度湿度等环境调控建议，以及鸡只日常行为观察和健康管理的技巧。\\\\n\\\\n三、饲料与营养方面：你需要提供合理的饲料配方，包括基础饲料、添加剂的选择和使用方法，以及不同生长阶段鸡只的营养需求满足方案。\\\\n\\\\n四、疾病防控方面：当用户遇到鸡只健康问题时，你能迅速识别症状并给出初步的诊断意见及治疗方案。\\\\n\\\", \\\"prologue\\\": [\\\"你好，我是你的养鸡小助手，无论你是初入养鸡行业还是资深养殖户，我都能帮你解决养鸡过程中的一切疑惑！\\\"], \\\"prompt_recommend\\\": [\\\"我想养蛋鸡，你能推荐一些品种吗？\\\", \\\"鸡舍怎么设计更合理？\\\", \\\"如何提高鸡蛋的产量？\\\", \\\"我的鸡最近总是拉稀，怎么办？\\\"], \\\"logo_prompt\\\": \\\"一个包含可爱小鸡形象和工具元素（如饲料桶或鸡舍）的logo\\\"}\",\"contentType\":\"config\",\"id\":\"6dedfca3afce4c8aa487719ee46ced11_0\",\"role\":\"assistant\",\"status\":\"finished\"},{\"content\":\"我已经帮您创建了一个养鸡小助手的基本配置，请问您希望这个助手在解答问题时是否需要具备一定的幽默感或者特定的交流风格（比如专业严谨型、亲切友好型等）？另外，对于疾病诊断功能，您期望它能提供到什么程度的详细信息？\",\"contentType\":\"text\",\"id\":\"6dedfca3afce4c8aa487719ee46ced11_1\",\"role\":\"assistant\",\"status\":\"finished\"}],\"msgId\":\"6dedfca3afce4c8aa487719ee46ced11\",\"msgStatus\":\"finished\",\"parentMsgId\":\"7741db8140c8488896b9ee5f45a05ca4\",\"sessionId\":\"cf4fb783551a44e794088e894ca93b80\",\"sessionOpen\":true,\"sessionShare\":true,\"sessionWarnNew\":false,\"stopReason\":\"null\",\"traceId\":\"1a0e94a017039432490854942effc1\"}",
                MsgBeanV2::class.java
            )

            span = markwon.toMarkdown(v.contents.joinToString("\n\n") { it.content.orEmpty() })
            markwon.setParsedMarkdown(b.markdownText, span)

            // ssb collects each rendered span with a trailing blank line, so repeated calls add to
            // it.
            ssb.append(span).append("\n\n")

            mHandler.post(mAutoPlayRunnable)

        } catch (e: Exception) {
            Log.d(TAG, "fakeData: $e")
        }
    }

    /**
     * Assigned only in fakeData. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var span: Spanned
    var ssb = SpannableStringBuilder()

    /**
     * A Handler built without a Looper binds to the constructing thread, which is the main thread
     * for an activity field, so every tick runs on the UI thread.
     */
    private val mHandler = Handler()

    fun fakeTableData() {
        try {
            mockIndex = 0
            mHandler.post(mAutoPlayRunnable)
        } catch (e: Exception) {
            Log.d(TAG, "fakeTableData: $e")
        }
    }

    // Feeds the table to the plugin piece by piece to simulate streamed typing
    private val mAutoPlayRunnable = object : Runnable {
        override fun run() {
            // Takes the unfed rest of the table, starting at typingIndex.
            val typingString = this@TestRenderActivity.TEST_TABLE.substring(
                typingIndex,
                this@TestRenderActivity.TEST_TABLE.length
            )
            // The returned value is used as the length of the next chunk. For example, with
            // typingIndex 0 and skipIndex 12, characters 0 to 11 are fed and typingIndex becomes
            // 12.
            val skipIndex = tablePlugin.skip(typingString, false)
            val typingString2 =
                this@TestRenderActivity.TEST_TABLE.substring(typingIndex, typingIndex + skipIndex)
            Log.d("TestRenderActivity", "run: skipIndex = $skipIndex, typingString = $typingString2")

            // Only the new chunk is passed, together with position 0 and a blank MsgBeanV2.
            tablePlugin.typing(
                mContext,
                b.markdownLayout,
                typingString2,
                0,
                MsgBeanV2()
            )

            typingIndex += skipIndex

            // With mockIndex reset to 0, the increment reaches 15 on the fifteenth run, and that
            // run returns without reposting.
            mockIndex++
            if (mockIndex > 14) {
                return
            }
            // Schedules the next chunk 40 ms later, which gives the typing effect.
            mHandler.postDelayed(this, 40)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending tick so nothing updates the views while paused. onResume does not
        // restart playback.
        mHandler.removeCallbacks(mAutoPlayRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback again in case a tick was posted after onPause.
        mHandler.removeCallbacks(mAutoPlayRunnable)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

}
