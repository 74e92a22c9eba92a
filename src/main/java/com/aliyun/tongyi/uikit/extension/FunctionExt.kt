package com.aliyun.tongyi.uikit.extension
