package com.luck.picture.lib.obj

import java.io.Serializable

/**
 * The question found on a photo that the camera or a sent photo-solve card hands on to the question
 * editor; it travels in bundles and intents, so it is Serializable.
 */
class OtherQuestionInfo : Serializable
