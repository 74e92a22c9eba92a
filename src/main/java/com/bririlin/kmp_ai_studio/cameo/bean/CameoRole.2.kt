package com.bririlin.kmp_ai_studio.cameo.bean

fun CameoRole.hasName(): Boolean = cameoProfileIdCopy.isNotEmpty()

fun CameoRole.isMe(): Boolean = roleType == RoleType.ME

fun CameoRole.isMeOrOther(): Boolean =
    roleType == RoleType.ME || roleType == RoleType.OTHER || roleType == RoleType.INVITE_PLACEHOLDER

/**
 * Two roles of the same type whose ids are both empty count as the same.
 */
fun CameoRole.isSameRole(role: CameoRole): Boolean =
    role.roleType == this.roleType && role.cameoProfileIdCopy == this.cameoProfileIdCopy
