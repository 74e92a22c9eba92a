package com.bririlin.kmp.base.cms

/** The cloud settings under the name the player's helpers use. */
typealias CMSServiceUtil = CMSService
