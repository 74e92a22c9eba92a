/*
 * Appends extra Prism4j tokens to an existing token array and returns the result as a new array,
 * so the caller's array is left as it was.
 */
package tongyi.noties.markwon.core.language

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

import kotlin.jvm.JvmStatic

import tongyi.noties.markwon.core.prism4j.Prism4j

object PrismExt {
  @Transient
  private var `$surgeonFlag`: ISurgeon? = null

  init {
    ReportUtil.addClassCallTime(1566853707)
  }

  @JvmStatic
  public fun concatTokens(tokenArray: Array<Prism4j.Token>, vararg extToken: Prism4j.Token): Array<Prism4j.Token> {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "1")) {
      @Suppress("UNCHECKED_CAST")
      return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(tokenArray, extToken)) as Array<Prism4j.Token>
    } else {
      // The result holds tokenArray's elements first and then extToken's elements in the order
      // given. With no extra tokens, it is a new array with the same contents.
      return tokenArray.plus(extToken)
    }
  }
}
