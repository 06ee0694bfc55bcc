/*
 * Base activity that applies the app theme, sets up the shared image loader once per process, and
 * locks the screen to portrait on each resume. It forwards its lifecycle callbacks and activity
 * results to ShowPlatform. Subclasses may hook in through beforeCreate, which runs ahead of
 * theming, and may override getPresenter.
 */
package com.valrotra.lib.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.valrotra.show.R;

import unnamed.ActivityController;
import unnamed.ShowPlatform;

public abstract class  BaseFragmentActivity extends FragmentActivity{
    /**
     * Static, so the first onCreate of any subclass initializes the image loader and later
     * activities skip it; it resets only when the process restarts.
     */
    private static boolean initialized=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        beforeCreate();
        // The theme is applied before super.onCreate so the window is built with it.
        setTheme(R.style.AppBaseTheme_Activity);
        super.onCreate(savedInstanceState);
        if(!initialized) {
            initImageLoader();
            initialized=true;
        }
    }
    public void beforeCreate(){

    }
    /**
     * Builds the global image-loader setup: six loader threads at priority 4 (NORM_PRIORITY 5
     * minus 1) and a first-in first-out queue. Images are kept in memory and on disk, and decoded
     * images in memory are capped at 480 by 800 pixels. It uses a 2 MB LRU memory cache (2 * 1024
     * * 1024 = 2,097,152 bytes).
     */
    private void initImageLoader(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // max width, max height
                .threadPoolSize(6)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileCount(100)
                .diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * Returns null here; callers must handle null unless the subclass overrides it.
     */
    public ActivityController getPresenter(){return null;}

    @Override
    protected void onPause() {
        super.onPause();
        ShowPlatform.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowPlatform.onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShowPlatform.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShowPlatform.onStop(this);
    }
    @Override
    protected void onResume(){
        // Portrait is requested before super.onResume on every resume, so any orientation change
        // made elsewhere is reset.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        ShowPlatform.onResume(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShowPlatform.onActivityResult(this, requestCode, resultCode, data);
    }
}
