package wuba.zhaobiao.grab.model;

/**
 * Model of the grab (bid list) tab.
 */
public class GrabModel {
}
