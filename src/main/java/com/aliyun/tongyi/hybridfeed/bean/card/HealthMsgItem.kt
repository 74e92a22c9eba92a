/*
 * Empty card bean class in the card package, with no members.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

class HealthMsgItem
