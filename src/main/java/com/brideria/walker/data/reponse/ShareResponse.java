/*
 * Carries the server's code and share data; Gson fills it from JSON, and ShareApi also builds one
 * directly for a failed call.
 */
package com.brideria.walker.data.reponse;

import com.brideria.walker.data.ShareData;

public class ShareResponse {

    private String code;
    private ShareData data;

    public ShareResponse(String code, ShareData data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public ShareData getData() {
        return data;
    }
}
