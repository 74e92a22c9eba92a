/*
 * Shows a bottom sheet that asks the user to accept a content-publishing commitment before
 * publishing, and reports acceptance through a caller-supplied callback. The companion show()
 * creates the fragment, stores the callback in a field and adds the sheet to the activity's
 * fragment manager. onViewCreated builds the agreement text with a tappable link to the terms page
 * and wires the action button. The button first requires the checkbox, then requestFunction saves
 * the consent setting remotely. On success it calls the callback and closes the sheet; on failure
 * it shows an error and keeps the sheet open.
 */
package com.aliyun.tongyi.discovery.square

import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogUserPubSignBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.helper.GeneralConfig
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.tongyi.uikit.widget.TextClickSpan
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class UserSignBottomSheetFragment : TyBottomSheetDialogFragment() {
    private lateinit var binding: DialogUserPubSignBinding
    /**
     * Receives only true, because requestFunction returns before calling it when the save fails.
     */
    var consume: Consumer<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds the sheet without its callback, so it closes and the next publish tap
        // opens one that can report the agreement.
        if (savedInstanceState != null && consume == null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside taps still close the sheet through the touch_outside click listener set in
        // initDialog.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogUserPubSignBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        context?.let { context ->
            val box = context.getString(R.string.user_sign_hint)
            val spannableString = SpannableString(box)

            val link = context.getString(R.string.user_sign_hint_link)

            // indexOf takes the first match; for example, hint "Read X now" with link "X" gives
            // start 5 and end 6, while a hint lacking the link text gives -1 and is shown without
            // a link.
            val startIndex = spannableString.indexOf(link)

            if (startIndex >= 0) {
                val endIndex = startIndex + link.length
                val clickableSpan = TextClickSpan(context, com.aliyun.tongyi.R.color.text_theme) { _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(USER_PUB_SIGN_URL))
                    context.startActivity(intent)
                }
                spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.cbAgreement.text = spannableString
            // The span only receives taps when a LinkMovementMethod is set on the view.
            binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()
            binding.layoutAction.onDebounceClick {
                // Without the tick the user sees a warning and no request is sent.
                if (!binding.cbAgreement.isChecked) {
                    KAliyunUI.showSnackBar(
                        context,
                        "请先阅读并同意 内容发布合规承诺",
                        KAliyunUI.ToastType.WARNING
                    )
                    return@onDebounceClick
                }
                requestFunction()
            }
        }
    }

    private fun requestFunction() {
        TLogger.info(TAG, "requestFunction,userPubSign,userProtocol")
        // The result may arrive off the main thread, so UI work is posted to it; if the fragment
        // has no activity by then, nothing runs and the callback is never called.
        GeneralConfig.reqSaveConfigValue("userPubSign", "userProtocol") { result ->
            activity?.runOnUiThread {
                if (!result) {
                    // The activity is read again inside the posted block because the fragment may
                    // have detached before it runs.
                    val context: Context = activity ?: return@runOnUiThread
                    KAliyunUI.showSnackBar(
                        context,
                        context.getString(R.string.request_error),
                        KAliyunUI.ToastType.WARNING
                    )
                    return@runOnUiThread
                }
                // result is true here, so the caller is told the consent was saved.
                consume?.accept(result)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun initDialog() {
        // The root's parent is the sheet container, and clearing its color lets the layout's own
        // background shape show.
        binding.root.parent?.let {
            if (it is View) {
                it.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), android.R.color.transparent)
                )
            }
        }
        (dialog as? BottomSheetDialog)?.let { dialog ->
            val bottomSheet =
                dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val touchOutside = dialog.delegate.findViewById<View>(R.id.touch_outside)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).apply {
                    // Opening expanded shows the whole content at once instead of a partial peek
                    // height.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isFitToContents = true
                    isDraggable = true
                }
                // Asks for a new layout pass so the changed behaviour settings are applied.
                it.requestLayout()
            }
            touchOutside?.let { view ->
                view.setOnClickListener {
                    dismiss()
                }
            }
        }

        dialog?.apply {
            // Lets the back button close the sheet.
            setCancelable(true)
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the fragment-manager tag.
         */
        private const val TAG = "FeatureGuideDialog"
        private const val USER_PUB_SIGN_URL = "https://terms.example/legal-agreement/user-pub-sign.html"

        /**
         * Returns the new fragment right away, while the sheet itself appears once the fragment
         * transaction started by show() runs.
         */
        fun show(activity: FragmentActivity, consume: Consumer<Boolean>? = null): UserSignBottomSheetFragment {
            val userSignBottomSheetFragment = UserSignBottomSheetFragment()
            // A plain field, not in the arguments, so it is null after the system recreates the
            // fragment, which then closes itself.
            userSignBottomSheetFragment.consume = consume
            userSignBottomSheetFragment.show(
                activity.supportFragmentManager,
                TAG
            )
            return userSignBottomSheetFragment
        }
    }
}
