package com.bririlin.dorvebex.feature.aicommand.session.service

/** The history service that the editor pages' services share. */
open class DefaultAICommandHistoryService : AICommandHistoryService
