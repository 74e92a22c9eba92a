package com.alrivik.brarelor.aitool.model

/**
 * An entry of the AI tool bar, the item type of the AI tool list models.
 */
open class AiToolItem
