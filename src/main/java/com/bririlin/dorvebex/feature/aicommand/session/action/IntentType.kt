package com.bririlin.dorvebex.feature.aicommand.session.action

/** What an AI command's recognised intent leads to: a jump to a tool, an edit, a generation, or nothing known. */
enum class IntentType {
    Jump,
    Edit,
    Generate,
    Unknown,
}
