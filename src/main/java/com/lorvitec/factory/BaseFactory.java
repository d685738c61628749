package com.lorvitec.factory;

/**
 * 用于封装创建对象的逻辑
 */
public class BaseFactory{

    // 定义一个创建具体商品对象的工厂方法
    protected static <T> T makeProduct(Class<T> c) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // c 的全名称  通过 newInstance()来创建对象 返回的是这个具体商品，这里的返回使用了多态。
        return (T) Class.forName(c.getName()).newInstance();

    }

}
