package com.galvivo.v1;

/**
 * The result handed to a listener: Success with error code 0, or a failure's code.
 */
public class ResultAPI {
    public enum Code {
        Success,
        PromotionShareFailed
    }

    public final int errorCode;
    public final Code code;

    public ResultAPI() {
        this(0, Code.Success);
    }

    public ResultAPI(int errorCode, Code code) {
        this.errorCode = errorCode;
        this.code = code;
    }

    @Override
    public String toString() {
        return code + " (" + errorCode + ")";
    }
}
