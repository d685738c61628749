/*
 * Fragment bound to GrabModel that keeps BaseFragment's resume behaviour, returns null from
 * createModel and does nothing when its selection changes.
 */
package wuba.zhaobiao.grab.fragment;

import wuba.zhaobiao.common.fragment.BaseFragment;
import wuba.zhaobiao.grab.model.GrabModel;

public class GrabTestFragment extends BaseFragment<GrabModel> {


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected GrabModel createModel() {
        return null;
    }

    @Override
    public void OnFragmentSelectedChanged(boolean selected) {

    }
}
