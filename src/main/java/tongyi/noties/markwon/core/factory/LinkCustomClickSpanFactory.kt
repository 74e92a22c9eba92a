/*
 * Chooses the span for a link destination. If a custom click function is set, it is called with
 * the theme and the destination, and whatever it returns becomes the span. With no function set, a
 * LinkClickSpan is built from the theme, the destination and the configuration's link resolver.
 * The getter and getSpans can both be taken over by the hotfix hook, on keys "1" and "2".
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
import tongyi.noties.markwon.core.spans.LinkClickSpan

class LinkCustomClickSpanFactory(
	customClickFunction: ((MarkwonTheme, link: String) -> Any)? = null
) : SpanFactory {

	/**
	 * The getter can hand back a function supplied by the hook in place of the one given to the
	 * constructor, and getSpans uses this getter.
	 */
	val customClickFunction: ((MarkwonTheme, link: String) -> Any)? = customClickFunction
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
			ReportUtil.addClassCallTime(1702166569)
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

		// require means the destination prop must already be set when this factory runs.
		val destination: String = CoreProps.LINK_DESTINATION.require(props)
		// The function returns non-null Any, so the fallback after ?: runs only when no function
		// is set. The fallback reads the destination from props a second time instead of using the
		// local value.
		return customClickFunction?.invoke(configuration.theme(), destination)
			?: LinkClickSpan(configuration.theme(), CoreProps.LINK_DESTINATION.require(props), configuration.linkResolver())
	}

}
