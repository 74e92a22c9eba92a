package com.aliyun.tongyi.personal

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R

/**
 * Shows the picked picture (its local path under "imgUrl") before it is used as a head or cover
 * image: confirm hands the path back under the same key, cancel returns nothing.
 */
class PersonalHeaderEditActivity : AppCompatActivity() {
    companion object {
        const val KEY_IMG_URL = "imgUrl"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_header_edit)
        val imgUrl = intent.getStringExtra(KEY_IMG_URL)
        if (!imgUrl.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.personal_header_edit_image).setImageBitmap(BitmapFactory.decodeFile(imgUrl))
        }
        findViewById<TextView>(R.id.personal_header_edit_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.personal_header_edit_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_IMG_URL, imgUrl))
            finish()
        }
    }
}
