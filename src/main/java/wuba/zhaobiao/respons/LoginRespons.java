package wuba.zhaobiao.respons;

/**
 * Login response passed to NetCallBack.
 */
public class LoginRespons {
}
