package com.aliyun.tongyi.podcast.popup
