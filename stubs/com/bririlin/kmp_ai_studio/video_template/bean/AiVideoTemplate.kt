package com.bririlin.kmp_ai_studio.video_template.bean

/**
 * Stand-in for the AI studio KMP library's video template (a play card's template): the library is
 * not served; only its type is named here.
 */
class AiVideoTemplate
