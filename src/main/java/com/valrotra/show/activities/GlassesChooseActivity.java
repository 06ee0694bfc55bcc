/*
 * Lets the user choose a VR glasses profile from a server list and stores that profile's parameter
 * file at a fixed path on external storage. The list comes from a CardBoardInfosRequest and
 * replaces glassesParams on the main thread. The adapter shows the list and marks the entry whose
 * name matches the saved glass name. Tapping a row that is not selected asks for confirmation and
 * then downloads the file on a background thread. On success the download URL and glass name are
 * saved in preferences and the rows are redrawn. At start, a previously chosen URL is downloaded
 * again if the parameter file is missing.
 */
package com.valrotra.show.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.GlassesParams;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.ApiUrls;
import unnamed.EditTextListeners;
import unnamed.SimpleLog;
import unnamed.ResourceUtils;
import unnamed.CardBoardInfosRequest;

public class GlassesChooseActivity extends HandleActivity implements View.OnClickListener {
    private ImageText backButton;
    /**
     * Preference key for the full download URL of the chosen profile. loadSavedGlass reads it to
     * restore the file.
     */
    private static final String glassSelectedTagKey = "glass_selected_tag";
    /**
     * Preference key for the display name of the chosen profile. isGlassSelected compares rows
     * against it by name.
     */
    private static final String currentGlassNameKey = "current_glass_name";
    private static final String logTag = GlassesChooseActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private GlassesAdapter adapter;
    /**
     * Starts empty, so no rows show until the server list arrives. loadGlassList replaces this
     * list rather than adding to it.
     */
    private List<GlassesParams> glassesParams = new ArrayList<>();
    /**
     * Every download writes to this one path, so a new choice overwrites the previous parameters.
     */
    private static final String deviceParamsPath = Environment.getExternalStorageDirectory() + "/Cardboard/current_device_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glasses_choose);
        // Both loads start before the views are set up. Their callbacks use adapter, which is
        // assigned further down in this method.
        loadGlassList();
        loadSavedGlass();
        backButton = (ImageText) findViewById(R.id.cl_glass_back);
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.glasses_choose_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed in as the row click listener, so every row tap reaches onClick.
        adapter = new GlassesAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 如果上次下载过VR眼镜参数，需要加载。
     */
    private void loadSavedGlass() {
        String glassConfigUrl = MyController.preferences.getString(glassSelectedTagKey);
        // Downloads again only when a URL was saved and the parameter file is missing. An existing
        // file is left as it is.
        if (glassConfigUrl != null && !glassConfigUrl.isEmpty() && !deviceParamsExist()) {
            applyGlassConfig(glassConfigUrl);
        }
    }

    private boolean deviceParamsExist() {
        return new File(deviceParamsPath).exists();
    }

    /**
     * Downloads to deviceParamsPath and, on success, saves the URL again and redraws the rows.
     * Both outcomes are posted to the main thread because downloadConfig calls back from its
     * worker thread.
     */
    private void applyGlassConfig(final String glassConfigUrl) {
        Log.e(logTag, "=======glassConfigUrl:" + glassConfigUrl);
        downloadConfig(glassConfigUrl, deviceParamsPath,
                new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        MyController.uiHelper.post2MainThread(new Runnable() {
                            @Override
                            public void run() {
                                MyController.preferences.putString(glassSelectedTagKey, glassConfigUrl);
                                refreshGlassList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String reason) {
                        MyController.uiHelper.post2MainThread(new Runnable() {
                            @Override
                            public void run() {
                                MyController.uiHelper.showToast(reason);
                            }
                        });
                    }
                });
    }

    /**
     * Skips the redraw while adapter is still unset.
     */
    private void refreshGlassList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadGlassList() {
        new CardBoardInfosRequest() {
            @Override
            protected void onSuccess(final Result result) {
                SimpleLog.error(logTag, result.toString());
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The data array is turned back into text and parsed into GlassesParams
                        // objects. The result replaces the field that the adapter reads from.
                        glassesParams = JSON.parseArray(result.getJsonData().getJSONArray("data").toString(), GlassesParams.class);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void onFailed(int errcode, final String errInfo) {
                SimpleLog.error(logTag, errcode + "====" + errInfo);
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Platform.getInstance().getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.connect();
    }

    @Override
    public void onClick(final View view) {
        // The row's position comes from the tag set in bindGlass. The clicked view is the row
        // root, so the name view is looked up inside it.
        final TextView nameView = (TextView) view.findViewById(R.id.glasses_tv_item);
        int position = (int) nameView.getTag();

        // Tapping the glass that is already selected does nothing and shows no dialog.
        if (isGlassSelected(position)) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.setting_glasses_dlg_title))
                .setMessage(ResourceUtils.getString(R.string.setting_glasses_dlg_glass_name_prefix) + nameView.getText().toString() + ResourceUtils.getString(R.string.setting_glasses_dlg_glass_name_suffix))
                .setPositiveButton(ResourceUtils.getString(R.string.setting_glasses_dlg_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("GlassesChooseActivity", "======glassese_params down load url:" + ApiUrls.getWebBaseUrl() + glassesParams.get((int) nameView.getTag()).getFilePath());
                        // The target path here is the same as deviceParamsPath.
                        downloadConfig(ApiUrls.getWebBaseUrl() + glassesParams.get((int) nameView.getTag()).getFilePath(), Environment.getExternalStorageDirectory() + "/Cardboard/current_device_params", new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Preferences are written only after the file is on disk,
                                        // so a failed download leaves the previous choice
                                        // recorded.
                                        MyController.preferences.putString(glassSelectedTagKey, ApiUrls.getWebBaseUrl() + glassesParams.get((int) nameView.getTag()).getFilePath());
                                        MyController.preferences.putString(currentGlassNameKey, nameView.getText().toString());

                                        refreshGlassList();

                                        // Reports an event through VrHelper. Its name is built
                                        // from the 2D_$0 template and the choose-glasses string,
                                        // and its value is the glass name.
                                        VrHelper.onEvent(
                                                ResourceUtils.replaceArgs("2D_$0", ResourceUtils.getString(R.string.setting_glasses_choose)),
                                                nameView.getText().toString());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String reason) {
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyController.uiHelper.showToast(reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .setNegativeButton(ResourceUtils.getString(R.string.setting_glasses_dlg_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * A row counts as selected when its name equals the saved glass name. When no name is saved,
     * the entry named Cardboard is the default. For example, with nothing saved and a list holding
     * Cardboard and one other entry, only the Cardboard row is selected.
     */
    public boolean isGlassSelected(int position) {
        String glassName = MyController.preferences.getString(currentGlassNameKey);

        if (TextUtils.isEmpty(glassName)) {
            return glassesParams.get(position).getName().equals("Cardboard");
        }

        return glassName.equals(glassesParams.get(position).getName());
    }


    /**
     * Runs on a new thread and calls back from that thread, so callers must post UI work
     * themselves. The file is written only for HTTP 200. Any other status, or any exception,
     * reports the main_copy_error string.
     */
    private void downloadConfig(final String glassConfigUrl, final String path,
                                final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(glassConfigUrl);
                    HttpResponse httpResponse = client.execute(get);
                    Log.e(logTag, "cardboard params--->>>> statusCode :" + httpResponse.getStatusLine().getStatusCode());
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        File file = new File(path);
                        // Creates the parent directory if needed. Opening the stream truncates the
                        // file, so the previous parameters are replaced.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[10];
                        int count = 0;
                        while ((count = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        inputStream.close();
                        out.flush();
                        out.close();
                        // onSuccess runs only after the output is flushed and closed.
                        callback.onSuccess();
                        Log.e(logTag, "cardboard params--->>>> file download success");
                    } else {
                        // No file was written, so a non-200 status is reported as a failure.
                        callback.onFailure(ResourceUtils.getString(R.string.main_copy_error));
                        Log.e(logTag, "cardboard params--->>>> file download failed");
                    }
                } catch (Exception e) {
                    callback.onFailure(ResourceUtils.getString(R.string.main_copy_error));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reports a download outcome, and it is called from the download's worker thread.
     */
    interface DownloadCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    /**
     * Reads glassesParams from the enclosing activity directly, so replacing that field and
     * calling notifyDataSetChanged is enough to refresh the rows.
     */
    class GlassesAdapter extends RecyclerView.Adapter {
        private View.OnClickListener itemClickListener;


        public GlassesAdapter(View.OnClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return glassesParams.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGlassViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindGlass((GlassesViewHolder) viewHolder, position);
        }

        public void bindGlass(GlassesViewHolder vh, int position) {
            vh.nameView.setText(glassesParams.get(position).getName());
            vh.nameView.setTag(position);
            // Only the last row hides its divider. For a list of three, rows 0 and 1 show it and
            // row 2 does not.
            vh.dividerView.setVisibility(position == glassesParams.size() - 1 ? View.GONE : View.VISIBLE);
            // Selection is worked out from preferences on every bind, which is why
            // refreshGlassList redraws all rows after a choice.
            vh.selectedTagView.setVisibility(isGlassSelected(position) ? View.VISIBLE : View.GONE);
        }

        public GlassesViewHolder createGlassViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the platform's top activity as context and passes attachToRoot false,
            // because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(Platform.getInstance().getTopActivity()).inflate(R.layout.glasses_list_item, parent, false);
            return new GlassesViewHolder(view, itemClickListener);
        }

        class GlassesViewHolder extends RecyclerView.ViewHolder {
            public View selectedTagView;
            TextView nameView;
            public View dividerView;

            public GlassesViewHolder(View itemView, View.OnClickListener listener) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.glasses_tv_item);
                selectedTagView = itemView.findViewById(R.id.img_glass_selecte_tag);
                dividerView = itemView.findViewById(R.id.devide_line);
                // The whole row takes clicks and forwards them to the activity's onClick.
                itemView.setOnClickListener(listener);
            }
        }
    }
}
