/*
 * Shows a bottom sheet in which the user must tick an agreement checkbox before continuing, with
 * part of the checkbox text acting as a link that opens the agreement page in a browser. `show`
 * creates the fragment, stores the optional consumer and attaches it to the activity's fragment
 * manager. When the action area is tapped with the box ticked, `requestFunction` saves the
 * "userPubSign"/"userProtocol" config value through `GeneralConfig`. On success the consumer
 * receives true and the sheet closes. On failure an error snackbar appears and the sheet stays
 * open.
 */
package com.aliyun.tongyi.widget.square

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

    companion object {
        private const val TAG = "FeatureGuideDialog"
        private const val USER_PUB_SIGN_URL =
            "https://terms.alicdn.com/legal-agreement/terms/data_processing_agreement_others/20240925135226607/20240925135226607.html"

        /**
         * The consumer is assigned before `show` so it is in place before any user action can
         * reach `requestFunction`; the fragment is returned so the caller can keep a handle to it.
         */
        fun show(
            activity: FragmentActivity,
            consume: Consumer<Boolean>? = null
        ): UserSignBottomSheetFragment {
            val fragment = UserSignBottomSheetFragment()
            fragment.consume = consume
            fragment.show(activity.supportFragmentManager, TAG)
            return fragment
        }
    }

    /**
     * Assigned in `onCreateView`, so `initDialog` and the click handler rely on that having run
     * first.
     */
    private lateinit var binding: DialogUserPubSignBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background lets the layout draw its own shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(STYLE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogUserPubSignBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()

        // Without a context, no link span or click listener is set up, although `initDialog` has
        // already run.
        val context = this.context ?: return

        val protocolText = SpannableString(context.getString(R.string.user_sign_hint))

        // Make the agreement name inside the hint open the agreement page
        val toolProtocol = context.getString(R.string.user_sign_hint_link)
        // Returns -1 when the link text does not occur in the hint, in which case the hint shows
        // as plain text. For example, a hint "Read X first" with link text "X" gives start 5 and
        // end 6.
        val startIndex = protocolText.indexOf(toolProtocol)
        if (startIndex >= 0) {
            val endIndex = startIndex + toolProtocol.length
            protocolText.setSpan(
                TextClickSpan(
                    context, R.color.text_theme
                ) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(USER_PUB_SIGN_URL)
                        )
                    )
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.cbAgreement.text = protocolText
        // Lets taps on the span in the checkbox text be dispatched to it.
        binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()

        // Debounced so rapid taps do not start several save requests. With the box unticked, only
        // a warning snackbar is shown.
        binding.layoutAction.onDebounceClick {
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


    // Saves the user's agreement; on success notifies the consumer and closes
    private fun requestFunction() {
        TLogger.info(TAG, "requestFunction,userPubSign,userProtocol")

        // The result callback is posted to the UI thread. If the fragment has no activity by then,
        // the result is dropped.
        GeneralConfig.reqSaveConfigValue(
            "userPubSign", "userProtocol"
        ) {
            activity?.runOnUiThread {
                if (!it) {
                    // Activity is read again here because the fragment may have been detached
                    // while the request ran.
                    val currentActivity = activity ?: return@runOnUiThread
                    val str = currentActivity.getString(R.string.request_error)
                    KAliyunUI.showSnackBar(currentActivity, str, KAliyunUI.ToastType.WARNING)
                } else {
                    // The consumer is only ever called with true; a failure leaves the sheet open
                    // so the user can retry.
                    consume?.accept(true)
                    this.dismiss()
                }
            }
        }
    }

    var consume: Consumer<Boolean>? = null
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun initDialog() {
        // The root's parent is the sheet container, which is cleared so the rounded layout is not
        // drawn over a filled box.
        val parent = binding.root.parent
        (parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(), android.R.color.transparent
            )
        )

        (dialog as? BottomSheetDialog)?.let {
            val bottomSheet =
                it.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val touchOutside = it.delegate.findViewById<View>(R.id.touch_outside)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Opens fully expanded; fitting to contents avoids a half-expanded stop.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = true
                bottomSheet.requestLayout()
            }
            // Taps on the dimmed area outside the sheet dismiss it through this listener.
            touchOutside?.setOnClickListener {
                dismiss()
            }
        }
        // Keeps the dialog cancelable so the back key can close it.
        dialog?.setCancelable(true)
    }

}
