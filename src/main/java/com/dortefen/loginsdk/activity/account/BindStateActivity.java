package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Profile / bind-state page (operate 13): hosts BindStateFragment.
 */
public class BindStateActivity extends FragmentActivity {

    private BindStateFragment fragment;

    /**
     * Lets the hosted fragment handle back first; true means it consumed the press.
     */
    interface OnBackPressedListener {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new BindStateFragment();
        // The fragment reads its options (e.g. "defaultHeadId") from its arguments.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args == null ? new Bundle() : args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the fragment started itself come back through super; the WeChat request is
        // started with this activity and is handed on here.
        if ((requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
