/*
 * Holds the WX_APP_KEY and WX_MINI_PROGRAM_ID strings as compile-time constants, next to a single
 * INSTANCE built once in the static block behind a private constructor.
 */
package com.alrivik.feature.aichat.wechat;

import org.jetbrains.annotations.NotNull;

public final class ChatDocUploadWxConstants {
	@NotNull
	public static final ChatDocUploadWxConstants INSTANCE;
	@NotNull
	public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";
	@NotNull
	public static final String WX_MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";
	static {
		ChatDocUploadWxConstants instanceT = new ChatDocUploadWxConstants();
		INSTANCE = instanceT;
	}

	private ChatDocUploadWxConstants() {
	}
}
