/*
 * Describes why a request failed with a type, an optional numeric id and a message. Request builds
 * these through the static factories at each failure stage and hands them to listeners, observers
 * and the policy.
 */
package com.uc.minigame.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorResponse {

    static {
        ReportUtil.addClassCallTime(2081135211);
    }

    public ErrorType errorType;

    public int errorId;

    public String errorMsg;

    public ErrorResponse(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Despite the name it returns a label string: an HTTP error includes id and message, for
     * example 'HTTP_ERROR:404:Not Found', while the other types give only their name, such as
     * 'CANCEL'.
     */
    public String getErrorType() {
        return errorType == ErrorType.HTTP_ERROR ? (errorType + ":" + errorId + ":" + errorMsg) : errorType.toString();
    }

    public static ErrorResponse cancelError() {
        return new ErrorResponse(ErrorType.CANCEL);
    }

    /**
     * Decode, parse and process errors store the exception's toString(), or an empty message when
     * the exception is null.
     */
    public static ErrorResponse decodeError(Exception e) {
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.DECODE_ERROR);
        errorResponse.errorMsg = e != null ? e.toString() : "";
        return errorResponse;
    }

    public static ErrorResponse emptyError() {
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.EMPTY_ERROR);
        errorResponse.errorMsg = "Response is empty!";
        return errorResponse;
    }

    /**
     * The only factory that sets errorId.
     */
    public static ErrorResponse httpError(int errorId, String errorMsg) {
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.HTTP_ERROR);
        errorResponse.errorId = errorId;
        errorResponse.errorMsg = errorMsg;
        return errorResponse;
    }

    public static ErrorResponse parseError(Exception e) {
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.PARSE_ERROR);
        errorResponse.errorMsg = e != null ? e.toString() : "";
        return errorResponse;
    }

    public static ErrorResponse processError(Exception e) {
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.PROCESS_ERROR);
        errorResponse.errorMsg = e != null ? e.toString() : "";
        return errorResponse;
    }

    public enum ErrorType {
        UNKOWN_ERROR,
        HTTP_ERROR,
        EMPTY_ERROR,
        PARSE_ERROR,
        PROCESS_ERROR,
        CANCEL,
        DECODE_ERROR,
    }
}
