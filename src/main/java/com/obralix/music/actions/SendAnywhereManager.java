/*
 * Sends one file, or receives files by code, through a wrapper around the Send Anywhere transfer
 * SDK, and turns the listener's event types and result codes into dialogs, toasts and
 * notifications. Sending shows progress on the BaseActivity until a key arrives, then offers to
 * copy or share that key. Receiving keeps the latest transfer state and the URI from the first
 * progress event in fields. When the transfer finishes, the file at that URI is scanned and
 * imported. Every receive notification is posted under the same id, so each one replaces the
 * previous one.
 */
package com.obralix.music.actions;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.R;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.settings.SettingsPrefs;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.file.SongFileUpdater;
import com.obralix.music.utils.sendanywheresdk.SendAnywhereReceiver;
import com.obralix.music.utils.sendanywheresdk.SendAnywhereTransfer;
import com.obralix.music.utils.sendanywheresdk.SendFile;
import com.obralix.music.utils.sendanywheresdk.TransferState;
import com.utility.UtilsLib;

import java.io.File;
import java.util.Arrays;

/**
 * sendFile casts the held context to BaseActivity, so it throws ClassCastException for any other
 * context type. receiveByCode uses the context only for resources and notifications.
 */
public class SendAnywhereManager {
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Replaced on every progress event of a receive; it is read only when the progress
     * notification is built.
     */
    private TransferState.TransferInfo currentTransfer = null;
    /**
     * Reset to null at the start of each receive, and set by the first progress event that carries
     * transfer info.
     */
    private Uri fileUri = null;

    public SendAnywhereManager(Context mContext) {
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = mContext;
    }

    /**
     * Shows the activity's progress indicator, which stays visible until a key event or a handled
     * error type hides it.
     */
    public void sendFile(File file) {
        ((BaseActivity) context).showProgress();
        SendAnywhereTransfer sender = new SendAnywhereTransfer(context, Arrays.asList(new SendFile(file)), true);
        sender.setListener((eventType, code, obj) -> {
            // With event type 10 and code 2571, obj carries the key string. The positive button
            // copies the key to the clipboard, the negative button (labelled OK) shares it as
            // text, and the neutral button only closes the dialog.
            if (eventType == 10) {
                if (code == 2571) {
                    String key = (String) obj;
                    if (key != null) {
                        ((BaseActivity) context).hideProgress();
                        new MaterialDialog.Builder(context)
                                .title(context.getResources().getString(R.string.share_code) + " " + key)
                                .positiveText(R.string.copy_key)
                                .negativeText(R.string.ok)
                                .neutralText(R.string.cancel)
                                .onPositive((dialog, which) -> UtilsLib.copyTextToCLipBoard(context, key))
                                .onNeutral((dialog, which) -> dialog.dismiss())
                                .onNegative((dialog, which) -> ToastUtils.shareText(context, key))
                                .show();
                    }
                }

            } else if (eventType == 100) {
            } else if (eventType == 1) {
                ((BaseActivity) context).hideProgress();
                // For event type 1, progress is hidden for any code, but only 258 and 259 show a
                // toast.
                switch (code) {
                    case 258:
                        ToastUtils.showToast(context, R.string.cannot_find_key);
                        break;
                    case 259:
                        ToastUtils.showToast(context, R.string.recipient_not_found);
                        break;
                }
            } else if (eventType == 2) {
                ((BaseActivity) context).hideProgress();
                // For event type 2, progress is likewise always hidden, and only 532 and 553 show
                // a toast.
                switch (code) {
                    case 532:
                        ToastUtils.showToast(context, R.string.network_error);
                        break;
                    case 553:
                        ToastUtils.showToast(context, R.string.network_disconnect);
                        break;
                }
            }
        });
        sender.start();
    }

    /**
     * A receive does not use the activity's progress indicator; its status is shown through
     * notifications and toasts.
     */
    public void receiveByCode(String code) {
        fileUri = null;
        SendAnywhereReceiver receiver = new SendAnywhereReceiver(context, code);
        receiver.setListener((eventType, resultCode, obj) -> {
            if (eventType == 10) {

            } else if (eventType == 100) {
                // obj is cast to TransferInfo, so a null value is skipped here rather than
                // updating the notification.
                currentTransfer = (TransferState.TransferInfo) obj;
                if (currentTransfer != null) {
                    // Only the first progress event of a receive sets the URI, so later events cannot change
                    // which file is scanned and imported.
                    if (fileUri == null)
                        fileUri = currentTransfer.getUri();
                    // Uses the same id as the start notification, so the progress bar replaces the
                    // "receiving" message.
                    showTransferProgress(currentTransfer, 10);
                }

            } else if (eventType == 1) {
                // Code 259 only posts a notification, while 258 also shows a toast. Codes other
                // than 257, 258 and 259 are ignored.
                switch (resultCode) {
                    case 258:
                        ToastUtils.showToast(context, R.string.cannot_find_key);
                        showMessageNotification(10, context.getResources().getString(R.string.cannot_find_key));
                        break;
                    case 259:
                        showMessageNotification(10, context.getResources().getString(R.string.receive_failed));
                        break;
                    case 257:
                        // If no progress event supplied a URI, scanning and importing are skipped,
                        // but the save-location toast and notification are still shown.
                        if (fileUri != null) {
                            SongFileUpdater.scanFile(context, fileUri.getPath());
                            SongFileUpdater.importSong(context, fileUri.getPath());
                        }
                        // The toast text comes from SettingsPrefs' localized context, while
                        // showSavedNotification reads the same string from the plain context.
                        String savePath = SettingsPrefs.getLocalizedContext(context).getString(R.string.save_to);
                        savePath += (Environment.getExternalStorageDirectory().toString() + "/SendAnywhere");
                        ToastUtils.showMessage(context, savePath);
                        showSavedNotification(10);
                        break;
                }
            } else if (eventType == 2) {
                // Code 532 shows its text through showMessage, while 533 and 553 use showToast
                // with a resource id; each of the three also posts a notification.
                switch (resultCode) {
                    case 532:
                        ToastUtils.showMessage(context, context.getResources().getString(R.string.receive_network_error));
                        showMessageNotification(10, context.getResources().getString(R.string.receive_network_error));
                        break;
                    case 533:
                        ToastUtils.showToast(context, R.string.recipient_not_found);
                        showMessageNotification(10, context.getResources().getString(R.string.recipient_not_found));
                        break;
                    case 553:
                        ToastUtils.showToast(context, R.string.network_disconnect);
                        showMessageNotification(10, context.getResources().getString(R.string.network_disconnect));
                        break;
                }
            }
        });
        // Posted before receiver.start(), so the listener's notifications under the same id
        // replace it.
        showStartNotification(10);
        receiver.start();
    }

    /**
     * Not auto-cancelled, so it stays until a later notification with the same id replaces it. On
     * Android O and later the channel must exist before notify; creating it again with the same id
     * does not reset the user's settings.
     */
    private void showStartNotification(int id) {
        String CHANNEL_ID = "send_anywhere";
        String channelName = "SendAnyWhere";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.icon_noti);
        mBuilder.setContentTitle(channelName);
        mBuilder.setContentText(context.getResources().getString(R.string.receiving_by_code));
        mBuilder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Auto-cancelled on tap. The text is the "save to" string followed by the external storage
     * path plus "/SendAnywhere".
     */
    private void showSavedNotification(int id) {
        String CHANNEL_ID = "send_anywhere";
        String channelName = "SendAnyWhere";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.icon_noti);
        mBuilder.setContentTitle(channelName);
        String savePath = context.getResources().getString(R.string.save_to);
        savePath += (Environment.getExternalStorageDirectory().toString() + "/SendAnywhere");
        mBuilder.setContentText(savePath);
        mBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Shows any status or error text under the given id, and is auto-cancelled on tap.
     */
    private void showMessageNotification(int id, String msg) {
        String CHANNEL_ID = "send_anywhere";
        String channelName = "SendAnyWhere";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.icon_noti);
        mBuilder.setContentTitle(channelName);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Not auto-cancelled, so the bar stays until a later result notification replaces it.
     */
    private void showTransferProgress(TransferState.TransferInfo transferInfo, int id) {

        String CHANNEL_ID = "send_anywhere";
        String channelName = "SendAnyWhere";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.icon_noti);
        mBuilder.setContentTitle(channelName);
        mBuilder.setContentText("File : " + transferInfo.getFileName());
        // A total of zero would divide by zero, so 0% is shown instead. Otherwise the bytes are
        // multiplied by 100 in long arithmetic before dividing: 2,500,000 of 10,000,000 bytes
        // gives 250,000,000 / 10,000,000 = 25.
        if (transferInfo.getTotalBytes() == 0L)
            mBuilder.setProgress(100, 0, false);
        else
            mBuilder.setProgress(100, (int) (transferInfo.getTransferredBytes() * 100L / transferInfo.getTotalBytes()), false);
        mBuilder.setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, mBuilder.build());
    }
}
