package com.bririlin.qc.repo.bean

/**
 * One question-and-answer record of the chat repository, as RepoQAEvent.InsertQA carries a list of
 * them for a business id. Its callers read none of its fields, so only the question and answer text are kept.
 */
data class QcQABean(val question: String? = null, val answer: String? = null)
