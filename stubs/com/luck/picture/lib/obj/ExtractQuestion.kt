// Stand-in for the photo-question extract of the picture selector build this app was made with (a
// fork of PictureSelector); the served PictureSelector v3.11.1 has no such class. A sent photo
// question's card carries it as JSON; its question info is handed on to the question edit route.
package com.luck.picture.lib.obj

import java.io.Serializable

class ExtractQuestion : Serializable {
    var extractQuestion: OtherQuestionInfo? = null
}
