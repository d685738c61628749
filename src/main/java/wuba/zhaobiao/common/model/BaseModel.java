/*
 * Generic base class over a type T that declares no fields or methods.
 */
package wuba.zhaobiao.common.model;

public class BaseModel<T>{

}
