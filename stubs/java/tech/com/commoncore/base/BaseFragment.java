// Stand-in for the commoncore library's BaseFragment: inflates the content layout, runs initView,
// shows a loading dialog and keeps the fragment on the event bus while attached.
package tech.com.commoncore.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vise.xsnow.event.BusManager;

import tech.com.commoncore.app.FastManager;

public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    protected View mContentView;
    private Dialog mLoading;

    public abstract int getContentLayout();

    public abstract void initView(Bundle savedInstanceState);

    View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BusManager.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = createView(inflater, container);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        hideLoading();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            mLoading = FastManager.getInstance().getLoadingDialog().createLoadingDialog(activity, msg);
            mLoading.show();
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    public void onDetach() {
        hideLoading();
        BusManager.getBus().unregister(this);
        super.onDetach();
    }
}
