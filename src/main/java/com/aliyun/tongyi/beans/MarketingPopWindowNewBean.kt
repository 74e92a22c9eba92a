package com.aliyun.tongyi.beans

/**
 * 营销弹窗
 */
class MarketingPopWindowNewBean : MarketingPopWindowBean()
