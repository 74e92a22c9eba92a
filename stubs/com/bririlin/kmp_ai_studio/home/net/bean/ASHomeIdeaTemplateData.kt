package com.bririlin.kmp_ai_studio.home.net.bean

/** Stand-in for the AI studio KMP library's idea template (a note of the studio's home). */
class ASHomeIdeaTemplateData(
    val id: String? = null,
    val title: String? = null,
    val content: ASHomeIdeaTemplateContent? = null,
    /** When the note was published (epoch milliseconds); a user's works are paged by it. */
    val createTime: Long? = null
)

/** The template's content: its interaction counters and its author. */
class ASHomeIdeaTemplateContent(
    val interactInfo: ASHomeIdeaTemplateInteractInfo? = null,
    val author: ASHomeIdeaTemplateAuthor? = null
)

/** How often the template was used and liked, and whether the user likes it. */
class ASHomeIdeaTemplateInteractInfo(
    var useCounter: Long? = null,
    var likeCounter: Long? = null,
    var like: Boolean? = null
)

/** Who made the template, and whether the user follows them. */
class ASHomeIdeaTemplateAuthor(val id: String? = null, var follow: Boolean? = null)
