package wuba.zhaobiao.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments: each creates its model of type T and hears when its tab is selected.
 */
public abstract class BaseFragment<T> extends Fragment {

    protected T model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null: a fragment without a model returns null from createModel.
        model = createModel();
    }

    protected abstract T createModel();

    public abstract void OnFragmentSelectedChanged(boolean selected);
}
