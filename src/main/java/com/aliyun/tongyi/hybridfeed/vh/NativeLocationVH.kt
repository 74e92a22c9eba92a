/*
 * A feed card view holder that asks the user for location permission and, once it is granted,
 * fetches the latest location and reports a CLEAR_RETRY event to the event handler. updateContent
 * sets up the settings button and then splits by card type. History (static) cards only show the
 * current permission state. Live cards run the request flow a single time per card, guarded by a
 * flag stored in the card's payload. changeStatus is the one place that turns an (inHistory,
 * status) pair into visibility and text for the title, permission card, button and loading image.
 * While attached to a window, the holder also listens for the app returning to the foreground so
 * the card reflects permission changes made in system settings.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.LocationHelper
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.bumptech.glide.Glide

/**
 * Instances come from newInstance with the vh_request_location layout, and the card type is chosen
 * by nativeLocationMapper.
 */
class NativeLocationVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    /**
     * Re-checks the permission whenever the app process returns to the foreground, for example
     * after the user comes back from the system settings screen. It redraws in history mode
     * unless a live card is showing its loading spinner, and it treats any missing permission as
     * PermanentlyDenied.
     */
    private val listener = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // A visible spinner means a live fetch is in progress; redrawing in history mode here
            // would hide it before the location callback fires.
            if (itemView.findViewById<ImageView>(R.id.ivLoading).visibility == View.VISIBLE) return
            val locationPermission =
                PermissionHelper.hasLocationPermission()

            // Denied and PermanentlyDenied render the same layout in changeStatus, so mapping
            // every missing permission to PermanentlyDenied does not change what is shown.
            changeStatus(
                true,
                if (locationPermission) PermissionHelper.PermissionStatus.Granted else PermissionHelper.PermissionStatus.PermanentlyDenied
            )
        }
    }

    /**
     * Renders the card from two inputs. Example: (false, Granted) makes isLoading true, so only
     * the spinner shows and Glide starts the loading drawable. (true, Granted) hides the title and
     * spinner and shows the card with the granted text and no button. Either denied status, in
     * either mode, shows the title, the card with the not-granted text and the button. Any other
     * status keeps only the three base visibility settings.
     */
    fun changeStatus(
        inHistory: Boolean,
        permissionStatus: PermissionHelper.PermissionStatus
    ) {
        val title = itemView.findViewById<TextView>(R.id.vh_title)
        val permissionCard = itemView.findViewById<ConstraintLayout>(R.id.permission_card)
        val btnPermission = itemView.findViewById<TextView>(R.id.btn_permission)
        val ivLoading = itemView.findViewById<ImageView>(R.id.ivLoading)

        // Only a live card with permission granted shows the spinner instead of the title and
        // permission card.
        val isLoading = !inHistory && permissionStatus == PermissionHelper.PermissionStatus.Granted

        ivLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        permissionCard.visibility = if (!isLoading) View.VISIBLE else View.GONE
        title.visibility = if (!isLoading) View.VISIBLE else View.GONE

        if (inHistory) {
            if (permissionStatus == PermissionHelper.PermissionStatus.PermanentlyDenied || permissionStatus == PermissionHelper.PermissionStatus.Denied) {
                title.text = "请授予地理位置权限，以便为你推荐附近的地点。"
                title.visibility = View.VISIBLE
                permissionCard.visibility = View.VISIBLE
                permissionCard.findViewById<TextView>(R.id.card_title).text = "未授权位置权限"
                btnPermission.visibility = View.VISIBLE
            } else if (permissionStatus == PermissionHelper.PermissionStatus.Granted) {
                title.visibility = View.GONE
                permissionCard.visibility = View.VISIBLE
                permissionCard.findViewById<TextView>(R.id.card_title).text = "已授权位置权限"
                btnPermission.visibility = View.GONE
            }
        } else {
            if (permissionStatus == PermissionHelper.PermissionStatus.PermanentlyDenied || permissionStatus == PermissionHelper.PermissionStatus.Denied) {
                title.text = "请授予地理位置权限，以便为你推荐附近的地点。"
                title.visibility = View.VISIBLE
                permissionCard.visibility = View.VISIBLE
                permissionCard.findViewById<TextView>(R.id.card_title).text = "未授权位置权限"
                btnPermission.visibility = View.VISIBLE
            } else if (permissionStatus == PermissionHelper.PermissionStatus.Granted) {
                // This request is cleared in onViewRecycled, so a reused holder does not keep the
                // animation running.
                Glide.with(ivLoading)
                    .load(R.drawable.img_first_msg_loading)
                    .into(ivLoading)
            }
        }
    }

    /**
     * Without this clear, a recycled holder could keep showing or loading the spinner image for a
     * different card.
     */
    override fun onViewRecycled() {
        val ivLoading = itemView.findViewById<ImageView>(R.id.ivLoading)
        Glide.with(ivLoading).clear(ivLoading)
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Must be paired with the removal in onViewDetachedFromWindow; a leftover observer would
        // keep redrawing a view that no longer belongs to this card.
        ProcessLifecycleOwner.get().lifecycle.addObserver(listener)
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(listener)
    }

    override fun updateContent(cardData: BaseCardData) {
        // Any exception thrown while binding is caught here and the result is not used, so a
        // failure leaves the views partly updated.
        runCatching {
            val title = itemView.findViewById<TextView>(R.id.vh_title)
            // The click listener is set again on every bind and opens the permission settings
            // flow.
            itemView.findViewById<TextView>(R.id.btn_permission).onDebounceClick {
                PermissionHelper.openSettingRequestLocationPermission()
            }

            title.visibility = View.GONE
            // When the card has no content, the elvis return ends the bind with only the title
            // hidden.
            cardData.lastOrNullContent()?.also { content ->
                TLogger.debug("NativeLocationVH", "updateContent: content = $content")
                val locationPermission =
                    PermissionHelper.hasLocationPermission()
                // History cards never request anything. They only show whether permission is
                // granted now.
                if (cardData.isStatic) {
                    TLogger.debug(TAG, "history card")
                    changeStatus(
                        true,
                        if (locationPermission) {
                            PermissionHelper.PermissionStatus.Granted
                        } else {
                            PermissionHelper.PermissionStatus.PermanentlyDenied
                        }
                    )
                    return
                }

                // The location flow runs only once per card; the payload flag marks it as done
                if (cardData.payloadParams[PayloadParamType.DONE_RETRY.type] != "true") {
                    // The flag is written before the provider and permission checks. As a result,
                    // an early return below, for example when the network provider is off, still
                    // counts as the single run, and later binds skip the whole flow.
                    cardData.payloadParams[PayloadParamType.DONE_RETRY.type] = "true"
                    val context = itemView.context
                    // When the network location provider is off, a dialog is shown only if there
                    // is a current activity. The flow stops either way, without calling
                    // changeStatus.
                    if (!LocationHelper.isNetworkProviderEnable(context)) {
                        val currentActiveActivity = AppContext.getInstance()?.currentActiveActivity
                        if (currentActiveActivity != null) {
                            CommonBottomDialog.newInstance(
                                currentActiveActivity,
                                "定位服务不可用",
                                "取消",
                                "去开启",
                                object : CommonBottomDialog.IListener {
                                    override fun onClickConfirm(dialog: CommonBottomDialog) {
                                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                        // If no activity can handle the location settings intent,
                                        // the user sees a toast instead of a crash.
                                        try {
                                            currentActiveActivity.startActivity(intent)
                                        } catch (e: Exception) {
                                            Toast.makeText(
                                                itemView.context,
                                                "无法打开定位设置页面",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            ).show()
                        }
                        return
                    }

                    // With permission already granted, the spinner is shown at once and the
                    // location fetch starts.
                    if (locationPermission) {
                        changeStatus(false, PermissionHelper.PermissionStatus.Granted)
                        // When the location arrives, the card is sent with CLEAR_RETRY at the
                        // holder's position at callback time, not the position at bind time.
                        LocationHelper.getLatestLocation(itemView.context, false) {
                            TLogger.debug(TAG, "getLatestLocation: location = $it")
                            val event = Event(
                                EventType.CLEAR_RETRY,
                                cardData
                            )
                            eventHandler.handleEvent(event, bindingAdapterPosition)
                        }
                    } else {
                        TLogger.debug(TAG, "requestLocationPermission")
                        // The denied layout stays visible while the system permission request is
                        // pending.
                        changeStatus(false, PermissionHelper.PermissionStatus.Denied)
                        PermissionHelper.requestLocationPermission(
                            itemView.context,
                            object : IPermissionRequestCallback {
                                // This follows the same path as the already-granted branch: show
                                // the spinner, fetch the location, then send CLEAR_RETRY. The all
                                // flag is not checked.
                                override fun onGranted(
                                    permissions: List<String>,
                                    all: Boolean
                                ) {
                                    TLogger.debug(TAG, "getLatestLocation - start")
                                    changeStatus(
                                        false,
                                        PermissionHelper.PermissionStatus.Granted
                                    )
                                    LocationHelper.getLatestLocation(
                                        itemView.context,
                                        false
                                    ) {
                                        TLogger.debug(TAG, "getLatestLocation: location = $it")
                                        val event = Event(
                                            EventType.CLEAR_RETRY,
                                            cardData
                                        )
                                        eventHandler.handleEvent(event, bindingAdapterPosition)
                                    }
                                }

                                override fun onDenied(
                                    permissions: List<String>,
                                    never: Boolean
                                ) {
                                    // never selects PermanentlyDenied, otherwise Denied is used.
                                    // Both produce the same layout.
                                    if (never) {
                                        TLogger.debug(TAG, "PermanentlyDenied")
                                        changeStatus(
                                            false,
                                            PermissionHelper.PermissionStatus.PermanentlyDenied
                                        )
                                    } else {
                                        TLogger.debug(TAG, "Denied")
                                        changeStatus(false, PermissionHelper.PermissionStatus.Denied)
                                    }
                                }
                            }
                        )
                    }
                }
            } ?: return
        }
    }

    companion object {
        @JvmStatic
        val nativeLocationMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns LOCATION_ACCESS_GRANT_NATIVE only when all four checks hold: native render
            // type, sender not the user, plugin content type, and the plugin code ext param equals
            // LOCATION_ACCESS_GRANT. Otherwise it returns null, which leaves the card for other
            // mappers.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type && card.senderType != SenderType.USER.type && card.contentType == ContentType.PLUGIN.type && PluginCodeType.LOCATION_ACCESS_GRANT.type == card.extParams[ExtParamType.PLUGIN_CODE.type]) {
                    return CardType.LOCATION_ACCESS_GRANT_NATIVE
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeLocationVH {
            // The layout must contain every id this holder looks up, such as vh_title,
            // permission_card, btn_permission, ivLoading and card_title.
            return NativeLocationVH(R.layout.vh_request_location, parent, eventHandler)
        }

        const val TAG = "NativeLocationVH"
    }
}
