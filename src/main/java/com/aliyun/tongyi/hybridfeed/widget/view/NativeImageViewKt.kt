package com.aliyun.tongyi.hybridfeed.widget.view
