package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

/** The algorithm service's "main_detect": the main subject's box. */
class MainDetect : Algorithm<AlgorithmEditResult>("main_detect")
