package com.aliyun.tongyi.agentChat.widget.toolbar
