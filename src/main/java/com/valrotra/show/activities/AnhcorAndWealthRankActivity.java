/*
 * Shows two ranking tabs over one container and switches between two
 * AnchorAndWealthRankFrameFragment instances built with arguments 1 and 2. Tapping a tab shows its
 * fragment and recolours both labels: the active one turns white and the other #4F98A8. The anchor
 * tab is selected at start, and back closes the screen.
 */
package com.valrotra.show.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valrotra.show.R;
import com.valrotra.show.fragment.AnchorAndWealthRankFrameFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;
import unnamed.FragmentSwitcher;

public class AnhcorAndWealthRankActivity extends HandleFragmentActivity implements View.OnClickListener {

    private static final String TAG = "RankActivity";
    private TextView anchorRankTab;
    private TextView wealthRankTab;
    private ImageText titleBar;
    /**
     * Created in initFragments, so the select methods work only after initViews has run.
     */
    private FragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        initViews();
    }

    private void initViews() {
        anchorRankTab = (TextView) findViewById(R.id.tv_anchor_rank);
        wealthRankTab = (TextView) findViewById(R.id.tv_wealth_rank);

        anchorRankTab.setOnClickListener(this);
        wealthRankTab.setOnClickListener(this);

        titleBar = (ImageText) findViewById(R.id.cl_rank_title);

        titleBar.setOnImageClickListener(new EditTextListeners.ImageClickListener() {

            @Override
            public void onImageClick(View v) {
                finish();
            }
        });


        initFragments();
    }


    private void initFragments() {

        // The add order fixes the indices used by showFragment: the argument-1 fragment is index 0
        // and the argument-2 fragment is index 1.
        fragmentSwitcher = new FragmentSwitcher(this, R.id.fl_fragment_container)
                .addFragment(new AnchorAndWealthRankFrameFragment(1))
                .addFragment(new AnchorAndWealthRankFrameFragment(2))
                .commit();

        // Starts on the anchor tab, so one fragment and one highlighted label are visible from the
        // start.
        selectAnchorRank();
    }

    @Override
    public void onClick(View v) {
        // Only the two tab ids are handled; any other click is ignored.
        if (v.getId() == R.id.tv_anchor_rank) {
            selectAnchorRank();
        } else if (v.getId() == R.id.tv_wealth_rank) {
            selectWealthRank();
        }
    }

    private void selectWealthRank() {

        fragmentSwitcher.showFragment(1);

        anchorRankTab.setTextColor(Color.parseColor("#4F98A8"));
        wealthRankTab.setTextColor(Color.WHITE);
    }

    private void selectAnchorRank() {

        fragmentSwitcher.showFragment(0);

        anchorRankTab.setTextColor(Color.WHITE);
        wealthRankTab.setTextColor(Color.parseColor("#4F98A8"));
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "======onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e(TAG, "======onRestoreInstanceState");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the event; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
