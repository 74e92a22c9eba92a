package com.alrivik.brarelor.layer

/** A listener of the AI layer as a whole, registered on its event dispatcher (IAiLayerEventDispatcher). */
interface BrareLorLayerListener
