/*
 * Error carrier holding a type, a numeric id and a message. Static factories set the type and fill
 * the message from an exception's toString, a fixed text or an HTTP error; getErrorType turns the
 * result into a short string.
 */
package com.uc.miniprogram.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorResponse {

    public enum ErrorType {
        UNKOWN_ERROR,
        HTTP_ERROR,
        EMPTY_ERROR,
        PARSE_ERROR,
        PROCESS_ERROR,
        CANCEL,
        DECODE_ERROR
    }

    /**
     * The only constructor overwrites this default with its argument.
     */
    public ErrorType errorType = ErrorType.UNKOWN_ERROR;
    public int errorId;
    public String errorMsg;

    static {
        ReportUtil.addClassCallTime(406883754);
    }

    /**
     * Leaves errorMsg null and errorId 0; only the type is set.
     */
    public static ErrorResponse cancelError() {
        return new ErrorResponse(ErrorType.CANCEL);
    }
    
    /**
     * A null exception gives an empty message instead of null; parseError and processError work
     * the same way.
     */
    public static ErrorResponse decodeError(Exception e) {
        ErrorResponse response = new ErrorResponse(ErrorType.DECODE_ERROR);
        response.errorMsg = e != null ? e.toString() : "";
        return response;
    }

    public static ErrorResponse emptyError() {
        ErrorResponse response = new ErrorResponse(ErrorType.EMPTY_ERROR);
        response.errorMsg = "Response is empty!";
        return response;
    }

    public static ErrorResponse httpError(int errorId, String errorMsg) {
        ErrorResponse response = new ErrorResponse(ErrorType.HTTP_ERROR);
        response.errorId = errorId;
        response.errorMsg = errorMsg;
        return response;
    }

    public static ErrorResponse parseError(Exception e) {
        ErrorResponse response = new ErrorResponse(ErrorType.PARSE_ERROR);
        response.errorMsg = e != null ? e.toString() : "";
        return response;
    }

    public static ErrorResponse processError(Exception e) {
        ErrorResponse response = new ErrorResponse(ErrorType.PROCESS_ERROR);
        response.errorMsg = e != null ? e.toString() : "";
        return response;
    }

    public ErrorResponse(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Only HTTP errors include id and message, e.g. "HTTP_ERROR:404:Not Found"; every other type
     * returns just its enum name, such as "PARSE_ERROR".
     */
    public String getErrorType() {
        if (errorType == ErrorType.HTTP_ERROR) {
            return errorType + ":" + errorId + ":" + errorMsg;
        }
        return errorType.toString();
    }
}
