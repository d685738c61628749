/*
 * When the social bind controller reports it has finished, this reloads the fragment's bind
 * information so the screen shows the new state.
 */
package com.dortefen.loginsdk.activity.account;

class RefreshCallback implements SocialBindController.OnFinishListener {
    final BindStateFragment fragment;

    RefreshCallback(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.loadBindInfo();
    }
}
