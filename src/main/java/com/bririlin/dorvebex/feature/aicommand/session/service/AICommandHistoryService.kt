package com.bririlin.dorvebex.feature.aicommand.session.service

/** The history of one AI command session, kept by AICommandHistoryManager under the session's id. */
interface AICommandHistoryService
