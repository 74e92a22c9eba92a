package com.uc.pars.api;

import java.util.List;

/**
 * 下载多个bundle的回调
 * 由调用方实现此接口，从而接收下载信息
 *
 */

public interface DownloadCallback {
	/**
	 * 当下载完毕，对下载回的进行处理
	 * @param downloadResults 下载回来的结果列表，可能成功的，也可能是失败的
	 */
	void onResult(List<DownloadResult> downloadResults);
}
