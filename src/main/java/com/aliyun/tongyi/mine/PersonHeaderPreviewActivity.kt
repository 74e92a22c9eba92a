/*
 * Shows a full-screen preview of an image whose address comes from the "imgUrl" intent extra, and
 * offers a change button only to logged-in users. onCreate inflates the binding and sets it as
 * content before initView and initListener run, because both read the binding. Tapping change
 * sends a tracking event, returns RESULT_OK to the launching screen and closes the preview,
 * leaving any further step to the caller.
 */
package com.aliyun.tongyi.mine

import android.os.Bundle
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityPersonHeaderPreviewBinding
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.StatusBarUtils
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.bumptech.glide.Glide

class PersonHeaderPreviewActivity : TongYiBaseActivity()  {

    private val TAG: String = "PersonHeaderPreviewActivity"

    private lateinit var binding: ActivityPersonHeaderPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarDarkText(this,true)
        binding = ActivityPersonHeaderPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        skipTracker()
        initView()
        initListener()

    }

  private  fun initListener(){
        binding!!.llChange.setOnClickListener { v->
            val properties = HashMap<String, String>()
            properties["c1"] = "preview"
            UtTracker.trackEvent(
                "5176.28505476",
                "Qwen-App-Page-Mine",
                "editPerInfo", properties
            )
            // The result must be set before finish() so the launching screen receives RESULT_OK
            // instead of the default canceled result.
            setResult(RESULT_OK)
            finish()
        }
    }

    private   fun initView() {
        // The extra is nullable; a missing "imgUrl" passes null straight to Glide.
        val urlPath : String? = intent.getStringExtra("imgUrl")
        Glide.with(binding.ivImg).load(urlPath).placeholder(R.drawable.ic_header_default_2).into(binding!!.ivImg)
        // Both branches set visibility explicitly, so the button state never depends on the
        // layout's default.
        if(!AppEnvModeUtils.isLoginned()){
            binding!!.llChange.visibility = android.view.View.GONE
        }else{
            binding!!.llChange.visibility = android.view.View.VISIBLE
        }
    }




}
