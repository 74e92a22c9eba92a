/*
 * QA repository events, where InsertQA pairs a bizId with a list of QA beans.
 */
package com.bririlin.qc.repo

import com.bririlin.qc.repo.bean.QcQABean

sealed class RepoQAEvent {

    class InsertQA(val bizId: String, val data: List<QcQABean>) : RepoQAEvent()

}
