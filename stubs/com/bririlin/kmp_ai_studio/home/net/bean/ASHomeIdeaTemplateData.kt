package com.bririlin.kmp_ai_studio.home.net.bean

/** Stand-in for the AI studio KMP library's idea template (a note of the studio's home). */
class ASHomeIdeaTemplateData(
    val id: String? = null,
    val title: String? = null,
    val content: ASHomeIdeaTemplateContent? = null
)

/** The template's content: here only its interaction counters. */
class ASHomeIdeaTemplateContent(val interactInfo: ASHomeIdeaTemplateInteractInfo? = null)

/** How often the template was used. */
class ASHomeIdeaTemplateInteractInfo(val useCounter: Long? = null)
