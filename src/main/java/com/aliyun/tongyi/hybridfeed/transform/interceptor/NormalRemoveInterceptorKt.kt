package com.aliyun.tongyi.hybridfeed.transform.interceptor
