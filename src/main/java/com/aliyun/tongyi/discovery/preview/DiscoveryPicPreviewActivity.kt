/*
 * Shows a full-screen image preview. launch packs image URLs, a detail bean, a source tag and a
 * fragment class name into an Intent. onCreate reads them back, builds that fragment by reflection
 * with the same extras, and posts an "event_pic_preview" event carrying the URL list; onDestroy
 * posts a closing event with no list. While resumed, the activity listens on EventBus for share
 * and storage-permission requests. Download and share tracking report click events tagged with the
 * source and the bean's work fields.
 */
package com.aliyun.tongyi.discovery.preview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.InspirationShareHelper
import com.aliyun.tongyi.event.bean.PicPreviewBean
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.widget.header.TYHeader
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.imageview.HorizontalImageListFragment
import com.aliyun.ut.tracker.UTTrackerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 图片预览页面
 */
class DiscoveryPicPreviewActivity : TYBaseActivity(), InterfaceTraceListener {
    /**
     * Tracking source tag, set in onCreate and sent as "source" with every trace event.
     */
    var source: String = ""
        get() {
            return field
        }
        set (value) {
            field = value
        }
    /**
     * Stays null when the extra is absent or of another type; tracing then sends only the source,
     * and the share layer receives null.
     */
    private var detailBean: DiscoveryDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        //初始化窗口，所有配置在此处进行
        initWindow()

        // 隐藏系统导航栏
        hideSystemBar()

        setContentView(R.layout.activity_pic_preview)
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        //方向切换，
        requestedOrientation = if (ScreenUtils.getDeviceType(this) == "Phone") ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        val bundle = intent?.extras
        //图片地址列表
        val imageUrlsList: Array<String>? = bundle?.getStringArray("image_list_urls")
        // The safe cast yields null instead of throwing when the extra holds some other type.
        val detailBean1 = bundle?.getSerializable(EXTRA_KEY_DETAIL_BEAN)as? DiscoveryDetailBean

        // Prefers the key launch sets and falls back to a plain "source" extra; with neither
        // present, source becomes "".
        val keyFromSource=  intent.getStringExtra(EXTRA_KEY_FROM_SOURCE)?: intent.getStringExtra("source") ?: ""
        source = keyFromSource
        detailBean = detailBean1

        val fragmentsManager = supportFragmentManager
        val transaction =  fragmentsManager.beginTransaction()
        val fragmentClassName = intent.getStringExtra("fragmentClassName")
        // With no class name, no fragment is added and the container stays empty.
        if (!fragmentClassName.isNullOrEmpty()) {
            try {
                // The class needs a public no-arg constructor; a missing class, a missing
                // constructor or a non-Fragment type is caught below and only printed.
                val subClass = classLoader.loadClass(fragmentClassName).getConstructor().newInstance() as Fragment
                // The whole extras bundle becomes the fragment's arguments, so it sees
                // image_list_urls and the other launch extras.
                subClass.arguments = bundle
                transaction.add(R.id.browser_fragment_layout, subClass)
                transaction.commit()
            } catch(ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The header's left button closes the preview.
        findViewById<TYHeader>(R.id.header).setLeftButtonClickListener { v ->finish() }
        // 输出结果
        if(imageUrlsList != null) {
            // Only posted when the URL array extra exists; the true flag marks the preview as open
            // and pairs with the false event posted in onDestroy.
            EventBus.getDefault().post(MessageEvent("event_pic_preview",
                PicPreviewBean(true, imageUrlsList.toList())
            ))
        }
    }

    @SuppressLint("WrongConstant")
    private fun initWindow() {
        val window = window
        // 全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 透明状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        // 透明导航栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // Cutout mode exists only from API 28; short-edges lets the window draw into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Paired with register in onResume, so share and permission events are handled only while
        // the activity is in the foreground; registering twice without this would make EventBus
        // throw.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Because the subscriber is sticky, a matching sticky event posted earlier is delivered
        // right on registration.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // 输出结果
        EventBus.getDefault().post(
            MessageEvent("event_pic_preview",
            PicPreviewBean(false, null)
        ))
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onMessageEvent(event: MessageEvent) {
        val eventType = event.type
        if (eventType == "event_pic_preview_share") {
            openShareLayer()
        } else if (eventType == "event_pic_preview_permission") {
            requestWriteExternalStorage(this)
        }
    }

    /**
     * 打开分享浮层
     */
    fun openShareLayer() {
        // The completion callback is empty, so nothing happens after the share layer closes.
        InspirationShareHelper.showShareLayer(this, "helper", detailBean, true) {
        }
    }

    /**
     * Builds a fresh map on each call; missing bean fields become "", and a null bean gives a map
     * holding only "source".
     */
    private fun getTraceParam(item: DiscoveryDetailBean?): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params["source"] = source
        item?.let {
            params["work_id"] = item.workId.orEmpty()
            params["work_code"] = item.workCode.orEmpty()
            params["work_division"] = item.workDivision.orEmpty()
            params["work_module"] = item.workModule.orEmpty()
        }
        return params
    }

    /**
     * Reports the click as "preview_page_download_clk" with the current source and bean fields.
     */
    override fun onDownloadTrace(url: String?) {
        //下载
        UTTrackerHelper.viewClickReporterSpm(
            "5176.$PAGE_PREVIEW_PIC.0.0",
            PAGE_PREVIEW_PIC,
            "${PAGE_PREVIEW_PIC}_download_clk",
            getTraceParam(detailBean)
        )
    }

    /**
     * Same report as downloads, with event name "preview_page_share_clk".
     */
    override fun onShareTrace(url: String?) {
        //分享
        UTTrackerHelper.viewClickReporterSpm(
            "5176.$PAGE_PREVIEW_PIC.0.0",
            PAGE_PREVIEW_PIC,
            "${PAGE_PREVIEW_PIC}_share_clk",
            getTraceParam(detailBean)
        )
    }

    companion object {
        const val PAGE_PREVIEW_PIC = "preview_page"
        private const val EXTRA_KEY_FROM_SOURCE = "key_from_source"
        /**
         * Matched in onRequestPermissionsResult to pick out this activity's storage request.
         */
        private const val STORAGE_REQUEST_CODE = 2456
        private const val EXTRA_KEY_DETAIL_BEAN = "extra_key_detail_bean"

        /**
         * 打开图片预览页面
         */
        fun launch(context: Context, imgList: Array<String?>, detailBean:DiscoveryDetailBean?, fromSource: String?) {
            // Default overload that turns system share off.
            launch(context, imgList, detailBean,false, fromSource)
        }

        fun launch(from: Context, imgList: Array<String?>, detailBean:DiscoveryDetailBean?, useSystemShare: Boolean, fromSource: String?) {
            val intent = Intent(from, DiscoveryPicPreviewActivity::class.java)
            // The keys must match those read in onCreate; the extras onCreate does not read reach
            // the fragment through its arguments bundle.
            intent.putExtra("image_position", "0")
            intent.putExtra("image_list_urls", imgList)
            intent.putExtra(EXTRA_KEY_DETAIL_BEAN, detailBean)
            intent.putExtra(EXTRA_KEY_FROM_SOURCE, fromSource)
            // Every launch through this method shows HorizontalImageListFragment.
            intent.putExtra("fragmentClassName", HorizontalImageListFragment::class.java.name)
            intent.putExtra("use_system_share", useSystemShare)
            intent.putExtra("KEY_FROM_AROUTER_", true)
            from.startActivity(intent)
        }
    }

    private fun requestWriteExternalStorage(activity: Activity?) {
        // A null activity does nothing; the answer comes back through onRequestPermissionsResult
        // with STORAGE_REQUEST_CODE.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), STORAGE_REQUEST_CODE)
        }
    }

    private fun hideSystemBar(){
        val decorView = window.decorView
        // Immersive sticky hides the status and navigation bars, which reappear only briefly after
        // an edge swipe.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when a request is interrupted, is ignored.
        if (STORAGE_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            var permissionState: Boolean? = null
            // Only the first result is checked because one permission was requested; any value
            // other than granted or denied leaves the state null, and nothing happens.
            val permissionResult = grantResults[0]
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                permissionState = true
            } else if (permissionResult == PackageManager.PERMISSION_DENIED) {
                permissionState = false
            }
            // A denial opens the guide dialog for the requested permissions; a grant hides the
            // permission statement.
            if (permissionState == false) {
                //用户拒绝了授权
                PermissionUtil.showPermissionGuideDialog(this, permissions)
            } else if (permissionState == true) {
                //用户授权成功
                PermissionUtil.hidePermissionStatement()
            }
        }
    }
}
