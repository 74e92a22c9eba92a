package com.aliyun.tongyi.widget.inputview.scene.view.base
