package com.brarelor.canvas

import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import kotlinx.coroutines.Deferred

/** Where the canvas puts what it does into the editor's history (the editor's controller). */
interface OnHistoryCommitActionListener {
    /** An edit made on the canvas, as the canvas records it. */
    fun addEditActionCommit(editActionCommit: Any?)

    /** A generation by the algorithm service; the task completes when its picture is made. */
    fun addGenerateCommit(algorithm: Algorithm<out AlgorithmEditResult>, inputImage: Algorithm.InputImage?): Deferred<ImageProcessTask>

    /** A new picture of the canvas (its address or file). */
    fun addLocalCommit(commit2: String)

    fun removeEditActions()
}
