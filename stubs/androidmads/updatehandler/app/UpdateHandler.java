// Stand-in for UpdateHandler (not served; the app store it asks is not rebuilt). The store's
// version of this app is the system property store.version: with none set there is no update.
package androidmads.updatehandler.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class UpdateHandler {

    public static class Builder {
        private final Context context;
        private String title, content, updateText, cancelText;
        private boolean showDefaultAlert;
        private int checkerCount = 1;
        private UpdateListener updateListener;
        private UpdateClickListener updateClickListener;
        private UpdateCancelListener cancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUpdateText(String updateText) {
            this.updateText = updateText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder showDefaultAlert(boolean showDefaultAlert) {
            this.showDefaultAlert = showDefaultAlert;
            return this;
        }

        // The stand-in's store lists no changes to show.
        public Builder showWhatsNew(boolean showWhatsNew) {
            return this;
        }

        public Builder setCheckerCount(int checkerCount) {
            this.checkerCount = checkerCount;
            return this;
        }

        public Builder setOnUpdateFoundLister(UpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        public Builder setOnUpdateClickLister(UpdateClickListener listener) {
            this.updateClickListener = listener;
            return this;
        }

        public Builder setOnCancelClickLister(UpdateCancelListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        // Counts this check; every checkerCount-th one compares the installed and store versions.
        public void build() throws Exception {
            SharedPreferences preferences = context.getSharedPreferences("UpdateHandler", Context.MODE_PRIVATE);
            int checks = preferences.getInt("checks", 0) + 1;
            preferences.edit().putInt("checks", checks).apply();
            final String store = System.getProperty("store.version");
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (checks % checkerCount != 0 || store == null || !isNewer(store, installed)) {
                return;
            }
            if (updateListener != null) {
                updateListener.onUpdateFound(true, store);
            }
            if (showDefaultAlert) {
                final String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                        .setPositiveButton(updateText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateClickListener.onUpdateClick(true, url);
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelClickListener.onCancelClick();
                            }
                        }).show();
            }
        }

        private static boolean isNewer(String store, String installed) {
            String[] a = store.split("\\."), b = installed.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
            return false;
        }

        public interface UpdateListener {
            void onUpdateFound(boolean updateFound, String message);
        }

        public interface UpdateClickListener {
            void onUpdateClick(boolean isUpdate, String url);
        }

        public interface UpdateCancelListener {
            void onCancelClick();
        }
    }
}
