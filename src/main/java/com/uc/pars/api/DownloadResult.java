/*
 * Carries the outcome of downloading one bundle: its name, whether it succeeded, the saved package
 * info on success, or an error code and message on failure. Instances are built through the nested
 * Builder, either directly or through the failure and success shortcuts; the constructor copies
 * the builder's current values into final fields.
 */
package com.uc.pars.api;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.bundle.PackageInfo;

/**
 * 封装的下载结果信息实体
 *
 */

public class DownloadResult {
	/**
	 * bundleName
	 */
	public final String bundleName;
	/**
	 * 是否下载成功
	 */
	public final boolean success;
	/**
	 * 如果下载成功后，保存的bundle文件信息
	 */
	public final PackageInfo info;
	/**
	 * 如果下载失败，错误码
	 */
	public final int errorCode;
	/**
	 * 如果下载失败，错误信息
	 */
	public final String errorMessage;

	static {
		ReportUtil.addClassCallTime(934075523);
	}

	/**
	 * Copies each field through the Builder's static getters and does no checking, so any
	 * combination of fields can be built, for example success true with a null info.
	 */
	public DownloadResult(Builder builder) {
		bundleName = Builder.getBundleName(builder);
		success = Builder.getSuccess(builder);
		info = Builder.getInfo(builder);
		errorCode = Builder.getErrorCode(builder);
		errorMessage = Builder.getErrorMessage(builder);
	}
	/**
	 * 创建并返回一个下载失败的实体对象. 此为便捷方法，Builder方式也行。
	 * @param bundleName bundle名称
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 */
	public static DownloadResult failure(String bundleName, int errorCode, String errorMessage) {
		// Leaves info null, so a failure result never carries package info.
		return new DownloadResult.Builder()
			.bundleName(bundleName)
			.success(false)
			.errorCode(errorCode)
			.errorMessage(errorMessage)
			.build();
	}
	/**
	 * 创建并返回一个下载成功的实体对象. 此为便捷方法，Builder方式也行。
	 * @param bundleName bundle名称
	 * @param info 下载并保存后的bundle文件信息
	 */
	public static DownloadResult success(String bundleName, PackageInfo info) {
		// Sets errorCode to 0 and leaves errorMessage null.
		return new DownloadResult.Builder()
			.bundleName(bundleName)
			.success(true)
			.info(info)
			.errorCode(0)
			.build();
	}

	/**
	 * The fields are public and mutable, with defaults of false, 0 and null. Each setter returns
	 * this so calls can be chained, and every build call takes a snapshot of the current values,
	 * so one builder can produce several results.
	 */
	public static class Builder {
		/**
		 * bundleName
		 */
		public String bundleName;
		/**
		 * 是否下载成功
		 */
		public boolean success;
		/**
		 * 如果下载成功后，保存的bundle文件信息
		 */
		public PackageInfo info;
		/**
		 * 如果下载失败，错误码
		 */
		public int errorCode;
		/**
		 * 如果下载失败，错误信息
		 */
		public String errorMessage;

		static {
			ReportUtil.addClassCallTime(2142648316);
		}

		public DownloadResult build() {
			return new DownloadResult(this);
		}

		public static String getBundleName(Builder builder) {
			return builder.bundleName;
		}

		public static boolean getSuccess(Builder builder) {
			return builder.success;
		}

		public static PackageInfo getInfo(Builder builder) {
			return builder.info;
		}

		public static int getErrorCode(Builder builder) {
			return builder.errorCode;
		}

		public static String getErrorMessage(Builder builder) {
			return builder.errorMessage;
		}

		public Builder bundleName(String bundleName) {
			this.bundleName = bundleName;
			return this;
		}

		public Builder errorCode(int errorCode) {
			this.errorCode = errorCode;
			return this;
		}

		public Builder errorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
			return this;
		}

		public Builder info(PackageInfo info) {
			this.info = info;
			return this;
		}

		public Builder success(boolean success) {
			this.success = success;
			return this;
		}
	}
}
