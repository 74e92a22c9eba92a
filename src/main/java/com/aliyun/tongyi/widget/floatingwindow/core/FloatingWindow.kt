package com.aliyun.tongyi.widget.floatingwindow.core

import android.app.Activity
import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.floatingwindow.config.FloatConfig
import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnInvokeView
import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnPermissionResult
import com.aliyun.tongyi.widget.floatingwindow.permission.FloatingWindowPermission
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * <p>Description: A toolkit for quickly creating a floating window, including the following
 * functions:</p>
 * <ul>
 * <li>Quickly create a floating window.</li>
 * <li>The gravity of the floating window can be set when creating it.</li>
 * </ul>
 *
 */
class FloatingWindow {

  companion object {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmStatic
    fun with(activity: Context): Builder {
      val surgeon = `$surgeonFlag`
      // When InstrumentAPI.support accepts the flag for this id, the call goes to the ISurgeon
      // dispatcher with the receiver and the arguments, and the local body is skipped. Every
      // method here follows this pattern with its own id.
      if (InstrumentAPI.support(surgeon, "711181260")) {
        return surgeon!!.`surgeon$dispatch`("711181260", arrayOf<Any?>(this, activity)) as Builder
      }
      return Builder(activity)
    }

    @JvmOverloads
    @JvmStatic
    fun dismiss(tag: String? = null, force: Boolean = false): Unit? {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-746012181")) {
        return surgeon!!.`surgeon$dispatch`("-746012181", arrayOf<Any?>(this, tag, force)) as Unit?
      }
      // Returns whatever FloatingWindowManager.dismiss returns. A null tag is passed through
      // unchanged.
      return FloatingWindowManager.dismiss(tag, force)
    }

    /**
     * 设置横竖屏的位置
     *
     * @param tag         浮窗Tag
     * @param context     上下文
     * @param orientation 横竖屏方向
     */
    @JvmOverloads
    @JvmStatic
    fun setUpdateLandscapeLocation(
      tag: String? = null,
      context: Context,
      orientation: Int
    ) {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "542393602")) {
        surgeon!!.`surgeon$dispatch`("542393602", arrayOf<Any?>(this, tag, context, orientation))
        return
      }
      FloatingWindowManager.setUpdateLandscapeLocation(tag, context, orientation)
    }
  }

  class Builder(
    /**
     * The context used to create the float window; requesting the permission needs an Activity context.
     */
    private val activity: Context
  ) : OnPermissionResult {

    /**
     * The FloatConfig is a float window configuration class, which is responsible for storing all
     * parameters applied to the float window.
     */
    private val config: FloatConfig

    /**
     * Each Builder owns a fresh FloatConfig, which is handed to FloatingWindowManager.create when
     * the window is made.
     */
    init {
      this.config = FloatConfig()
    }

    /**
     * The Layout file will be the custom float window layout. If you need to get the control in the
     * file, you can configure the [invokeView] callback.
     *
     * @param layoutId   Layout file resource.
     * @param invokeView the Callback interface of Layout view.
     * @return the current float window builder, which can be used to chain call.
     */
    @JvmOverloads
    fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null): Builder {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-93288764")) {
        return surgeon!!.`surgeon$dispatch`("-93288764", arrayOf<Any?>(this, layoutId, invokeView)) as Builder
      }
      this.config.layoutId = layoutId
      this.config.invokeView = invokeView
      return this
    }

    /**
     * Specify the alignment of the floating window after it has been displayed.
     *
     * @param gravity gravity
     * @param offsetX offsetX
     * @param offsetY offsetY
     * @return the current float window builder, which can be used to chain call.
     */
    @JvmOverloads
    fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0): Builder {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-1379894788")) {
        return surgeon!!.`surgeon$dispatch`("-1379894788", arrayOf<Any?>(this, gravity, offsetX, offsetY)) as Builder
      }
      this.config.gravity = gravity
      this.config.offsetPair = Pair(offsetX, offsetY)
      return this
    }

    /**
     * Open a floating window.
     */
    fun show() {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-1497889130")) {
        surgeon!!.`surgeon$dispatch`("-1497889130", arrayOf<Any?>(this))
        return
      }
      // Either a layout id or a layout view is enough. This check runs first, so a missing layout
      // throws before any permission prompt.
      if (this.config.layoutId == null && this.config.layoutView == null) {
        this.callbackCreateFailed("No layout exception. You need to set up the layout file.")
      } else if (FloatingWindowPermission.checkPermission(this.activity)) {
        this.createFloat()
      } else {
        this.requestPermission()
      }
    }

    private fun createFloat() {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-171225161")) {
        surgeon!!.`surgeon$dispatch`("-171225161", arrayOf<Any?>(this))
        return
      }
      FloatingWindowManager.create(this.activity, this.config)
    }

    private fun requestPermission() {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "831987321")) {
        surgeon!!.`surgeon$dispatch`("831987321", arrayOf<Any?>(this))
        return
      }
      val context: Context = this.activity
      // Only an Activity can request the overlay permission. Any other context makes show() throw.
      if (context is Activity) {
        FloatingWindowPermission.requestPermission(context, this)
      } else {
        this.callbackCreateFailed("Context exception. Request Permission need to pass in a activity context.")
      }
    }

    override fun permissionResult(isOpen: Boolean) {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "-462744499")) {
        surgeon!!.`surgeon$dispatch`("-462744499", arrayOf<Any?>(this, isOpen))
        return
      }
      // A denied permission is only logged, so the caller gets no exception and no window.
      if (isOpen) {
        this.createFloat()
      } else {
        this.callbackCreateFailed("No permission exception. You need to turn on overlay permissions.")
      }
    }

    private fun callbackCreateFailed(message: String) {
      val surgeon = `$surgeonFlag`
      if (InstrumentAPI.support(surgeon, "2004160319")) {
        surgeon!!.`surgeon$dispatch`("2004160319", arrayOf<Any?>(this, message))
        return
      }
      // Matching is by message prefix, so rewording a message passed in here changes whether it
      // throws. A thrown message propagates out of show().
      TLogger.error("FloatingWindow", message)
      // Layout, initialization and context failures are thrown; a missing permission is only logged
      if (message.startsWith("No layout exception")
        || message.startsWith("Uninitialized exception")
        || message.startsWith("Context exception")
      ) {
        throw Exception(message)
      }
    }

    /**
     * Builder methods read this flag, not the outer companion's, because the nested companion's
     * member shadows it.
     */
    companion object {
      @Transient
      private var `$surgeonFlag`: ISurgeon? = null
    }
  }
}
