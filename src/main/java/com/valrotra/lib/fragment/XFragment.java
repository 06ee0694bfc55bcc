/*
 * Fragment base that prepares a loading view beside the content view that subclasses build, then
 * removes that loading view with an exit animation, either at once or one second later. The
 * loading view is inflated detached in onCreateView, so removal only has an effect after something
 * adds it to a view group.
 */
package com.valrotra.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;


/**
 * 带加载视图的 Fragment，内容加载后延迟移除加载视图
 */
public abstract class XFragment extends Fragment {

    private View loadingView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("XFragment","onCreateView");
        // Set here, so context and loadingView stay null until onCreateView has run.
        context = getContext();
        loadingView = View.inflate(context, R.layout.fragment_loading, null);
        return createContentView();
    }
    protected abstract View createContentView();
    /**
     * Removes at once; if onCreateView has not run yet, loadingView is null and this throws
     * NullPointerException.
     */
    protected void removeLoadingView() {
        ViewGroup viewGroup = (ViewGroup) loadingView.getParent();
        if (null != viewGroup){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_finish_out);
            loadingView.setAnimation(animation);
            viewGroup.removeView(loadingView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("XFragment", "onPause " + getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("XFragment", "onResume " + getClass().getSimpleName());
    }

    /**
     * 隐藏加载中的 progress
     */
    public void removeLoadingViewDelayed() {
        Log.i("XFragment","onLoadView "+getClass().getSimpleName());
        // Runs 1000 ms later; by then the view may already have been removed, in which case the
        // parent check makes this a no-op.
        MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup viewGroup = (ViewGroup) loadingView.getParent();
                    if (null != viewGroup) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_finish_out);
                        loadingView.setAnimation(animation);
                        viewGroup.removeView(loadingView);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    /**
     * 子类重写 加载完成
     */
    public void onLoadFinished() {

    }
}
