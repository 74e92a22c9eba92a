/*
 * Serializable wrapper holding one mutable, optional ExtractQuestion, null by default.
 */
package com.luck.picture.lib.obj

import java.io.Serializable

class PhotoSolveV2(var photoSolveV2: ExtractQuestion? = null) :Serializable{

}
