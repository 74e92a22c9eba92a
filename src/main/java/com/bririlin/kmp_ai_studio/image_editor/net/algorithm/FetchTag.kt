package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

/** The algorithm service's "fetch_tag": the picture's tags. */
class FetchTag : Algorithm<AlgorithmEditResult>("fetch_tag")
