package com.aliyun.tongyi.mainchat
