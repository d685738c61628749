/*
 * Empty class in the message activity package, declaring no members.
 */
package wuba.zhaobiao.message.activity;

public class test {

}
