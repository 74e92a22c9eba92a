package com.uc.framework.fileupdown.download.utils;

import com.uc.base.net.unet.HttpException;
import com.uc.framework.fileupdown.ErrorCodeException;

/** Turns a download request's network failure into the transfer's error: its code and the step that failed. */
public class DownloadExceptionHandler {
    public void handleDownloadHttpFail(HttpException error, String step) throws ErrorCodeException {
        int code = error == null ? -1 : error.errorCode();
        String message = error == null ? "no response" : error.getMessage();
        throw new ErrorCodeException(code == 0 ? -1 : code, step + ": " + message);
    }
}
