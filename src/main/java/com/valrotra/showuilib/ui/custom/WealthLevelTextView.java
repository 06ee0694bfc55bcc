/*
 * Shows a wealth level as a number over a tier icon, using one of two variants inflated from
 * cl_wealthlevel_text: small or big, chosen once at construction by the use_big_bg attribute. init
 * hides the unused variant, and setWealthLevel then writes only to the views of the visible one,
 * picking the icon through getLevelIcon with the same flag.
 */
package com.valrotra.showuilib.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public class WealthLevelTextView extends RelativeLayout {

    private TextView levelText;

    /**
     * Returns the small-variant label even when the big variant is the one on screen.
     */
    public TextView getText(){
        return levelText;
    }

    private ImageView levelBg;

    /**
     * Fixed at construction; both setWealthLevel and getLevelIcon read it to choose between the
     * two view sets and the two icon sizes.
     */
    private boolean useBigBg;

    private TextView bigLevelText;

    private ImageView bigLevelBg;

    private View rootView;

    public WealthLevelTextView(Context context) {//只引用第一个构造方法，第二个构造方法才会在xml中使用到
        super(context);
        init(context, null);
    }

    public WealthLevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        rootView = LayoutInflater.from(context).inflate(R.layout.cl_wealthlevel_text,
                this, true);

        levelText = (TextView) findViewById(R.id.tv_treasureLevel);

        levelBg = (ImageView) findViewById(R.id.iv_treasureLevel_bg);

        bigLevelText = (TextView) findViewById(R.id.tv_treasureLevel_big);

        bigLevelBg = (ImageView) findViewById(R.id.iv_treasureLevel_bg_big);

        View smallUi = findViewById(R.id.rl_small_ui);

        View bigUi = findViewById(R.id.rl_big_ui);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.WealthLevelTextView);

        // Falls back to false, the small variant, when the attribute is not given, as with the
        // one-argument constructor.
        useBigBg = array.getBoolean(R.styleable.WealthLevelTextView_use_big_bg, false);
        array.recycle();

        if (useBigBg) {

            bigUi.setVisibility(VISIBLE);

            smallUi.setVisibility(GONE);

        } else {

            bigUi.setVisibility(GONE);

            smallUi.setVisibility(VISIBLE);

        }

    }

    public void setWealthLevel(int wealth) {

        // Example: wealth 33 with the big variant gives icon_diamond_big and the text "33".
        int imageId = getLevelIcon(wealth);

        if (useBigBg) {

            if (imageId != 0) {

                bigLevelBg.setImageResource(imageId);
            }

            bigLevelText.setText(wealth + "");

        } else {

            if (imageId != 0) {

                levelBg.setImageResource(imageId);
            }

            levelText.setText(wealth + "");
        }

    }

    public int getLevelIcon(int wealth) {

        // Tiers: up to 10 star, 11 to 21 moon, 22 to 32 sun, 33 to 44 diamond, 45 and above crown;
        // zero and negative values fall in the star tier. The last two branches return the same
        // crown icon.
        if (wealth <= 10) {

            return useBigBg ? R.drawable.icon_star_big
                    : R.drawable.icon_star;

        } else if (10 < wealth && wealth <= 21) {

            return useBigBg ? R.drawable.icon_moon_big
                    : R.drawable.icon_moon;

        } else if (21 < wealth && wealth <= 32) {

            return useBigBg ? R.drawable.icon_sun_big
                    : R.drawable.icon_sun;

        } else if (32 < wealth && wealth <= 44) {

            return useBigBg ? R.drawable.icon_diamond_big
                    : R.drawable.icon_diamond;

        } else if (44 < wealth && wealth <= 60) {

            return useBigBg ? R.drawable.icon_crown_big
                    : R.drawable.icon_crown;

        } else if (wealth > 60) {

            return useBigBg ? R.drawable.icon_crown_big
                    : R.drawable.icon_crown;
        }
        return 0;
    }

}
