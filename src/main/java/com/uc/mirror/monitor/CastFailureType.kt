package com.uc.mirror.monitor

/** Why a cast failed, with the code its failure stat reports. */
enum class CastFailureType(val errorCode: Int) {
    VideoCastError_NoDevice(1),
    VideoCastError_NoMedia(2),
    VideoCastError_NoSDK(3),
    VideoCastError_CastExit(4),
    VideoCastError_TVNoResponse(5)
}
