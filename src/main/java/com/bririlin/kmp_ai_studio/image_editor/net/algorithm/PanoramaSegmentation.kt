package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

/** The algorithm service's "panorama_segmentation": the picture's regions, as a mask. */
class PanoramaSegmentation : Algorithm<AlgorithmEditResult>("panorama_segmentation")
