package com.bririlin.kmp_ai_studio.home.net.bean

/** Stand-in for the AI studio KMP library's idea template (a note of the studio's home). */
class ASHomeIdeaTemplateData(val id: String? = null, val title: String? = null)
