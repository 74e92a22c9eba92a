/*
 * Constants for analytics on the speech page: the page name and spm id, the custom parameter keys
 * and values, and prebuilt control events that VoiceAssistantPageStatHelper passes to StatAgent.
 * The events repeat the page name and spm id as literals. Changing UT_PAGE_NAME or UT_PAGE_SPM
 * alone therefore leaves the events as they are.
 */
package com.alrivik.feature.voice.stat;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class VoiceAssistantPageStatDef {
	public static final String UT_PAGE_NAME = "Page_home_speech";
	public static final String UT_PAGE_SPM = "12248067";

	/**
	 * Keys that VoiceAssistantPageStatHelper puts into event arguments and page properties. QK_ASR
	 * is added to every payload the helper builds.
	 */
	public static class CustomKey {
		public static String QK_ASR = "qk_asr";
		public static String SPEECH_TIME = "speech_time";
		public static String RECORDING_TIME = "recording_time";
		public static String REACTING_TIME = "reacting_time";
		public static String INPUT_TEXT = "input_text";
		public static String FINISH = "finish";
	}

	/**
	 * Values for the FINISH key, written through statFinish.
	 */
	public static class CustomValue {
		// 正常结束（用户没有主动关闭语音录音窗口）
		public static String FINISH_NORMAL = "0";
		// 用户主动关闭关闭语音录音窗口
		public static String FINISH_USER_QUIT = "1";
	}

	// 语音片界面重新录音按钮
	public static UtControlEvent REOPEN_BUTTON_CLICK = UtControlEvent.create("Page_home_speech", "speech_input-reopen_speech", Spm.build("12248067", "speech_input", "reopen_speech"));

	// 打开语音
	public static final UtControlEvent OPEN_SPEECH = UtControlEvent.createWithCategory("Page_home_speech", "open_speech", Spm.build("12248067", "0", "0"), "home_speech");
	// 语音权限弹窗显示
	public static final UtControlEvent PERMISSION_POP_SHOW =  UtControlEvent.createWithCategory("Page_home_speech", "permission_pop_show", Spm.build("12248067", "0", "0"), "home_speech");
	// 语音权限弹窗确定按钮点击
	public static final UtControlEvent PERMISSION_POP_CONFIRM =  UtControlEvent.createWithCategory("Page_home_speech", "permission_pop_confirm", Spm.build("12248067", "0", "0"), "home_speech");

	/**
	 * Sent by statAsrResult with the recognition code. The recognized text is added only when the
	 * code is 0.
	 */
	public static final UtControlEvent ASR_NATIVE_SPEECH =  UtControlEvent.createWithCategory("Page_home_speech", "asr_native_speech", Spm.build("12248067", "0", "0"), "home_speech");
}
