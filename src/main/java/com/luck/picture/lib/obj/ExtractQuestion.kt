package com.luck.picture.lib.obj

import java.io.Serializable

/**
 * A photo-solve message's "photoSolveV2" data: the question extracted from the photo.
 */
class ExtractQuestion(var extractQuestion: OtherQuestionInfo? = null) : Serializable
