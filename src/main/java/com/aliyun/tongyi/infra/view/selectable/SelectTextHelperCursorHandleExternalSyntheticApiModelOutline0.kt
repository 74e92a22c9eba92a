package com.aliyun.tongyi.infra.view.selectable
