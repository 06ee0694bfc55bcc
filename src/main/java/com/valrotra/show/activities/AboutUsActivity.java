/*
 * Shows the about screen with a back button and three entries. Contact us opens ContactUsActivity,
 * while terms of service and privacy policy open H5Activity with a URL and a title. Each link's
 * URL comes from the global config when it is set; otherwise it comes from an ApiPaths template
 * filled with the app language.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.show.model.GlobalConfig;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.ImageTextImage;

import unnamed.ApiPaths;
import unnamed.EditTextListeners;
import unnamed.ResourceUtils;

public class AboutUsActivity extends HandleActivity {

    private ImageText backButton;
    private ImageTextImage contactUsItem;
    private ImageTextImage termsItem;
    private ImageTextImage privacyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        backButton = (ImageText) findViewById(R.id.cl_aboutus_back);
        contactUsItem = (ImageTextImage) findViewById(R.id.cl_contact_us);
        termsItem = (ImageTextImage) findViewById(R.id.cl_terms_of_service);
        privacyItem = (ImageTextImage) findViewById(R.id.cl_privacy_policy);

        // Read once when the screen is created, and both click handlers use this snapshot. A null
        // config is treated the same as an unset URL.
        final GlobalConfig globalConfig = ConfigsManager.getInstance().getGlobalConfig();

        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        contactUsItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                postStartActivity(ContactUsActivity.class);
            }
        });

        termsItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                Log.i("AboutUsActivity", "terms of service excute");
                String userTermsUrl = null;
                if (globalConfig != null) {
                    userTermsUrl = globalConfig.getTermsUrl();
                }
                // A null or empty configured URL falls back to the template filled with
                // MyController.appLanguage.
                if (userTermsUrl == null || userTermsUrl.equals("")) {
                    userTermsUrl = ResourceUtils.replaceArgs(ApiPaths.userTermsUrlTemplate, MyController.appLanguage);
                }
                // The URL and title are staged under H5_URL and H5_TITLE before postStartActivity
                // opens H5Activity.
                putExtra("H5_URL", userTermsUrl);
                putExtra("H5_TITLE", ResourceUtils.getString(R.string.terms_of_service));
                postStartActivity(H5Activity.class);
            }
        });

        privacyItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {

            @Override
            public void onRelativeLayoutClick(View v) {
                String privacyUrl = null;
                if (globalConfig != null) {
                    privacyUrl = globalConfig.getPrivacyUrl();
                }
                // Same fallback rule as the terms entry, using the privacy template.
                if (privacyUrl == null || privacyUrl.equals("")) {
                    privacyUrl = ResourceUtils.replaceArgs(ApiPaths.privacyUrlTemplate, MyController.appLanguage);
                }
                // Same extra keys as the terms entry, with the privacy title.
                putExtra("H5_URL", privacyUrl);
                putExtra("H5_TITLE", ResourceUtils.getString(R.string.privacy_policy));
                postStartActivity(H5Activity.class);
                Log.i("AboutUsActivity", "privacy policy excute");
            }
        });
    }
}
