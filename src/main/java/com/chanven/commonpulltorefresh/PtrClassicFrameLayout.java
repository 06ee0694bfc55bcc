/*
 * Sets up a pull-to-refresh frame layout that installs a PtrClassicDefaultHeader from each of its
 * three constructors. Each constructor builds the base layout, then creates the header, sets it as
 * the header view and registers it through addPtrUIHandler. The two setters pass last-update
 * settings through to that header.
 */
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * Runs after the super constructor returns, so getContext() is ready. The same header object
     * serves both as the header view and as a registered UI handler.
     */
    private void initHeader() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    /**
     * Specify the last update time by this key string
     */
    public void setLastUpdateTimeKey(String key) {
        // This guard makes the call a no-op while header is still unset.
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    /**
     * Using an object to specify the last update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }
}
