/*
 * Empty class in the order activity package, declaring no members.
 */
package wuba.zhaobiao.order.activity;

public class test {

}
