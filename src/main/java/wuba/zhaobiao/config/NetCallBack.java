/*
 * Callback interface whose one method, onRespons, delivers a LoginRespons whatever T is.
 */
package wuba.zhaobiao.config;

import wuba.zhaobiao.respons.LoginRespons;

public interface NetCallBack<T> {
    public void onRespons(LoginRespons respons);
}
