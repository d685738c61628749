/*
 * Empty class used as the type argument that TestT passes to TestTT.
 */
package com.torvidor.commonlib.test;

class User {
}
