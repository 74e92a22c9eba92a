package com.aliyun.tongyi.hybridfeed.widget.recyclerview
