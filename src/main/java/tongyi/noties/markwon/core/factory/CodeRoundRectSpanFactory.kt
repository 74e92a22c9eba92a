/*
 * Creates a CodeRoundRectSpan from the configuration's theme and a corner radius fixed at
 * construction. Both the radius getter (key "1") and getSpans (key "2") check the hotfix hook
 * first and return its result when it supports them.
 */
package tongyi.noties.markwon.core.factory

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.CodeRoundRectSpan

class CodeRoundRectSpanFactory(
	radius: Float
) : SpanFactory {

	/**
	 * The getter can return a value from the hook instead of the stored one. getSpans reads
	 * through this getter, so a radius replaced by the hook reaches the span.
	 */
	val radius: Float = radius
		get() {
			if (InstrumentAPI.support(surgeonFlag, "1")) {
				val instance = surgeonFlag!!
				return instance.`surgeon$dispatch`("1", arrayOf(this)) as Float
			}
			return field
		}

	companion object {
		// Hotfix hook; calls are redirected to it when supported
		private var surgeonFlag: ISurgeon? = null

		/**
		 * Runs once, when the companion is initialized, and records two class call times with
		 * ReportUtil.
		 */
		init {
			ReportUtil.addClassCallTime(1114137789)
			ReportUtil.addClassCallTime(2000968715)
		}
	}

	override fun getSpans(
		configuration: MarkwonConfiguration, props: RenderProps
	): Any? {
		if (InstrumentAPI.support(surgeonFlag, "2")) {
			val instance = surgeonFlag!!
			return instance.`surgeon$dispatch`("2", arrayOf(
				this,configuration,props
			))
		}

		val theme = configuration.theme();
		// Each call builds a new span with the current theme and the radius returned by the
		// getter.
		return CodeRoundRectSpan(theme, radius)
	}

}
