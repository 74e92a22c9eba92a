/*
 * Exposes audio-track queries through one singleton that routes each call in two steps. It first
 * asks the hot-patch hook whether it supports that method's id, "1" to "7" in declaration order,
 * and if so casts the hook's result to the return type. Otherwise it calls a delegate that is
 * looked up once, during object initialization, through getAudioTrackHelper.
 */
package com.bririlin.kmp.kmp_clouddrive.di

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo
import com.taobao.codetrack.sdk.util.ReportUtil

object AudioTrackHelper : IAudioTrackHelper {

  // Hot-patch hook: when it supports a method id, that call is dispatched to it
  @Transient
  private var surgeonFlag: ISurgeon? = null

  init {
    ReportUtil.addClassCallTime(1078455706)
    ReportUtil.addClassCallTime(623264834)
  }

  /**
   * Looked up once; getAudioTrackHelper asserts non-null, so if no IAudioTrackHelper service is
   * registered, the object's initialization throws.
   */
  private val implementation: IAudioTrackHelper = getAudioTrackHelper()
  override fun showAudioTrackEntryEnable(list: List<AudioTrackInfo>?): Boolean {
      val surgeonArguments1 = surgeonFlag
      // The hook receives this object first and then the call's arguments in order, so a patch for
      // id "1" sees [helper, list].
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "1")) {
        surgeonArguments1!!.`surgeon$dispatch`("1", arrayOf(this, list))
      } else {
        implementation.showAudioTrackEntryEnable(list)
      }
      // Both branches yield Any?, so a patched result that is null or not a Boolean makes this
      // cast throw.
      return anInt as Boolean
  }

  override fun isApolloSupportDolbyAudioTrack(): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "2")) {
        surgeonArguments1!!.`surgeon$dispatch`("2", arrayOf(this))
      } else {
        implementation.isApolloSupportDolbyAudioTrack()
      }
      return anInt as Boolean
  }

  override fun loadAudioTrackEnable(): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "3")) {
        surgeonArguments1!!.`surgeon$dispatch`("3", arrayOf(this))
      } else {
        implementation.loadAudioTrackEnable()
      }
      return anInt as Boolean
  }

  override fun getCurrentAudioTrack(
    audioTrackInfoList: List<AudioTrackInfo>,
    str: String?
  ): AudioTrackInfo? {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "4")) {
        surgeonArguments1!!.`surgeon$dispatch`("4", arrayOf(this, audioTrackInfoList, str))
      } else {
        implementation.getCurrentAudioTrack(audioTrackInfoList, str)
      }
      // Unlike the other casts, this nullable target lets a null from the patch or the delegate
      // pass through as no current track.
      return anInt as AudioTrackInfo?
  }

  override fun getDisplayName(audioTrackInfo: AudioTrackInfo): String {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "5")) {
        surgeonArguments1!!.`surgeon$dispatch`("5", arrayOf(this, audioTrackInfo))
      } else {
        implementation.getDisplayName(audioTrackInfo)
      }
      return anInt as String
  }

  override fun isAudioTrackTextError(str: String?): Boolean {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "6")) {
        surgeonArguments1!!.`surgeon$dispatch`("6", arrayOf(this, str))
      } else {
        implementation.isAudioTrackTextError(str)
      }
      return anInt as Boolean
  }

  override fun buildStatParams(
    list: List<AudioTrackInfo>?,
    info: AudioTrackInfo?
  ): Map<String, String> {
      val surgeonArguments1 = surgeonFlag
      val anInt = if (InstrumentAPI.support(surgeonArguments1, "7")) {
        surgeonArguments1!!.`surgeon$dispatch`("7", arrayOf(this, list, info))
      } else {
        implementation.buildStatParams(list, info)
      }
      // Generic types are erased at runtime, so this cast checks only that the result is a Map,
      // not its key and value types.
      return anInt as Map<String, String>
  }
}
