/*
 * Entry point that creates a TestT and calls its inherited find with key 123.
 */
package com.torvidor.commonlib.test;

public class TestT extends TestTT<User> {

	public static void main(String[] args) {
		
		TestT tt = new TestT();
		tt.find(123);

	}

}
