package com.alrivik.feature.study.edit.task.net.direct;

/** The settings of a photo's upload request that a filtered upload carries (NodeData.FilterUploadData). */
public class PhotoRequestConfig {
}
