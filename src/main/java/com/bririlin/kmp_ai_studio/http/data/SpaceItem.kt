package com.bririlin.kmp_ai_studio.http.data

/**
 * One item of the AI studio's space list (a creation card). The preview DTOs that carry it
 * read no member of it.
 */
class SpaceItem
