package com.bririlin.kmp.kmp_clouddrive.upload.sug.service

/** The platform's suggestion service for the AI chat's file search, registered with KtServices. */
interface IChatSugService

/** The platform's suggestion service for the cloud drive's search, registered with KtServices. */
interface ISearchSugService
