package com.aliyun.tongyi.note

import androidx.appcompat.app.AppCompatActivity

/**
 * The AI note page that the input bar's and the chat pages' note entries open.
 */
class AINoteActivity : AppCompatActivity()
