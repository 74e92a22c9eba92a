package com.bririlin.kmp.kmp_clouddrive.base.model

/** An intent of the cloud video player's panels, handed to the player page's store. */
interface VideoIntent
