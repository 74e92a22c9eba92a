/*
 * A bottom-sheet dialog for renaming a custom voice, where each new name is checked by a remote
 * text-check API before it is accepted. The caller passes the item and a listener through
 * setDataAndListener before showing the dialog. Edits are checked when the field loses focus and
 * again on confirm. Each check result is posted through MainLooper before it touches views or
 * calls the listener.
 */
package com.aliyun.tongyi.assistant.widget

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogRenameCustomVoiceBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.bean.CustomVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import okhttp3.Call

class RenameCustomVoiceDialog : DialogFragment() {

    /**
     * Stays null unless setDataAndListener receives a CustomVoiceTimbreItem. With no item, the
     * field starts empty.
     */
    private var bean : CustomVoiceTimbreItem? = null
    private var listener: RenameEditDialogClickListener? = null
    private lateinit var binding: DialogRenameCustomVoiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onStart() {
        super.onStart()
        val window = requireDialog().window
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = requireContext().getColor(R.color.transparent)
            val winParams: WindowManager.LayoutParams = attributes
            winParams.gravity = Gravity.BOTTOM
            winParams.dimAmount = 0.6f
            // 设置宽度
            winParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // 设置高度
            winParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = winParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View{
        binding = DialogRenameCustomVoiceBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
    }

    /**
     * Any item that is not a CustomVoiceTimbreItem is ignored, and its listener is dropped with
     * it. Both fields then stay null.
     */
    fun setDataAndListener(bean: VoiceTimbreItem, listener: RenameEditDialogClickListener){
        if(bean is CustomVoiceTimbreItem){
            this.bean = bean
            this.listener = listener
        }
    }

    private fun initView(){
        if(context == null) return
        isCancelable = true
        binding.newName.setText(bean?.title ?: "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setTextCursorDrawable exists only from API 29. It is applied only when the theme
            // supplies no cursor drawable.
            if (binding.newName.textCursorDrawable == null) {
                binding.newName.setTextCursorDrawable(R.drawable.bg_input_cursor)
            }
        }

    }

    private fun setListener(){
        if(context == null) return
        // When the field loses focus with a changed name, the name is checked. A rejected name is
        // replaced by the stored title, so the field never keeps unapproved text.
        binding.newName.setOnFocusChangeListener {view,hasFocus->
            if(!hasFocus){
                if(binding.newName.text.toString() != bean?.title){
                    checkInputText(binding.newName.text.toString()){success->
                        MainLooper.getInstance().post {
                            if(!success){
                                binding.newName.setText(bean?.title)
                            }
                        }
                    }
                }
            }

        }
        // After 200 ms, focuses the field and opens the soft keyboard so the user can type at
        // once.
        binding.newName.postDelayed({
            binding.newName.requestFocus();
            KeyboardUtil.showKeyboard(binding.newName)
        }, 200)
        binding.tvCancel.setOnClickListener {
            listener?.onCancelClick()
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            // An empty name closes the dialog with no check and no listener call, so the title is
            // kept.
            if(binding.newName.text.toString().isEmpty()){
                dismissAllowingStateLoss()
            }else{
                // On success, the new title is written into the item and the listener gets
                // preCheck true. On rejection, the title stays unchanged and preCheck is false.
                // Both paths dismiss the dialog.
                checkInputText(binding.newName.text.toString()){success->
                    MainLooper.getInstance().post {
                        if(success){
                            bean?.setTitle(binding.newName.text.toString())
                            listener?.onEditClick(bean ?: return@post,true)
                            dismissAllowingStateLoss()
                        }else{
                            listener?.onEditClick(bean ?: return@post,false)
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }

    }

    /**
     * Flushing pending transactions first lets findFragmentByTag see fragments that were just
     * committed. The dialog is shown only when no fragment with this tag exists, which stops
     * duplicate dialogs. Exceptions such as a state-loss error are printed, not thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.executePendingTransactions()
            val old = manager.findFragmentByTag(tag)
            if (old != null && old.isAdded) {
                return
            }
            if (old == null) {
                super.show(manager, tag)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * POSTs the text with fieldName "name" and reports true only when the response carries success
     * = true. A null response, a missing or false flag, or a network failure all report false.
     */
    private fun checkInputText(text: String, callBack: (Boolean) -> Unit) {
        ApiCaller.getInstance().callApiAsync(
            OSSConst.API_TEXT_CHECK,
            "POST",
            JSONObject().apply {
                put("text", text)
                put("fieldName", "name")
            }.toJSONString(),
            object : ApiCaller.ApiCallback<JSONObject?>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "onResponse: $response")
                    // getBoolean may return null, and the comparison with true counts null as a
                    // failure.
                    if (response == null || response.getBoolean("success") != true) {
                        callBack(false)
                    } else {
                        callBack(true)
                    }
                }

                override fun onFailure(call: Call, e: java.lang.Exception) {
                    super.onFailure(call, e)
                    callBack(false)
                }
            }
        )
    }

    /**
     * preCheck tells the receiver whether the new name passed the text check.
     */
    interface RenameEditDialogClickListener {
        fun onEditClick(bean : VoiceTimbreItem,preCheck: Boolean)
        fun onCancelClick()
    }

    companion object {
        const val TAG = "RenameCustomVoiceDialog"
    }

}
