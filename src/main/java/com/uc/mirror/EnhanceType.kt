package com.uc.mirror

/** How a projected video's address was prepared: as given, through the Apollo proxy, or through the local server. */
enum class EnhanceType {
    ENHANCE_TYPE_NONE, ENHANCE_TYPE_APOLLO, ENHANCE_TYPE_LOCAL
}
