package com.alrivik.feature.mellazo2.bean

/**
 * The steps of one generation on the result page, in the order MellaZoResultViewModelNew posts
 * them: the sign-in check, the loading page, the prompt's polish, the reference picture's upload,
 * the generation and its result.
 */
sealed class MellaZoResultViewState {
    class BeforeCheckLoginAndBind(val params: MellaZoUrlQueryParams) : MellaZoResultViewState()
    class AfterCheckLoginAndBind(val isLoginSuccess: Boolean, val bindParams: MellaZoUrlQueryParams) :
        MellaZoResultViewState()
    class LoadingBegin(val loadingState: MellaZoLoadingViewState) : MellaZoResultViewState()
    class PolishBefore(val polishInput: String, val polishParams: MellaZoUrlQueryParams) : MellaZoResultViewState()
    object PolishBeforeSuccess : MellaZoResultViewState()
    class UploadRefImgBefore(val refImgPath: String, val uploadParams: MellaZoUrlQueryParams) :
        MellaZoResultViewState()
    object UploadRefImgSuccess : MellaZoResultViewState()
    class GenerateBefore(val generateParams: MellaZoUrlQueryParams) : MellaZoResultViewState()
    object GenerateIng : MellaZoResultViewState()
    class GenerateSuccess(val data: MellaZoGenerateResult?) : MellaZoResultViewState()
    class LoadingFail(val errorMsg: String?, val errorCode: String?) : MellaZoResultViewState()
}

/** What the loading page shows: the step in progress, the result, or the failure. */
sealed class MellaZoLoadingViewState {
    object Polish : MellaZoLoadingViewState()
    object Upload : MellaZoLoadingViewState()
    object Generate : MellaZoLoadingViewState()
    class Success(val data: MellaZoGenerateResult?) : MellaZoLoadingViewState()

    /** The failure's text, and the animation that brings the page's controls in with it. */
    class Fail(val errorMsg: String?, val animation: com.alrivik.feature.mellazo2.widget.result.SwitchAnimationManger?) :
        MellaZoLoadingViewState()
}
