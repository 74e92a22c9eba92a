package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

/** The algorithm service's "watermark_segmentation": the watermark's place, as a mask. */
class WatermarkSegmentation : Algorithm<AlgorithmEditResult>("watermark_segmentation")
