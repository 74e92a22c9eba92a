/*
 * Shows a two-tab screen of voice timbres, official and user-customized, each in its own
 * RecyclerView, and returns the chosen timbre to the caller when the user leaves. onCreate puts
 * the optional CharacterConfig from the intent into the VoiceTimbreViewModel, builds both lists
 * with the same kind of adapter, requests the voice lists and opens the official tab. The
 * observers in observeData then fill each adapter from the view model's LiveData. A tap on an item
 * changes selection flags across both lists, because the previous selection comes from the view
 * model and may sit in either list, and then hands playback to the view model. Every method and
 * listener first offers its call to the ISurgeon in surgeonFlag and runs its own body only when
 * InstrumentAPI.support does not accept the given id.
 */
package com.aliyun.tongyi.assistant

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.assistant.adapter.VoiceTimbreUserAdapter
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.assistant.viewmodel.VoiceTimbreViewModel
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoiceTimbreLayoutBinding
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlin.jvm.JvmStatic
import java.util.ArrayList

@SPM(page = "Qwen-App-Page-Mine-VoiceSet", value = "5176.29113269")
@Deprecated("VoiceListActivity全量之后删除")
public class VoiceTimbreActivity : TYBaseVMActivity<ActivityVoiceTimbreLayoutBinding, VoiceTimbreViewModel>() {
    private var TAG: String? = VoiceTimbreActivity::class.java.getSimpleName()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Same guard as everywhere in this class: when the ISurgeon takes this id, it receives the
        // activity and the arguments, and nothing below runs, not even super.onCreate.
        if (InstrumentAPI.support(surgeonFlag, "255219548")) {
            surgeonFlag!!.`surgeon$dispatch`("255219548", arrayOf(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)

        // The as? cast gives null both when the extra is missing and when it holds another type,
        // so the view model may get a null characterConfig.
        val character: CharacterConfig? = intent.getSerializableExtra(KEY_CHARACTER) as? CharacterConfig
        viewModel.characterConfig = character

        // Both tab labels call switchList, which picks the tab from the clicked view's id, so the
        // same lambda body works for either label.
        BehaviorWrapper.setOnClickListener(
            binding!!.tvOfficial
        ) { v: View ->
            if (InstrumentAPI.support(surgeonFlag, "-328629253")) {
                surgeonFlag!!.`surgeon$dispatch`("-328629253", arrayOf(this, v))
                return@setOnClickListener
            }
            switchList(v)
        }
        BehaviorWrapper.setOnClickListener(
            binding!!.tvCustomize
        ) { v: View ->
            if (InstrumentAPI.support(surgeonFlag, "1857304794")) {
                surgeonFlag!!.`surgeon$dispatch`("1857304794", arrayOf(this, v))
                return@setOnClickListener
            }
            switchList(v)
        }


        // Each RecyclerView gets its own empty adapter and its own click listener; only the
        // observers in observeData fill these adapters later.
        val recyclerOfficial: RecyclerView = binding!!.recyclerOfficial
        initRecyclerView(recyclerOfficial)
        val recyclerCustomize: RecyclerView = binding!!.recyclerCustomize
        initRecyclerView(recyclerCustomize)

        viewModel.reqVoiceList(this)

        // Passing tvOfficial opens the official tab, because switchList treats any id other than
        // tvCustomize as official.
        switchList(binding!!.tvOfficial)
    }

    public override fun observeData() {
        if (InstrumentAPI.support(surgeonFlag, "1435103601")) {
            surgeonFlag!!.`surgeon$dispatch`("1435103601", arrayOf(this))
            return
        }
        // A null or empty official list counts as a failed load and shows the busy page; a
        // non-empty list replaces the adapter contents with its non-null items.
        viewModel.reqOfficialSucc.observe(this) { list ->
            if (InstrumentAPI.support(surgeonFlag, "-1459137763")) {
                surgeonFlag!!.`surgeon$dispatch`("-1459137763", arrayOf(this, list))
                return@observe
            }
            if (!list.isNullOrEmpty()) {
                // The safe cast skips the update if the RecyclerView holds anything other than a
                // VoiceTimbreUserAdapter; initRecyclerView is what sets that adapter.
                val adapter: VoiceTimbreUserAdapter? =
                    binding!!.recyclerOfficial.getAdapter() as? VoiceTimbreUserAdapter
                if (adapter != null) {
                    adapter.updateData(list.filterNotNull())
                }
            } else {
                showBusyPage()
            }
        }

        // An empty user list is not an error here: it only hides llHeader, and the customize
        // adapter keeps whatever items it already held.
        viewModel.reqUserSucc.observe(this) { list ->
            if (InstrumentAPI.support(surgeonFlag, "-1713874308")) {
                surgeonFlag!!.`surgeon$dispatch`("-1713874308", arrayOf(this, list))
                return@observe
            }
            if (list.isNullOrEmpty()) {
                binding!!.llHeader.setVisibility(View.GONE)
            } else {
                binding!!.llHeader.setVisibility(View.VISIBLE)
                val adapter: VoiceTimbreUserAdapter? =
                    binding!!.recyclerCustomize.getAdapter() as? VoiceTimbreUserAdapter
                if (adapter != null) {
                    adapter.updateData(list.filterNotNull())
                }
            }
        }

        // The loading overlay just follows the view model's showLoading value.
        viewModel.showLoading.observe(this) { showLoading ->
            if (InstrumentAPI.support(surgeonFlag, "-1108420061")) {
                surgeonFlag!!.`surgeon$dispatch`("-1108420061", arrayOf(this, showLoading))
                return@observe
            }
            this@VoiceTimbreActivity.loading(showLoading)
        }
    }

    private fun initRecyclerView(recycleView: RecyclerView) {
        if (InstrumentAPI.support(surgeonFlag, "75993656")) {
            surgeonFlag!!.`surgeon$dispatch`("75993656", arrayOf(this, recycleView))
            return
        }
        // The adapter is local and captured by the listener below, so each listener selects and
        // redraws rows only in its own list for the tapped position.
        val timbreAdapter: VoiceTimbreUserAdapter = VoiceTimbreUserAdapter(ArrayList<VoiceTimbreItem>())
        timbreAdapter.setListener(object : VoiceTimbreUserAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                if (InstrumentAPI.support(surgeonFlag, "-1768393522")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1768393522", arrayOf(this, pos, bean))
                    return
                }
                // The click report sends the tapped voice code as c1 and its list position as c2,
                // so a tap on position 2 reports "2".
                val map: Map<String, String?> = mapOf(
                    "c1" to bean.getCode(),
                    "c2" to pos.toString()
                )
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.voice_setting.voice_code.0", getPageName(), "voice_code_clk",
                    map
                )

                // Voices are compared by code. Tapping the voice that is already current sends
                // only the click report: the selection does not change and nothing plays.
                val lastTimbre: VoiceTimbreItem? = viewModel.getLastVoiceItem()
                if (bean.getCode() == lastTimbre?.getCode()) {
                    return
                }

                // 设置此item为选中状态，并更新UI
                timbreAdapter.getItems().get(pos).setSelected(true)
                timbreAdapter.notifyItemChanged(pos)

                // 更新原来选中项的状态，并更新其UI
                if (lastTimbre != null) {
                    // The previous item loses both its selected and its playing flag, so its row
                    // stops showing playback before the new voice starts.
                    lastTimbre.setSelected(false)
                    lastTimbre.setPlaying(false)

                    // lastTimbre may belong to either list, so both adapters are searched by code,
                    // and only a row that matches is redrawn.
                    val adapter: VoiceTimbreUserAdapter? =
                        binding!!.recyclerOfficial.getAdapter() as? VoiceTimbreUserAdapter
                    if (adapter != null) {
                        // The loop finds the index of the first item whose code equals
                        // lastTimbre's and leaves i at -1 if none matches. For example, codes [a,
                        // b, c] with lastTimbre b give i = 1, so notifyItemChanged(1) is sent.
                        var i: Int = 0
                        val adapterItems: List<VoiceTimbreItem> = adapter.getItems()
                        val it = adapterItems.iterator()
                        while (true) {
                            if (!it.hasNext()) {
                                i = -1
                                break
                            } else {
                                if (it.next().getCode() == lastTimbre.getCode()) {
                                    break
                                }
                                i++
                            }
                        }
                        // -1 means the previous voice is not in this list, so no row is redrawn.
                        if (i != -1) {
                            adapter.notifyItemChanged(i)
                        }
                    }

                    // Same search over the customize list, because the previous selection may have
                    // come from that tab.
                    val adapter2: VoiceTimbreUserAdapter? =
                        binding!!.recyclerCustomize.getAdapter() as? VoiceTimbreUserAdapter
                    if (adapter2 != null) {
                        var i: Int = 0
                        val adapterItems: List<VoiceTimbreItem> = adapter2.getItems()
                        val it = adapterItems.iterator()
                        while (true) {
                            if (!it.hasNext()) {
                                i = -1
                                break
                            } else {
                                if (it.next().getCode() == lastTimbre.getCode()) {
                                    break
                                }
                                i++
                            }
                        }
                        if (i != -1) {
                            adapter2.notifyItemChanged(i)
                        }
                    }
                }

                // The view model handles the tap itself. The listener's onCompleted, which onPause
                // below also calls, clears this bean's playing flag and redraws its row.
                viewModel.itemClick(this@VoiceTimbreActivity, pos, bean, object : AudioPlayerListener {
                    public override fun onCompleted() {
                        if (InstrumentAPI.support(surgeonFlag, "-2131327153")) {
                            surgeonFlag!!.`surgeon$dispatch`("-2131327153", arrayOf(this))
                            return
                        }
                        // Only the tapped row in this adapter is redrawn, using the pos captured
                        // when the item was tapped.
                        bean.setPlaying(false)
                        timbreAdapter.notifyItemChanged(pos)
                    }
                })
            }
        })
        recycleView.setAdapter(timbreAdapter)
        // A change duration of zero makes notifyItemChanged redraw rows without the default change
        // animation, so selection and playing flags update at once.
        val itemAnimator: RecyclerView.ItemAnimator? = recycleView.getItemAnimator()
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L)
        }
    }

    /**
     * Any id other than tvCustomize opens the official tab. The active label gets its own side's
     * background, the other label's background is cleared, and only one RecyclerView stays
     * visible.
     */
    private fun switchList(v: View) {
        if (InstrumentAPI.support(surgeonFlag, "-649813551")) {
            surgeonFlag!!.`surgeon$dispatch`("-649813551", arrayOf(this, v))
            return
        }
        if (v.getId() == R.id.tvCustomize) {
            binding!!.tvOfficial.setBackground(null)
            binding!!.tvCustomize.setBackgroundResource(R.drawable.mine_setting_voice_header_right)
            binding!!.recyclerOfficial.setVisibility(View.GONE)
            binding!!.recyclerCustomize.setVisibility(View.VISIBLE)
        } else {
            binding!!.tvOfficial.setBackgroundResource(R.drawable.mine_setting_voice_header_left)
            binding!!.tvCustomize.setBackground(null)
            binding!!.recyclerCustomize.setVisibility(View.GONE)
            binding!!.recyclerOfficial.setVisibility(View.VISIBLE)
        }
    }

    public override fun initEvent() {
        if (InstrumentAPI.support(surgeonFlag, "873706221")) {
            surgeonFlag!!.`surgeon$dispatch`("873706221", arrayOf(this))
            return
        }
        super.initEvent()
        // The header's left button leads to the same exit as system back, so both ways return the
        // selected timbre.
        binding!!.header.setLeftButtonClickListener(View.OnClickListener { v: View? ->
            if (InstrumentAPI.support(surgeonFlag, "317714945")) {
                surgeonFlag!!.`surgeon$dispatch`("317714945", arrayOf(this, v))
                return@OnClickListener
            }
            handleBackPressed()
        })
    }

    /**
     * System back goes to handleBackPressed instead of super.onBackPressed, so the screen always
     * closes through the code that sets the result.
     */
    override fun onBackPressed() {
        if (InstrumentAPI.support(surgeonFlag, "-1452186053")) {
            surgeonFlag!!.`surgeon$dispatch`("-1452186053", arrayOf<Any?>(this))
            return
        }
        handleBackPressed()
    }

    private fun handleBackPressed() {
        if (InstrumentAPI.support(surgeonFlag, "-1858784828")) {
            surgeonFlag!!.`surgeon$dispatch`("-1858784828", arrayOf<Any?>(this))
            return
        }
        // Every exit returns RESULT_OK with viewModel.ttsTimbre under EXTRA_TTS_TIMBRE, whether or
        // not the user changed the voice.
        val bundle = Bundle()
        bundle.putSerializable(EXTRA_TTS_TIMBRE, viewModel.ttsTimbre)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag, "1002749024")) {
            surgeonFlag!!.`surgeon$dispatch`("1002749024", arrayOf<Any?>(this))
            return
        }
        super.onPause()
        // The current listener's onCompleted runs before playback stops, so the row that was
        // playing clears its playing flag even though the audio did not finish.
        AudioPlayerUtil.getAudioPlayerListener()?.onCompleted()
        AudioPlayerUtil.stopAudio()
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "-1165578340")) {
            surgeonFlag!!.`surgeon$dispatch`("-1165578340", arrayOf<Any?>(this))
            return
        }
        super.onDestroy()
        // The shared player is released only here; onPause only stops playback.
        AudioPlayerUtil.release()
    }

    /**
     * Shows or hides the full-screen loading layout; the showLoading observer drives it.
     */
    fun loading(showLoading: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "-10031655")) {
            surgeonFlag!!.`surgeon$dispatch`("-10031655", arrayOf(this, showLoading))
            return
        }
        if (showLoading) {
            binding!!.loadingLayout.setVisibility(View.VISIBLE)
        } else {
            binding!!.loadingLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Shown only when the official list arrives empty. The icon and texts depend on whether
     * NetworkStateNotify reports no connection.
     */
    private fun showBusyPage() {
        if (InstrumentAPI.support(surgeonFlag, "-105789266")) {
            surgeonFlag!!.`surgeon$dispatch`("-105789266", arrayOf<Any?>(this))
            return
        }
        // Refresh hides the page and requests the lists again; if the official list comes back
        // empty again, the observer shows this page once more.
        BehaviorWrapper.setOnClickListener(
            binding!!.busyPage.tvRefreshPage
        ) { v: View? ->
            if (InstrumentAPI.support(surgeonFlag, "1252172925")) {
                surgeonFlag!!.`surgeon$dispatch`("1252172925", arrayOf(this, v))
                return@setOnClickListener
            }
            closeBusyPage()
        }
        // -1: no network connection
        if (NetworkStateNotify.getNetworkState(this, null) == -1) {
            updateErrorPageStateUI(
                R.drawable.icon_network_error,
                R.string.busy_page_network_error,
                R.string.busy_page_network_error_tip
            )
        } else {
            updateErrorPageStateUI(
                R.drawable.icon_error,
                R.string.busy_page_unknown_error,
                R.string.busy_page_unknown_error_tip
            )
        }

        binding!!.busyPage.getRoot().setVisibility(View.VISIBLE)
    }

    /**
     * Hides the error page first, so the loading overlay and the new results are visible while the
     * request repeats.
     */
    private fun closeBusyPage() {
        if (InstrumentAPI.support(surgeonFlag, "-1187097769")) {
            surgeonFlag!!.`surgeon$dispatch`("-1187097769", arrayOf<Any?>(this))
            return
        }
        binding!!.busyPage.getRoot().setVisibility(View.GONE)
        viewModel.reqVoiceList(this)
    }

    /**
     * All three arguments are resource ids: a drawable for the icon and two string resources that
     * are resolved with getString.
     */
    private fun updateErrorPageStateUI(ivResource: Int, tvErrorTipResource: Int, tvTipResource: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2086433287")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2086433287",
                arrayOf(this, ivResource, tvErrorTipResource, tvTipResource)
            )
            return
        }
        binding!!.busyPage.ivUnexpectedError.setImageResource(ivResource)
        binding!!.busyPage.tvErrorTip.setText(getString(tvErrorTipResource))
        binding!!.busyPage.tvTip.setText(getString(tvTipResource))
    }

    /**
     * This name is also passed as the page in the item-click report.
     */
    public override fun getPageName(): String? {
        if (InstrumentAPI.support(surgeonFlag, "-424914279")) {
            return surgeonFlag!!.`surgeon$dispatch`("-424914279", arrayOf(this)) as String?
        }
        return "voice_setting"
    }

    companion object {
        private const val TAG: String = "VoiceTimbreActivity"

        /**
         * The intent extra key for the CharacterConfig; both launch helpers write it and onCreate
         * reads it.
         */
        private const val KEY_CHARACTER: String = "key_character"
        const val EXTRA_TTS_TIMBRE: String = "extra_tts_timbre"
        /**
         * Holds the ISurgeon that every guard in this class checks. It lives in the companion
         * object so the static launch helpers can check it too.
         */
        private var surgeonFlag: ISurgeon? = null


        /**
         * Starts the screen with startActivity, so the RESULT_OK intent set on exit is not
         * delivered to the caller.
         */
        @JvmStatic
        fun launch(activity: AppCompatActivity, character: CharacterConfig?) {
            if (InstrumentAPI.support(surgeonFlag, "-1184468751")) {
                surgeonFlag!!.`surgeon$dispatch`("-1184468751", arrayOf<Any?>(activity, character))
                return
            }
            val intent: Intent = Intent(activity, VoiceTimbreActivity::class.java)
            val bundle: Bundle = Bundle()
            // A null character is stored as a null extra, and onCreate's safe cast reads it back
            // as null.
            bundle.putSerializable(KEY_CHARACTER, character)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        /**
         * Starts the screen through the caller's ActivityResultLauncher, so the intent with
         * EXTRA_TTS_TIMBRE reaches that launcher's callback when the screen closes.
         */
        @JvmStatic
        fun launch(
            activity: AppCompatActivity,
            character: CharacterConfig?,
            launcher: ActivityResultLauncher<Intent>
        ) {
            if (InstrumentAPI.support(surgeonFlag, "1358041708")) {
                surgeonFlag!!.`surgeon$dispatch`("1358041708", arrayOf<Any?>(activity, character, launcher))
                return
            }
            val intent: Intent = Intent(activity, VoiceTimbreActivity::class.java)
            val bundle: Bundle = Bundle()
            bundle.putSerializable(KEY_CHARACTER, character)
            intent.putExtras(bundle)
            launcher.launch(intent)
        }
    }
}
