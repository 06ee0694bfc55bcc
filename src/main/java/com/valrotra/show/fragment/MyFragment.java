/*
 * Shows the signed-in user's profile page: avatar, nickname, id, coin and petal balances, and
 * wealth level with its icon and description. It also shows unread badges and a switch that stores
 * whether live rooms open in 2D. refreshUserInfo paints everything from the user cached in
 * MyController. fetchUserInfo then asks the server for fresh data, hands it to
 * MyController.userCenter and paints again. Building the view runs only the cached paint;
 * onResume, and being shown again after being hidden, run the paint and then the fetch. Each list
 * row opens its activity and logs an analytics event.
 */
package com.valrotra.show.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.activities.ConsumingRecordsActivity;
import com.valrotra.show.activities.EditProfileActivity;
import com.valrotra.show.activities.MessageDetailActivity;
import com.valrotra.show.activities.MyTaskActivity;
import com.valrotra.show.activities.MyXhCoinActivity;
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.show.activities.WealthLevelActivity;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.widget.SwitchButton;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.ImageTextImage;
import com.valrotra.showuilib.ui.custom.RoundImageView;

import java.io.File;

import unnamed.ApiUrls;
import unnamed.EditTextListeners;
import unnamed.UserInfoRequest;
import unnamed.SimpleLog;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;

public class MyFragment extends XFragment implements CompoundButton.OnCheckedChangeListener{

    private static final String userIdLabel = "小花号:";
    private static final String coinLabel = "小花币  ";
    /**
     * Label sent in the petals analytics event; tapping the petals row opens nothing.
     */
    private static final String petalLabel = "花瓣值  ";

    /**
     * One shared instance, created when the class loads; getInstance returns this same object.
     */
    public static MyFragment instance = new MyFragment();
    public static boolean isReady = false;
    /**
     * Set to false after each successful user-info fetch.
     */
    public static boolean refreshNeeded = false;
    public static MyFragment getInstance() {
        return instance;
    }

    private TextView nicknameView;
    private TextView idView;
    private TextView wealthLevelView;
    private TextView wealthLevelDescView;

    private ImageView wealthLevelBgView;
    private LinearLayout personalArrowLayout;
    private ImageTextImage accountItem;
    private ImageTextImage wealthLevelItem;
    private ImageTextImage consumeRecordsItem,settingItem,taskItem,messageItem;
    private RoundImageView avatarImage;
    private RelativeLayout editProfileLayout;
    private ImageText liveHeadDisplayer;
    private SwitchButton vrModeSwitch;

    private ImageView newMsgBadge;
    private ImageView newTaskBadge;
    private ImageTextImage petalsItem;

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.fragment_my, null);
        nicknameView = (TextView) view.findViewById(R.id.tv_personal_center_nickname);
        idView = (TextView) view.findViewById(R.id.tv_personal_center_id);
        personalArrowLayout = (LinearLayout) view.findViewById(R.id.ll_personal_arrow);
        accountItem = (ImageTextImage) view.findViewById(R.id.my_account);
        petalsItem = (ImageTextImage) view.findViewById(R.id.cl_petals);
        settingItem = (ImageTextImage) view.findViewById(R.id.cl_setting);
        editProfileLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_profile);
        avatarImage = (RoundImageView) view.findViewById(R.id.ri_head);
        vrModeSwitch = (SwitchButton) view.findViewById(R.id.sw_btn_entervr_mode);
        // The saved value is restored before the listener is set, so restoring it logs no event.
        vrModeSwitch.setChecked(SdkConfigStore.getBoolean("enter_2d_room"));
        vrModeSwitch.setOnCheckedChangeListener(this);

        liveHeadDisplayer = (ImageText) view.findViewById(R.id.fragment_live_head);
        wealthLevelView = (TextView) view.findViewById(R.id.tv_personal_wealth_level);
        wealthLevelDescView = (TextView) view.findViewById(R.id.tv_personal_wealth_level_desc);
        wealthLevelBgView = (ImageView) view.findViewById(R.id.iv_wealth_leve_bg);
        wealthLevelItem = (ImageTextImage) view.findViewById(R.id.my_wealth_level);
        // Each row below starts its activity through BaseActivity.postStartActivity, then logs an
        // event built from TDConstants.MY and the row's label.
        wealthLevelItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View relativeLayout) {
                BaseActivity.postStartActivity(WealthLevelActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.my_grade)));
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For users from a third-party app the avatar tap is ignored, so the profile
                // editor can't be opened from here.
                if (!UserAuthManager.isUserFormThirdPartApp()) {
                    BaseActivity.postStartActivity(EditProfileActivity.class);
                    VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.head_portrait)));
                }
            }
        });
        accountItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(MyXhCoinActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.personal_account_balance)));
            }
        });

        // Only logs the event; no activity is started for petals.
        petalsItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                // 埋点
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, petalLabel));
            }
        });

        consumeRecordsItem = (ImageTextImage) view.findViewById(R.id.consume_records);
        consumeRecordsItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ConsumingRecordsActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.my_consume_records)));
            }
        });

        settingItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(SettingsActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.personal_settings)));
            }
        });
        taskItem = (ImageTextImage) view.findViewById(R.id.cl_my_task);
        taskItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(MyTaskActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.my_tasks)));
            }
        });
        messageItem = (ImageTextImage) view.findViewById(R.id.cl_mymsg);
        messageItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(MessageDetailActivity.class);
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, ResourceUtils.getString(R.string.personal_mymsg)));
            }
        });

        newMsgBadge = (ImageView) view.findViewById(R.id.iv_new_msg);
        newTaskBadge = (ImageView) view.findViewById(R.id.iv_new_task);
        // First paint comes from the cached user; onResume follows it with a network fetch.
        refreshUserInfo();
        return view;
    }

    /**
     * Reads only the cached active user. With no user signed in it changes nothing, and every view
     * keeps what it already shows.
     */
    private void refreshUserInfo() {
        User user = MyController.baiscData.getActiveUser();
        // A user with no picture leaves the avatar untouched, so any earlier image stays.
        if (user != null && !TextUtils.isEmpty(user.getPic())) {
            String headImageUri = null;
            // Paths starting with "http" are used as they are; others are appended to the web base
            // URL, so "/upload/a.jpg" becomes the base URL followed by "/upload/a.jpg".
            if (user.getPic().startsWith("http")) {
                headImageUri = user.getPic();
            } else {
                headImageUri = ApiUrls.getWebBaseUrl() + user.getPic();
            }
            SimpleLog.info("tag", "headImageUri--->" + headImageUri);

            // After a local profile edit (hasModify is "yes"), the avatar is decoded from the file
            // saved at localPath. If that file no longer exists, it falls back to loading from the
            // URL.
            if (SdkConfigStore.getStringOrDefault(context,"hasModify","").equals("yes")){
                if (new File(SdkConfigStore.getStringOrDefault(context,"localPath","")).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(SdkConfigStore.getStringOrDefault(context, "localPath", ""));
                    avatarImage.setImageBitmap(bitmap);
                }else {
                    ImageLoader.getInstance().displayImage(headImageUri, avatarImage);
                }
            }else {
                ImageLoader.getInstance().displayImage(headImageUri, avatarImage);
            }
        }

        if (user != null) {
            nicknameView.setText(user.getNickName());

            idView.setText(ResourceUtils.getString(R.string.my_userid_prefix) + user.getUserId());
            accountItem.setTextContent(ResourceUtils.getString(R.string.my_xh_coin_prefix) + user.getRemainCoins());
            petalsItem.setTextContent(ResourceUtils.getString(R.string.my_petals_prefix) + user.getPetalNumber());

            wealthLevelView.setText(user.getWealthLevel());

            // -1 marks an unknown level. A non-numeric level, or a literal "-1", leaves the icon
            // and description as they were, though the level text above is still set.
            int wealthLevelVal = -1;
            try {
                wealthLevelVal = Integer.parseInt(user.getWealthLevel());
            } catch (Exception e) {}

            if (wealthLevelVal != -1) {
                wealthLevelBgView.setImageResource(getWealthLevelIconRes(wealthLevelVal));
                wealthLevelDescView.setText(getWealthLevelTextRes(wealthLevelVal));
            }

            // Uses INVISIBLE rather than GONE, so a hidden badge keeps its space in the layout.
            newMsgBadge.setVisibility(user.getMessageUnReadCount() == 0 ? View.INVISIBLE : View.VISIBLE);
            newTaskBadge.setVisibility(user.getTaskUnreadCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Maps a level to its title string: one shared title for 10 and below, one each for 11 through
     * 25, and one for 26 and up. Example: 3 gives wealth_level_1, 20 gives wealth_level_20 and 40
     * gives wealth_level_26.
     */
    private int getWealthLevelTextRes(int level) {
        int result = 0;
        if (level <= 10) {
            result = R.string.wealth_level_1;
        } else if(level == 11) {
            result = R.string.wealth_level_11;
        } else if(level == 12) {
            result = R.string.wealth_level_12;
        } else if(level == 13) {
            result = R.string.wealth_level_13;
        } else if(level == 14) {
            result = R.string.wealth_level_14;
        } else if(level == 15) {
            result = R.string.wealth_level_15;
        } else if(level == 16) {
            result = R.string.wealth_level_16;
        } else if(level == 17) {
            result = R.string.wealth_level_17;
        } else if(level == 18) {
            result = R.string.wealth_level_18;
        } else if(level == 19) {
            result = R.string.wealth_level_19;
        } else if(level == 20) {
            result = R.string.wealth_level_20;
        } else if(level == 21) {
            result = R.string.wealth_level_21;
        } else if(level == 22) {
            result = R.string.wealth_level_22;
        } else if(level == 23) {
            result = R.string.wealth_level_23;
        } else if(level == 24) {
            result = R.string.wealth_level_24;
        } else if(level == 25) {
            result = R.string.wealth_level_25;
        } else if (level >= 26) {
            result = R.string.wealth_level_26;
        }

        return result;
    }

    /**
     * Groups levels into five icons: up to 10, 11 to 17, 18 to 21, 22 to 24, and 25 and up.
     * Example: 20 falls in 18 to 21 and gets rank_anchor_level_three, while 25 gets
     * rank_anchor_level_five.
     */
    private int getWealthLevelIconRes(int level) {
        int result = 0;
        if (level <= 10) {
            result = R.drawable.rank_anchor_level_one;
        } else if (level > 10 && level <= 17) {
            result = R.drawable.rank_anchor_level_two;
        } else if (level > 17 && level <= 21) {
            result = R.drawable.rank_anchor_level_three;
        } else if (level > 21 && level <= 24) {
            result = R.drawable.rank_anchor_level_four;
        } else if (level >= 25) {
            result = R.drawable.rank_anchor_level_five;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MyFragment", "MyFragment...1");
        // Paints the cached values at once, so they show while the request below runs.
        refreshUserInfo();
        // Asks for a new layout pass after the texts and images have changed.
        getView().requestLayout();
        fetchUserInfo();
    }

    /**
     * Sends a request only when a user is signed in. On success the "data" field is parsed into a
     * User, handed to MyController.userCenter, and the page is repainted from the cache. A null
     * parse or a failed request leaves the page as it was. Exceptions thrown while building or
     * sending the request are logged and swallowed.
     */
    private void fetchUserInfo() {
        Log.e("MyFragment", "======Update UserInfo  by net");
        try {
            User activeUser = MyController.baiscData.getActiveUser();
            if (activeUser != null) {
                final UserInfoRequest userInfoRequest = new UserInfoRequest() {
                    @Override
                    protected void onSuccess(Result msg) {
                        String data = msg.getJsonData().getString("data");
                        User dataUserInfo = JSON.parseObject(data, User.class);
                        if (dataUserInfo != null) {
                            MyController.userCenter.notifyUserInfo(dataUserInfo);
                            refreshUserInfo();
                            refreshNeeded = false;
                        }
                    }

                    @Override
                    protected void onFailed(int code, String msg) { }
                };
                // No progress dialog is shown for this background refresh.
                userInfoRequest.enableProgressDialog(false);
                userInfoRequest.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MyFragment", "UserInfoRequest failed ");
        }
    }

    /**
     * onResume does not run when a transaction only shows or hides the fragment. So becoming
     * visible again repeats the same paint and fetch here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("MyFragment", "========>onHiddenChanged:" + hidden);
        if (!hidden) {
            refreshUserInfo();
            fetchUserInfo();
        }
    }

    /**
     * Saves the switch state under "enter_2d_room", which createContentView reads back, and logs
     * whether 2D or 3D was chosen; checked means 2D.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SdkConfigStore.putBoolean("enter_2d_room", isChecked);
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.SET_ENTER_LIVE_ROOM_MODE, isChecked ? TDConstants.LIVE_ROOM_2D : TDConstants.LIVE_ROOM_3D));
    }
}
