package com.torvidor.commonlib.test;

import java.lang.reflect.ParameterizedType;

/**
 * Finds entities of type T through EntityManager. T is read from the subclass's generic
 * superclass, so a subclass must bind it (as TestT does with User).
 */
public class TestTT<T> {

    private final EntityManager entityManager = new EntityManager();
    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public TestTT() {
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    public T find(int primaryKey) {
        return (T) entityManager.find(entityClass, primaryKey);
    }
}
