/*
 * Routes video-series queries the same way: each property read or call checks the hot-patch hook
 * for its id, "1" to "6" in declaration order. Otherwise it defers to a delegate fetched once
 * through getVideoSeriesHelper during object initialization. Every result is cast to Boolean, so a
 * patched result of another type makes the cast throw.
 */
package com.bririlin.kmp.kmp_clouddrive.di

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.slide_video_page.controller.IPageController
import com.taobao.codetrack.sdk.util.ReportUtil

object CloudVideoSeriesHelper : IVideoSeriesHelper {

  // Hot-patch hook: when it supports a method id, that call is dispatched to it
  @Transient
  private var surgeonFlag: ISurgeon? = null

  init {
    ReportUtil.addClassCallTime(1829746455)
    ReportUtil.addClassCallTime(44851175)
  }

  /**
   * Initialized after the init block; if no IVideoSeriesHelper service is registered, the non-null
   * assertion in getVideoSeriesHelper throws here.
   */
  private val implementation: IVideoSeriesHelper = getVideoSeriesHelper()
  /**
   * A getter with no backing field, so the hook and the delegate are consulted again on every read
   * rather than once.
   */
  override val enableNewPlayer: Boolean
    get() {
        val surgeonArguments1 = surgeonFlag
        val anInt = if (InstrumentAPI.support(surgeonArguments1, "1")) {
            surgeonArguments1!!.`surgeon$dispatch`("1", arrayOf(this))
        } else {
          implementation.enableNewPlayer
        }
        return anInt as Boolean
    }
  override val supportPlayGuide: Boolean
    get() {
        val surgeonArguments1 = surgeonFlag
        val anInt = if (InstrumentAPI.support(surgeonArguments1, "2")) {
            surgeonArguments1!!.`surgeon$dispatch`("2", arrayOf(this))
        } else {
          implementation.supportPlayGuide
        }
        return anInt as Boolean
    }

  /**
   * The two isFromSeriesScene overloads carry separate ids, 3 for the page-controller form and 4
   * for the page-state form, so a patch can replace one without the other.
   */
  override fun isFromSeriesScene(viewModel: IPageController): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "3")) {
        surgeonArguments1!!.`surgeon$dispatch`("3", arrayOf(this, viewModel))
      } else {
        implementation.isFromSeriesScene(viewModel)
      }
      return anInt as Boolean
  }

  override fun isFromSeriesScene(pageState: CloudPlayerPageState): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "4")) {
        surgeonArguments1!!.`surgeon$dispatch`("4", arrayOf(this, pageState))
      } else {
        implementation.isFromSeriesScene(pageState)
      }
      return anInt as Boolean
  }

  /**
   * isSeriesPlay follows the same split: id 5 takes an IPageController and id 6 a
   * CloudPlayerPageState, each passed after this in the argument array.
   */
  override fun isSeriesPlay(viewModel: IPageController): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "5")) {
        surgeonArguments1!!.`surgeon$dispatch`("5", arrayOf(this, viewModel))
      } else {
        implementation.isSeriesPlay(viewModel)
      }
      return anInt as Boolean
  }

  override fun isSeriesPlay(pageState: CloudPlayerPageState): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "6")) {
        surgeonArguments1!!.`surgeon$dispatch`("6", arrayOf(this, pageState))
      } else {
        implementation.isSeriesPlay(pageState)
      }
      return anInt as Boolean
  }
}
