/*
 * Sets up the DinamicX rendering engine: init configures process-wide options, and createEngine
 * builds engine instances for one fixed biz type. init ties dark mode to DarkThemeManager, loads
 * web images through Glide, and hands the engine a HookContext so layouts see a narrowed screen
 * width. createEngine applies the default template cache strategy for that biz module, attaches a
 * logging listener, and registers a data parser, an event handler and a markdown widget, so every
 * engine it returns carries the same custom bindings.
 */
package com.aliyun.tongyi.dinamicx

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView

import com.aliyun.tongyi.dinamicx.register.DXDataParserTyData
import com.aliyun.tongyi.dinamicx.register.DXTYMarkdownViewWidgetNode
import com.aliyun.tongyi.dinamicx.register.DXTyEventEventHandler
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.taobao.android.dinamic.tempate.DTemplateManager
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXGlobalInitConfig
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.IDXDarkModeInterface
import com.taobao.android.dinamicx.widget.DXImageWidgetNode
import com.taobao.android.dinamicx.widget.IDXWebImageInterface

import kotlin.jvm.JvmStatic

object DinamicXManager {
    private const val TAG = "DinamicXManager"
    private const val DX_BIZ_TYPE_NAME = "test_for_tongyi"

    /**
     * 初始化动态化引擎配置
     *
     * @param application
     */
    @JvmStatic
    fun init(application: Application) {
        TLogger.debug(TAG, "init DinamicXEngine start")
        val globalInitConfig: DXGlobalInitConfig.Builder = DXGlobalInitConfig.Builder()
        globalInitConfig.withScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
        globalInitConfig.withEnableDarkModeSupport(true)
        // Dark state comes from the app's own theme setting, not from the passed context; colors
        // come back unchanged and force-dark is left alone, so nothing here remaps colors.
        globalInitConfig.withDarkModeInterface(object : IDXDarkModeInterface {
            override fun isDark(context: Context?): Boolean {
                return DarkThemeManager.isDarkMode()
            }

            override fun disableForceDark(view: View?) {}
            override fun switchDarkModeColor(drawType: Int, color: Int): Int {
                return color
            }
        })
            /**
             * 设置 WebImageInterface
             */
            .withWebImageInterface(object : IDXWebImageInterface {
                override fun buildView(context: Context?): ImageView {
                    return ImageView(context)
                }

                override fun setImage(
                    view: ImageView?,
                    url: String?,
                    option: DXImageWidgetNode.ImageOption?
                ) {
                    // A null view gets no image request at all.
                    if (view == null) return
                    val requestBuilder = Glide.with(view.context).load(url)
                    // Loading happens only when the option exists and asks for the URL to be set;
                    // otherwise the view keeps whatever it showed before.
                    if (option?.isNeedSetImageUrl == true) {
                        // The first four radii go to Glide as the top-left, top-right,
                        // bottom-right and bottom-left corners; an array shorter than four throws.
                        option.cornerRadii?.let {
                            val it1 = requestBuilder.transform(
                                GranularRoundedCorners(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
                            )
                        }
                        // Zero means no placeholder resource was given.
                        if (option.placeHolderResId != 0) {
                            requestBuilder.placeholder(option.placeHolderResId)
                        }
                        requestBuilder.into(view)
                    }
                }
            })

        // Passing the wrapper instead of the application makes the engine read the shrunk display
        // width.
        DinamicXEngine.initialize(HookContext(application), globalInitConfig.build())
        TLogger.debug(TAG, "init DinamicXEngine finish")
    }

    /**
     * 初始化引擎
     *
     * @return
     */
    fun createEngine(): DinamicXEngine {
        TLogger.debug(TAG, "createEngine")
        val engineConfig: DXEngineConfig.Builder = DXEngineConfig.Builder(DX_BIZ_TYPE_NAME)
            .withDowngradeType(2) //设置降级策略
        val mDxEngine = DinamicXEngine(engineConfig.build())
        // 设置缓存策略
        val cacheStrategy: DTemplateManager.CacheStrategy =
            DTemplateManager.CacheStrategy.STRATEGY_DEFAULT
        // The template manager is looked up under the same name as the engine's biz type, so the
        // cache strategy covers this engine's templates; each createEngine call sets the same
        // value again.
        DTemplateManager.templateManagerWithModule(DX_BIZ_TYPE_NAME)
            .setCacheStrategy(cacheStrategy)
        registerDXListener(mDxEngine)
        register(mDxEngine)
        return mDxEngine
    }


    /**
     * Registrations are made on the given engine, each under a fixed numeric key, so every engine
     * built by createEngine gets its own parser, event handler and widget.
     */
    private fun register(engine: DinamicXEngine) {
        //注册data parser
        engine.registerDataParser(
            10226714076474285L,
            DXDataParserTyData()
        )

        // 注册自定义的事件
        engine.registerEventHandler(
            5363909857441378806L,
            DXTyEventEventHandler()
        )

        // 注册markdown组件
        engine.registerWidget(
            5925511489379862169L,
            DXTYMarkdownViewWidgetNode.Builder()
        )

    }

    /**
     * 监听dx引擎的解析渲染信息
     *
     * @param engine
     */
    private fun registerDXListener(engine: DinamicXEngine) {
        // Every parse and render notification is only logged as JSON at debug level; nothing else
        // reacts to it.
        engine.registerNotificationListener { result ->
            TLogger.debug(
                TAG,
                "DXNotification: $" + JsonUtil.toJson(result)
            )
        }
    }

}
