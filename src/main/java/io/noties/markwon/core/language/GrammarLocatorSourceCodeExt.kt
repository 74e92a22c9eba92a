/*
 * Maps a code-block language name to the grammar name it is looked up under, ignoring case.
 * Aliases such as "js" become "javascript", and "html", "svg", "xml" and "mathml" all become
 * "markup". Any other name comes back lowercased, so "Kotlin" yields "kotlin".
 */
package io.noties.markwon.core.language

import java.util.Locale
import kotlin.jvm.JvmStatic

object GrammarLocatorSourceCodeExt {
    @JvmStatic
    fun realLanguageName(codeLanguage: String): String {
        return when (codeLanguage.lowercase(Locale.getDefault())) {
            "dotnet" -> "csharp"
            "mathml" -> "markup"
            "html" -> "markup"
            "js" -> "javascript"
            "ts" -> "typescript"
            "svg" -> "markup"
            "xml" -> "markup"
            "jsonp" -> "json"
            else -> codeLanguage.lowercase(Locale.getDefault())
        }
    }
}
