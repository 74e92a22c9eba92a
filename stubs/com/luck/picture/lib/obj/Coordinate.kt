// Stand-in for the coordinate carrier of the picture selector build this app was made with (a fork
// of PictureSelector); the served PictureSelector has no such class. camerax.utils.ImageUtils builds
// it from two points as fractions of the image (left/top, right/bottom) and reads them back.
package com.luck.picture.lib.obj

import java.io.Serializable

class Coordinate(
    var leftX: Float,
    var topY: Float,
    var rightX: Float,
    var bottomY: Float
) : Serializable
