/*
 * Groups the string constants for camera data collection: a scene name, source names, task status
 * values and storage key names. A single INSTANCE is built in the static block behind a private
 * constructor.
 */
package com.alrivik.feature.aichat.collection;

import org.jetbrains.annotations.NotNull;

public final class CameraDataCollectionConstants {
	@NotNull
	public static final String SCENE_PAITI_QUESTION = "paiti_question";
	@NotNull
	public static final String STATUS_FAILED = "FAILED";
	@NotNull
	public static final String STATUS_PENDING = "PENDING";
	@NotNull
	public static final String STATUS_REPORTED = "REPORTED";
	@NotNull
	public static final String STATUS_UPLOADED = "UPLOADED";
	@NotNull
	public static final String STATUS_UPLOADING = "UPLOADING";
	@NotNull
	public static final String TASK_IDS_KEY = "camera_data_collection_task_ids";
	/**
	 * Ends in a colon, so whatever is appended follows it directly in the key.
	 */
	@NotNull
	public static final String TASK_KEY_PREFIX = "camera_data_collection_task:";
	@NotNull
	public static final String SOURCE_AI_CAPTURE_CONFIRMATION = "ai_capture_confirmation";
	@NotNull
	public static final CameraDataCollectionConstants INSTANCE;
	static {
		CameraDataCollectionConstants instanceT = new CameraDataCollectionConstants();
		INSTANCE = instanceT;
	}

	private CameraDataCollectionConstants() {
	}

	@NotNull
    public static final String SOURCE_QWEN_STUDY_TOPIC = "qwen_study_topic";
}
