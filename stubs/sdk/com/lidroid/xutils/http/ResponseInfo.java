// Stand-in for xUtils 2 com.lidroid.xutils.http.ResponseInfo<T> (not served by any registry);
// only named in HttpRequestCallBack's signature.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
