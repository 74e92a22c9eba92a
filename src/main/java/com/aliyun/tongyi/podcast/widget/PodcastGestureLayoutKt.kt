package com.aliyun.tongyi.podcast.widget
