/*
 * Turns file-picker and share results into FileBean lists and tracks whether chosen files are
 * ready. Each picked content Uri goes through transformUri2FileBean, which queries the content
 * resolver for name and size and then assigns a type. The bean is then kept or dropped by
 * tooLargeFile and a type check, and a rejection shows a toast or snackbar on the top activity.
 * Other helpers read FileBean.status to pick an error tip or to decide whether every file is
 * finished, and fetchUploadedFileNum caches a per-session upload limit from the server. Every
 * method first offers its call to the $surgeonFlag instrumentation hook.
 */
package com.aliyun.tongyi.utils;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.QianWenApplication;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.FileBean;
import com.aliyun.tongyi.beans.FileNumBean;
import com.aliyun.tongyi.constant.TYInputUnderstandingConst;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ToastUtils;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.uikit.util.FileTypeUtil;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst;
import com.taobao.pha.core.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class FileChooserUtils {
    /**
     * Instrumentation hook: when InstrumentAPI.support returns true for a method's key, that
     * method passes its arguments to surgeon$dispatch and returns that result instead of running
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Collects picked files for speed reading. A single pick arrives through getData and several
     * picks through getClipData. A file is kept only when it is within the size limit and its name
     * passes FileTypeUtil.isExtSupportSpeedRead. For a single pick, each rejection shows its own
     * toast. For several picks, oversize files are only recorded in tooLargeFile and reported by
     * one toast after the loop. The result is an empty list, not null, when nothing is accepted.
     */
    public static List<FileBean> getSpeedReadSelectedFiles(Intent data, final int MAX_FILE_SIZE_IN_MB) {
        if (InstrumentAPI.support($surgeonFlag, "-1062731362")) {
            return (List<FileBean>) $surgeonFlag.surgeon$dispatch("-1062731362", new Object[]{data, Integer.valueOf(MAX_FILE_SIZE_IN_MB)});
        }
        List<FileBean> files = new ArrayList<>();
        boolean tooLargeFile = false;

        ClipData clipData = data.getClipData();
        if (clipData == null) {
            Uri uri = data.getData();
            if (uri != null) {
                FileBean file = transformUri2FileBean(uri);
                if (tooLargeFile(file, MAX_FILE_SIZE_IN_MB)) {
					String tip = SystemUtils.sApplication.getString(R.string.panel_file_max_size, MAX_FILE_SIZE_IN_MB);
					ToastUtils.showToast(QianWenApplication.getInstance().getTopActivity(),tip);
                } else {
					boolean isValid = FileTypeUtil.isExtSupportSpeedRead(file.name);
					if (!isValid) {
						String tip = SystemUtils.sApplication.getString(R.string.panel_file_not_support);
						ToastUtils.showToast(QianWenApplication.getInstance().getTopActivity(),tip);
					} else {
						files.add(file);
					}
                }
            }
        } else {
            // Clip items without a Uri are skipped without any message.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    FileBean file = transformUri2FileBean(uri);
                    if (tooLargeFile(file, MAX_FILE_SIZE_IN_MB)) {
                        tooLargeFile = true;
                    } else {
						boolean isValid = FileTypeUtil.isExtSupportSpeedRead(file.name);
						if (!isValid) {
							// Unsupported files are skipped silently when several are picked
							String tip = SystemUtils.sApplication.getString(R.string.panel_file_not_support);
						} else {
							files.add(file);
						}
                    }
                }
            }
            // One toast covers every oversize item in the selection, however many there were.
            if (tooLargeFile) {
				String tip = SystemUtils.sApplication.getString(R.string.panel_file_max_size, MAX_FILE_SIZE_IN_MB);
				ToastUtils.showToast(QianWenApplication.getInstance().getTopActivity(),tip);
            }
        }
        return files;
    }

    /**
     * Type value compared with the result of FileTypeUtil.getFileType; a bean with this type is
     * rejected as unsupported by getSelectedFiles and getSystemShareFiles.
     */
    private static final String TYPE_OTHER = "other";

    /**
     * Same flow as getSpeedReadSelectedFiles, but a file is rejected when its type is TYPE_OTHER
     * rather than by its extension, and messages are EXCEPTION snackbars. In the multi-pick branch
     * each unsupported file shows its own snackbar, while oversize files share one snackbar shown
     * after the loop.
     */
    public static List<FileBean> getSelectedFiles(Intent data, final int MAX_FILE_SIZE_IN_MB) {
        if (InstrumentAPI.support($surgeonFlag, "10912787")) {
            return (List<FileBean>) $surgeonFlag.surgeon$dispatch("10912787", new Object[]{data, Integer.valueOf(MAX_FILE_SIZE_IN_MB)});
        }
        List<FileBean> files = new ArrayList<>();
        boolean tooLargeFile = false;

        ClipData clipData = data.getClipData();
        if (clipData == null) {
            Uri uri = data.getData();
            if (uri != null) {
            	FileBean file = transformUri2FileBean(uri);
            	if (tooLargeFile(file, MAX_FILE_SIZE_IN_MB)) {
            		String tip = SystemUtils.sApplication.getString(R.string.panel_file_max_size, MAX_FILE_SIZE_IN_MB);
            		KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false, 0);
	            } else {
            		if (TYPE_OTHER.equals(file.type)) {
            			String tip = SystemUtils.sApplication.getString(R.string.panel_file_not_support);
						KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false, 0);
		            } else {
            			files.add(file);
            		}
	            }
            }
        } else {
        	for (int i = 0; i < clipData.getItemCount(); i++) {
        		Uri uri = clipData.getItemAt(i).getUri();
        		if (uri != null) {
        			FileBean file = transformUri2FileBean(uri);
		            if (tooLargeFile(file, MAX_FILE_SIZE_IN_MB)) {
			            tooLargeFile = true;
		            } else {
		            	if (TYPE_OTHER.equals(file.type)) {
		            		String tip = SystemUtils.sApplication.getString(R.string.panel_file_not_support);
							KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false, 0);
						} else {
		            		files.add(file);
		            	}
		            }
		        }
	        }
	        if (tooLargeFile) {
		        String tip = SystemUtils.sApplication.getString(R.string.panel_file_max_size, MAX_FILE_SIZE_IN_MB);
		        KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false, 0);
	        }
        }
        return files;
    }

    /**
     * Compares the byte count stored as a string in bean.size with the limit in MB. For example, a
     * limit of 10 gives 10 * 1048576 = 10485760 bytes, so a size of 10485761 is too large and
     * 10485760 is not. The long literal keeps the multiplication in long arithmetic, so large
     * limits do not overflow int. A limit of zero or less uses the fixed byte limit below.
     */
    public static boolean tooLargeFile(FileBean bean, final int MAX_FILE_SIZE_IN_MB) {
        if (InstrumentAPI.support($surgeonFlag, "69113881")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("69113881", new Object[]{bean, Integer.valueOf(MAX_FILE_SIZE_IN_MB)})).booleanValue();
        }
        try {
            if (MAX_FILE_SIZE_IN_MB > 0) {
                return Long.parseLong(bean.size) <= MAX_FILE_SIZE_IN_MB * 1048576L ? false : true;
            }
            // Default limit of 100 MB
            return Long.parseLong(bean.size) <= 104857600L ? false : true;
        } catch (Exception e) {
            // A null or non-numeric size makes parseLong throw; the error is logged and the file
            // counts as not too large, so it is still accepted.
            TLogger.error("FileChooserUtils", "tooLargeFile", e);
            return false;
        }
    }

    /**
     * Returns the tip for the first file in list order whose status is uploading, upload_fail,
     * not_support, parsing or parse_fail. For example, a failed file placed before an uploading
     * one yields the failure tip. A null or empty list, or one with no matching status, gives an
     * empty string.
     */
    public static String getErrorTip(@Nullable List<FileBean> chosenFiles) {
        if (InstrumentAPI.support($surgeonFlag, "376761734")) {
            return (String) $surgeonFlag.surgeon$dispatch("376761734", new Object[]{chosenFiles});
        }
        if (null == chosenFiles || chosenFiles.isEmpty()) {
            return "";
        }
        for (FileBean file : chosenFiles) {
            if ("uploading".equals(file.status)) {
                return SystemUtils.sApplication.getString(R.string.panel_file_have_uploading_file_error_tip);
            } else if ("upload_fail".equals(file.status)) {
                return SystemUtils.sApplication.getString(R.string.panel_file_have_upload_fail_file_error_tip);
            } else if ("not_support".equals(file.status)) {
                return SystemUtils.sApplication.getString(R.string.panel_file_have_not_support_file_error_tip);
            } else if ("parsing".equals(file.status)) {
                return SystemUtils.sApplication.getString(R.string.panel_file_have_parsing_file_error_tip);
            } else if ("parse_fail".equals(file.status)) {
                return SystemUtils.sApplication.getString(R.string.panel_file_have_parse_fail_file_error_tip);
            }
        }
        return "";
    }

    /**
     * Asks the server for the per-session file limit. If TYInputUnderstandingConst already holds a
     * limit for sessionId, no request is made. Otherwise the asynchronous response stores
     * data.singleLimit for that session, so callers must read the limit later rather than expect
     * it when this method returns.
     */
    public static void fetchUploadedFileNum(final String sessionId) {
        if (InstrumentAPI.support($surgeonFlag, "-1732984174")) {
            $surgeonFlag.surgeon$dispatch("-1732984174", new Object[]{sessionId});
            return;
        }
        if (TYInputUnderstandingConst.hasMaxFileUploadCount(sessionId)) {
            return;
        }
        JSONObject args = new JSONObject();
        args.put("sessionId", sessionId);
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_GET_UPLOADED_FILE_NUM, "POST", args.toJSONString(), new ApiCaller.ApiCallback<JSONObject>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResponse(JSONObject response) {
                if (InstrumentAPI.support($surgeonFlag, "325330021")) {
                    $surgeonFlag.surgeon$dispatch("325330021", new Object[]{this, response});
                    return;
                }
                super.onResponse(response);
                TLogger.debug("FileChooserUtils", "getUploadedFileNum response: " + response);
                JSONObject data;
                // When the response or its data object is missing, or parsing yields null, no
                // limit is recorded by this response.
                if (response != null && null != (data = response.getJSONObject("data"))) {
                    FileNumBean bean = JSON.parseObject(data.toJSONString(), FileNumBean.class);
                    if (bean != null) {
                        TLogger.debug("FileChooserUtils", "getUploadedFileNum singleLimit: " + bean.singleLimit);
                        TYInputUnderstandingConst.setMaxFileUploadCount(sessionId, bean.singleLimit);
                    }
                }
            }
        });
    }

    /**
     * True only when the list is non-empty and every file has reached one of six end states:
     * parse_success, parse_fail, not_support, record_fail, upload_fail or manually_add. Any other
     * status, such as uploading or parsing, returns false at the first such file.
     */
    public static boolean allFilesReady(List<FileBean> files) {
        if (InstrumentAPI.support($surgeonFlag, "2033306010")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2033306010", new Object[]{files})).booleanValue();
        }
        if (files == null || files.isEmpty()) {
            return false;
        }
        for (FileBean file : files) {
            if (!"parse_success".equals(file.status) && !"parse_fail".equals(file.status) &&
                    !"not_support".equals(file.status) && !"record_fail".equals(file.status) &&
                    !"upload_fail".equals(file.status) && !"manually_add".equals(file.status)) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Builds a FileBean for a content Uri. handleFileNameAndSize must fill name and size before
	 * getFileType runs, because the type is derived from the name together with the Uri.
	 */
	public static FileBean transformUri2FileBean(Uri uri) {
		if (InstrumentAPI.support($surgeonFlag, "-142347396")) {
			return (FileBean) $surgeonFlag.surgeon$dispatch("-142347396", new Object[]{uri});
		}
		FileBean bean = new FileBean();
		bean.uri = uri;
		handleFileNameAndSize(bean);

		bean.type = FileTypeUtil.getFileType(bean.name, uri);
		bean.isCancel = false;
		return bean;
	}

	/**
	 * Fills name and size from one content resolver query over three columns, reading only the
	 * first row. The size column gives the byte count, stored as a string. The name comes from the
	 * display name after sanitizeFilename. After the query, a still-missing name becomes the Uri's
	 * last path segment and a missing size becomes "0", so tooLargeFile later parses a number.
	 */
	private static void handleFileNameAndSize(FileBean file) {
		if (InstrumentAPI.support($surgeonFlag, "1349127778")) {
			$surgeonFlag.surgeon$dispatch("1349127778", new Object[]{file});
			return;
		}
		String[] projection = new String[]{
			"_data", "_display_name", "_size"
		};
		Cursor cursor = SystemUtils.sApplication.getContentResolver().query(file.uri, projection, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int sizeIndex = cursor.getColumnIndex("_size");
			// getColumnIndex returns -1 when the provider does not offer the column, and the field
			// is then left for the defaults below.
			if (sizeIndex != -1) {
				file.size = "" + cursor.getLong(sizeIndex);
			}

			String name = null;
			int nameIndex = cursor.getColumnIndex("_display_name");
			if (nameIndex != -1) {
				name = cursor.getString(nameIndex);
				name = FileUtils.sanitizeFilename(name);
			}

			// Fall back to the file path when there is no display name
			if (nameIndex == -1 || name == null) {
				// The _data column holds a file path, so this fallback name can include
				// directories and is not passed through sanitizeFilename.
				nameIndex = cursor.getColumnIndex("_data");
				if (nameIndex != -1) {
					name = cursor.getString(nameIndex);
				}
			}
			file.name = name;
		}
		// Runs whenever query returned a cursor, including an empty one where moveToFirst failed.
		if (cursor != null) {
			cursor.close();
		}

		if (file.name == null) {
			file.name = file.uri.getLastPathSegment();
		}
		if (file.size == null) {
			file.size = "0";
		}
	}

    /**
     * Handles a single Uri shared from another app with a fixed 100 MB limit. It applies the same
     * oversize and TYPE_OTHER checks and snackbars as a single pick in getSelectedFiles. A null
     * Uri gives an empty list.
     */
    public static List<FileBean> getSystemShareFiles(final Uri uri) {
        if (InstrumentAPI.support($surgeonFlag, "-1028768235")) {
            return (List<FileBean>) $surgeonFlag.surgeon$dispatch("-1028768235", new Object[]{uri});
        }
        List<FileBean> files = new ArrayList<>();
        if (uri != null) {
            FileBean file = transformUri2FileBean(uri);
            if (tooLargeFile(file, 100)) {
                String tip = SystemUtils.sApplication.getString(R.string.panel_file_max_size,
                    100);
                KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false,
                    0);
            } else {
                if (TYPE_OTHER.equals(file.type)) {
                    String tip = SystemUtils.sApplication.getString(R.string.panel_file_not_support);
                    KAliyunUI.INSTANCE.showSnackBar(QianWenApplication.getInstance().getTopActivity(), tip, KAliyunUI.ToastType.EXCEPTION, false,
                        0);
                } else {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
