/*
 * Thrown for an HTTP 401 answer. Because it is an IOException, IOException handlers catch it too.
 */
package com.welsazo.framework.util;

import java.io.IOException;

/**
 * 登录凭证过期（服务器返回401）。
 */
public class TokenExpireException extends IOException {

    public TokenExpireException(String message) {
        super(message);
    }
}
