// Stand-in for xUtils 2 com.lidroid.xutils.exception.HttpException (not served by any registry);
// only named in downloadListener's signature.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
}
