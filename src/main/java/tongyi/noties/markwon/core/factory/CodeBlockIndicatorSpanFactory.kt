/*
 * Creates a CodeBlockIndicatorSpan from the configuration's theme each time getSpans is called. If
 * the hotfix hook supports key "1", the hook's return value is used as the span instead.
 */
package tongyi.noties.markwon.core.factory

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import tongyi.noties.markwon.MarkwonConfiguration
import tongyi.noties.markwon.RenderProps
import tongyi.noties.markwon.SpanFactory
import tongyi.noties.markwon.core.spans.CodeBlockIndicatorSpan

class CodeBlockIndicatorSpanFactory : SpanFactory
{
	companion object {
		// Hotfix hook; calls are redirected to it when supported
		private var surgeonFlag: ISurgeon? = null

		init {
			ReportUtil.addClassCallTime(933081285)
			ReportUtil.addClassCallTime(2000968715)
		}
	}

	// props is never read, and each call builds a new span, so no two ranges share one instance.
	override fun getSpans(
		configuration: MarkwonConfiguration, props: RenderProps
	): Any? {
		if (InstrumentAPI.support(surgeonFlag, "1")) {
			val instance = surgeonFlag!!
			// The hook's value is returned without a cast, so it can be null or of any type.
			return instance.`surgeon$dispatch`("1", arrayOf(
				this,configuration,props
			))
		}

		val theme = configuration.theme();
		return CodeBlockIndicatorSpan(theme)
	}

}
