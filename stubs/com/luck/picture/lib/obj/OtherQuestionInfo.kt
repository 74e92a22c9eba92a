// Stand-in for the photo-question info of the picture selector build this app was made with (a fork
// of PictureSelector); the served PictureSelector v3.11.1 has no such class. The app only passes it
// along (intents, events, the crop config), so it is a plain serializable carrier.
package com.luck.picture.lib.obj

import java.io.Serializable

class OtherQuestionInfo : Serializable
