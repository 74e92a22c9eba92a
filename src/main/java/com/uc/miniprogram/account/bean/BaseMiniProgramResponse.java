package com.uc.miniprogram.account.bean;

/**
 * The envelope of the miniprogram server's answers: the payload under "data", or the server's failure
 * under "error".
 */
public class BaseMiniProgramResponse<D> {
    public static class Error {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    private D data;
    private Error error;

    public D getData() {
        return data;
    }

    public Error getError() {
        return error;
    }
}
