// Stand-in for the commoncore library's BaseTitleFragment: a BaseFragment whose view is a title
// bar above the content layout; setTitleBar runs before initView.
package tech.com.commoncore.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aries.ui.view.title.TitleBarView;

public abstract class BaseTitleFragment extends BaseFragment {

    public abstract void setTitleBar(TitleBarView titleBar);

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        TitleBarView titleBar = new TitleBarView(mContext);
        mContentView = BaseTitleActivity.titleRoot(mContext, titleBar, inflater.inflate(getContentLayout(), container, false));
        setTitleBar(titleBar);
        return mContentView;
    }
}
