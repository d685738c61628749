// Stand-in for the QQ Connect SDK's IUiListener (com.tencent.tauth): receives the sign-in reply.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
}
