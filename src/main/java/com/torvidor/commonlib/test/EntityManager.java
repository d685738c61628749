/*
 * find ignores both of its arguments and returns a new plain Object.
 */
package com.torvidor.commonlib.test;

class EntityManager {
    public Object find(Class entityClass, int primaryKey) {
        return new Object();
        
    }
}
