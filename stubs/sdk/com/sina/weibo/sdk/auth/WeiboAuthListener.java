// Stand-in for the Sina Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth): receives the sign-in reply.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);
}
