/*
 * Chooses the span for a link destination. If a custom function is set, it is called with the
 * theme and the destination, and its result becomes the span. Otherwise a LinkNormalSpan built
 * only from the theme is used. The getter (key "1") and getSpans (key "2") both defer to the
 * hotfix hook when it supports them.
 */
package tongyi.noties.markwon.core.factory

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import tongyi.noties.markwon.MarkwonConfiguration
import tongyi.noties.markwon.RenderProps
import tongyi.noties.markwon.SpanFactory
import tongyi.noties.markwon.core.CoreProps
import tongyi.noties.markwon.core.MarkwonTheme
import tongyi.noties.markwon.core.spans.LinkNormalSpan

class LinkCustomSpanFactory(
	customFunction: ((MarkwonTheme, destination: String) -> Any)? = null
) : SpanFactory {

	/**
	 * The getter can return a function from the hook instead of the constructor argument, and
	 * getSpans reads through this getter.
	 */
	val customFunction: ((MarkwonTheme, destination: String) -> Any)? = customFunction
		get() {
			if (InstrumentAPI.support(surgeonFlag, "1")) {
				val instance = surgeonFlag!!
				@Suppress("UNCHECKED_CAST")
				return instance.`surgeon$dispatch`("1", arrayOf(this)) as ((MarkwonTheme, String) -> Any)?
			}
			return field
		}

	companion object {
		// Hotfix hook; calls are redirected to it when supported
		private var surgeonFlag: ISurgeon? = null

		init {
			ReportUtil.addClassCallTime(488951653)
			ReportUtil.addClassCallTime(2000968715)
		}
	}

	override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {

		if (InstrumentAPI.support(surgeonFlag, "2")) {
			val instance = surgeonFlag!!
			return instance.`surgeon$dispatch`("2", arrayOf(
				this,configuration,props
			))
		}

		// Read with require, so the destination prop must already be set. Only the custom function
		// receives it.
		val destination: String = CoreProps.LINK_DESTINATION.require(props)
		// The function's return type is non-null, so LinkNormalSpan is built only when no function
		// is set, and that fallback never sees the destination.
		return customFunction?.invoke(configuration.theme(), destination)
			?: LinkNormalSpan(configuration.theme());
	}

}
