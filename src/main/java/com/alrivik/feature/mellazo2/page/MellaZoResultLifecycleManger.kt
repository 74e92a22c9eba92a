package com.alrivik.feature.mellazo2.page

/**
 * The state of the AI picture result page on top: how many pictures its generation gave ("-1" for
 * none or a failure), whether it shows them as samples, and whether its bottom bar's generation was
 * edited. The page's exit clears it.
 */
object MellaZoResultLifecycleManger {
    private var resultCount = "-1"
    private var sampleMode = true
    private var changed = false

    @JvmStatic
    fun setResultCount(count: String) {
        resultCount = count
    }

    @JvmStatic
    fun getResultCount(): String = resultCount

    @JvmStatic
    fun setSampleMode(isSampleMode: Boolean) {
        sampleMode = isSampleMode
    }

    @JvmStatic
    fun isSampleMode(): Boolean = sampleMode

    @JvmStatic
    fun updateChangeState(isChange: Boolean) {
        changed = isChange
    }

    @JvmStatic
    fun isChanged(): Boolean = changed

    /** The page leaves: its state goes with it. */
    @JvmStatic
    fun onWindowExit() {
        resultCount = "-1"
        sampleMode = true
        changed = false
    }
}
