/*
 * An immutable value: type, error code and login code are set once in the constructor and only
 * read afterwards.
 */
package com.brideria.walker.wxapi;

/** A WeChat result for the account screens: type 1 is a login (with its code), type 2 a share. */
public class WeiXin {

    private final int type;
    private final int errCode;
    private final String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
