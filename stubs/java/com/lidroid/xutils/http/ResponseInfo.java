// Stand-in for xUtils 2 ResponseInfo: the decoded body of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
