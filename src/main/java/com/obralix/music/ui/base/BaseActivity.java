/*
 * Gives activities one blocking progress dialog and a slot for a single rename or delete request,
 * held while storage permission is asked. When the permission result arrives, the held request is
 * taken and cleared. It then runs through a new MediaActions only if the first permission was
 * granted.
 */
package com.obralix.music.ui.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.R;
import com.obralix.music.actions.MediaActionRequest;
import com.obralix.music.actions.MediaActions;

public class BaseActivity extends Activity {
    private MaterialDialog progressDialog;
    private MediaActionRequest pendingAction;

    public void showProgress() {
        showProgressMessage(getString(R.string.processing_msg));
    }

    public void showProgressMessage(String message) {
        // Dismisses any dialog already open, so only one is ever tracked.
        hideProgress();
        progressDialog = new MaterialDialog.Builder(this)
                .content(message)
                .widgetColor(ContextCompat.getColor(this, R.color.primary_color))
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setPendingAction(MediaActionRequest request) {
        pendingAction = request;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MediaActionRequest request = pendingAction;
        // Cleared before the result is checked, so a denied request is dropped and can't run on a
        // later result.
        pendingAction = null;
        // Only the first result counts, and an empty results array runs nothing.
        if (request != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (request.getActionType() == MediaActionRequest.ActionType.RENAME) {
                new MediaActions(this).renameItem(request.getItem(), request.getNewName());
            } else {
                new MediaActions(this).deleteItem(request.getItem());
            }
        }
    }
}
