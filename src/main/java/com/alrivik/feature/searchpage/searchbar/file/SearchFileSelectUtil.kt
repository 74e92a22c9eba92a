package com.alrivik.feature.searchpage.searchbar.file

import com.alrivik.aiuploader.service.FileSelectServiceKt
import org.json.JSONObject

/** The page that asked for a file selection: the "entry" of its answer (FileSelectServiceKt's ENTRY_ values). */
fun getSelectFrom(data: JSONObject?): String = data?.optString("entry").orEmpty()

/** Whether a selection was asked by the search page (its plain, translate or AI write entry). */
fun isSearchPageFrom(from: String?): Boolean =
    from == FileSelectServiceKt.ENTRY_SEARCH_PAGE || from == FileSelectServiceKt.ENTRY_SEARCH_PAGE_TRANSLATE ||
        from == FileSelectServiceKt.ENTRY_SEARCH_PAGE_AI_WRITE
