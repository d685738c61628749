/*
 * Listener that is told when the network disconnects or connects.
 */
package com.lorvitec.netmodel;

public interface INetStateChangedListener {
    public void NetDisConnected();

    public void NetConnected();
}
