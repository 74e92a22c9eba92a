/*
 * Wraps a file or another InputStream and counts the bytes returned by the array read methods. It
 * reports the running count and the total to an optional listener. Throttling is on by default in
 * the first two constructors: a report then goes out only after at least 300 ms since the last
 * one, with the clock starting at construction. With throttling off, every counted read reports.
 * Reads returning -1 add nothing and fire nothing.
 */
package com.alrivik.feature.aichat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
	public interface ProgressListener {
		void onProgressChanged(long currentBytes, long totalBytes);
	}

	private final InputStream inputStream;
	/**
	 * Comes from File.length() or from the caller; it is only handed to the listener and is never
	 * checked against bytesRead.
	 */
	private final long totalLength;
	private final ProgressListener listener;
	private int bytesRead;
	private long lastNotifyTime; // 记录上次更新时间
	private static final int UPDATE_INTERVAL_MS = 300; // 每 300ms 更新一次
	private boolean throttled = true;

	public ProgressInputStream(File file, ProgressListener listener) throws IOException {
		this.inputStream = new FileInputStream(file);
		this.totalLength = file.length();
		this.listener = listener;
		this.lastNotifyTime = System.currentTimeMillis(); // 初始化时间
	}

	public ProgressInputStream(InputStream inputStream, int totalLength, ProgressListener listener) throws IOException {
		this.inputStream = inputStream;
		this.totalLength = totalLength;
		this.listener = listener;
		this.lastNotifyTime = System.currentTimeMillis(); // 初始化时间
	}

	public ProgressInputStream(InputStream inputStream, int totalLength, boolean throttled, ProgressListener listener) throws IOException {
		this.inputStream = inputStream;
		this.totalLength = totalLength;
		this.listener = listener;
		this.lastNotifyTime = System.currentTimeMillis(); // 初始化时间
		this.throttled = throttled;
	}

	private void notifyProgress() {
		if (!throttled) {
			if (listener != null) {
				listener.onProgressChanged(bytesRead, totalLength);
			}
			return;
		}

		// With throttling, suppose the last report was at 1000 ms: a read at 1250 ms stays silent,
		// and one at 1300 ms reports and moves the mark to 1300. So a stream's final chunk may end
		// without its own callback.
		long now = System.currentTimeMillis();
		// 只有时间间隔达到了阈值才回调
		if (now - lastNotifyTime >= UPDATE_INTERVAL_MS) {
			if (listener != null) {
				listener.onProgressChanged(bytesRead, totalLength);
			}
			lastNotifyTime = now;
		}
	}

	@Override
	public void close() throws IOException {
		inputStream.close();
	}

	@Override
	public int read() throws IOException {
		return inputStream.read();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		int read = inputStream.read(buffer);
		if (read != -1) {
			bytesRead += read;
			notifyProgress();
		}
		return read;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int read = inputStream.read(buffer, offset, length);
		if (read != -1) {
			bytesRead += read;
			notifyProgress();
		}
		return read;
	}
}
