// Stand-in for the chat SDK's upload panel item's place on screen (com.alrivik.chat.input.upload),
// which an image preview opens from.
package com.alrivik.chat.input.upload

import android.graphics.Rect

class UploadItemUiInfo(val bounds: Rect?)
