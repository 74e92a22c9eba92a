package com.bririlin.qc.repo.bean

/**
 * One question-and-answer record of the chat repository, as RepoQAEvent.InsertQA carries a list of
 * them for a business id. No caller reads or sets a field of it, so it holds none.
 */
class QcQABean
