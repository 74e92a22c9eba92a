/*
 * Maps a code-block language name to the name used for grammar lookup. The name is lower-cased
 * first, a few aliases are folded onto one canonical name, and any other name passes through
 * unchanged.
 */
package tongyi.noties.markwon.core.language

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

import java.util.Locale

import kotlin.jvm.JvmStatic

object GrammarLocatorSourceCodeExt {
  @Transient
  private var `$surgeonFlag`: ISurgeon? = null

  init {
    ReportUtil.addClassCallTime(1800681735)
  }

  @JvmStatic
  public fun resolveLanguageAlias(codeLanguage: String): String {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "1")) {
      surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(codeLanguage)) as String
    } else {
      // aliases
      val lang = codeLanguage.lowercase(Locale.getDefault())
      // The name is lower-cased with the default locale before matching. For example, "JS" becomes
      // "js" and then "javascript", "SVG" becomes "markup", and "Kotlin" returns "kotlin".
      when (lang) {
          "dotnet" -> "csharp"
          "mathml" -> "markup"
      "js" -> "javascript"
      "html" -> "markup"
          "ts" -> "typescript"
          "svg" -> "markup"
      "xml" -> "markup"
          "jsonp" -> "json"
          else -> lang
      }
    }
  }
}
