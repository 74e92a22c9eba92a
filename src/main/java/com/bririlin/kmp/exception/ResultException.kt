package com.bririlin.kmp.exception

/** A failed result of the KMP modules, with its code (ErrorCode, ParentInfoErrorCode). */
class ResultException(val code: Int, message: String) : Exception(message)
