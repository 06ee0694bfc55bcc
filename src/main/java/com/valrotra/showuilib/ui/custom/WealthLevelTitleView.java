/*
 * Title view for a wealth level, inflated from cl_wealthlevel_text2, that shows the level number,
 * a tier image and a description string for that level. setWealthLevel maps the level through
 * getLevelIcon and getLevelDesc, which use different bands, so one tier image covers several
 * descriptions. Only the two-argument constructor inflates the layout and looks up the views.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public class WealthLevelTitleView extends RelativeLayout {

	private ImageView levelBg;
    private TextView levelText;
    private TextView levelDescText;

	private View rootView;

	public WealthLevelTitleView(Context context) {// 只引用第一个构造方法，第二个构造方法才会在xml中使用到
		super(context);

	}

	public WealthLevelTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		rootView = LayoutInflater.from(context).inflate(R.layout.cl_wealthlevel_text2,
				this, true);

		levelBg = (ImageView) findViewById(R.id.iv_treasureLevel_bg);
        levelText = (TextView) findViewById(R.id.tv_personal_wealth_level);
        levelDescText = (TextView) findViewById(R.id.tv_personal_wealth_level_desc);

	}

	public void setWealthLevel(int wealth) {
		// Example: wealth 23 gives user_treasure_level_4th and user_wealth_level_23.
		int imageId = getLevelIcon(wealth);

		if (imageId != 0) {
			levelBg.setImageResource(imageId);
		}
		levelText.setText(wealth + "");
        // The int overload of setText treats the value as a string resource id.
        levelDescText.setText(getLevelDesc(wealth));
	}

	/**
	 * Levels up to 10 share user_wealth_level_1, 11 to 25 each have their own string, and 26 or
	 * more share user_wealth_level_26; every int lands in one branch.
	 */
	private int getLevelDesc(int wealth) {
		int result = 0;

		if (wealth <= 10) {
			result = R.string.user_wealth_level_1;
		} else if (wealth == 11) {
			result = R.string.user_wealth_level_11;
		} else if (wealth == 12) {
			result = R.string.user_wealth_level_12;
		} else if (wealth == 13) {
			result = R.string.user_wealth_level_13;
		} else if (wealth == 14) {
			result = R.string.user_wealth_level_14;
		} else if (wealth == 15) {
			result = R.string.user_wealth_level_15;
		} else if (wealth == 16) {
			result = R.string.user_wealth_level_16;
		} else if (wealth == 17) {
			result = R.string.user_wealth_level_17;
		} else if (wealth == 18) {
			result = R.string.user_wealth_level_18;
		} else if (wealth == 19) {
			result = R.string.user_wealth_level_19;
		} else if (wealth == 20) {
			result = R.string.user_wealth_level_20;
		} else if (wealth == 21) {
			result = R.string.user_wealth_level_21;
		} else if (wealth == 22) {
			result = R.string.user_wealth_level_22;
		} else if (wealth == 23) {
			result = R.string.user_wealth_level_23;
		} else if (wealth == 24) {
			result = R.string.user_wealth_level_24;
		} else if (wealth == 25) {
			result = R.string.user_wealth_level_25;
		} else if (wealth >= 26) {
			result = R.string.user_wealth_level_26;
		}

		return result;
	}
    /**
     * Bands: up to 10 first, 11 to 17 second, 18 to 21 third, 22 to 24 fourth, 25 and above fifth
     * image.
     */
    public int getLevelIcon(int wealth) {
    	int result = 0;
		if (wealth <= 10) {
			result = R.drawable.user_treasure_level_1st;
		} else if (wealth > 10 && wealth <= 17) {
			result = R.drawable.user_treasure_level_2nd;
		} else if (wealth > 17 && wealth <= 21) {
			result = R.drawable.user_treasure_level_3rd;
		} else if (wealth > 21 && wealth <= 24) {
			result = R.drawable.user_treasure_level_4th;
		} else if (wealth >= 25) {
			result = R.drawable.user_treasure_level_5th;
		}
		return result;
    }

}
