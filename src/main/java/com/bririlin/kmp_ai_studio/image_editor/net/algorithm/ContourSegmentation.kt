package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

/** The algorithm service's "contour_segmentation": the subject's outline, as a mask. */
class ContourSegmentation : Algorithm<AlgorithmEditResult>("contour_segmentation")
