package com.bririlin.dorvebex.feature.aicommand.session

/** The editor page an AI command session belongs to; each has its own history service. */
enum class PageType {
    IMAGE_EDIT,
    PDF_EDIT,
}
