/*
 * Runs the long-press menu actions (play, queue, shuffle, favorite, exclude, share, add to
 * playlist, rename, delete) for albums, artists, playlists and folders. performAction sends delete
 * and rename to confirmation dialogs and every other action to a per-type method. Each per-type
 * method first resolves the item to a list of songs and then hands it to performSongAction.
 * Database, file and queue work for album, artist, rename, delete and favorites runs on the RxJava
 * io scheduler, and toasts and dialogs are shown back on the main thread. Rename and delete go
 * through FileOperationHelper when storage access is needed, and they can be parked as a pending
 * request on a BaseActivity.
 */
package com.obralix.music.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.LocalDataHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.AppEventType;
import com.obralix.music.pservices.PlaybackController;
import com.obralix.music.pservices.loaders.RecentSongLoader;
import com.obralix.music.pservices.loaders.TopSongLoader;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.file.FileOperationHelper;
import com.obralix.music.utils.file.FileOperationResult;
import com.obralix.music.utils.file.SongFileUpdater;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context for its whole life, and every dialog, toast and Intent uses it, so it must be
 * an Activity-style context to show dialogs. Pending actions and progress messages are routed
 * through it only when it is a BaseActivity.
 */
public class MediaActions {
    private final Context context;
    private final ActionDispatcher dispatcher;
    /**
     * Used only by the rename path through showProgressDialog/hideProgressDialog; delete uses the
     * BaseActivity progress message instead.
     */
    MaterialDialog progressDialog;

    public MediaActions(Context context) {
        this.context = context;
        this.dispatcher = new ActionDispatcher(context);
    }

    /**
     * DELETE and RENAME are checked before the item type, so they open their dialogs for any item.
     * All other actions go to the per-type handler.
     */
    public void performAction(Object item, MenuAction action) {
        if (action == MenuAction.DELETE) {
            showDeleteDialog(item);
            return;
        } else if (action == MenuAction.RENAME) {
            showRenameDialog(item);
            return;
        }

        // An item of any other type, or null, falls through every branch and the call does
        // nothing.
        if (item instanceof Album) {
            performAlbumAction((Album) item, action);
        } else if (item instanceof Artist) {
            performArtistAction((Artist) item, action);
        } else if (item instanceof Playlist) {
            performPlaylistAction((Playlist) item, action);
        } else if (item instanceof Folder) {
            performFolderAction((Folder) item, action);
        }
    }

    /**
     * ADD_TO_PLAY_LIST opens SongToPlaylistActivity keyed by the album name. Every other action
     * loads the album's songs off the main thread, sorted by the user's saved sort and order, and
     * then runs performSongAction on the main thread.
     */
    private void performAlbumAction(Album album, MenuAction action) {
        if (action == MenuAction.ADD_TO_PLAY_LIST) {
            Intent addToPlaylistIntent = new Intent(context, SongToPlaylistActivity.class);
            addToPlaylistIntent.putExtra("ALBUM_NAME", album.getAlbumName());
            context.startActivity(addToPlaylistIntent);
            return;
        }

        Observable.create((ObservableOnSubscribe<List<Song>>) e -> {
            try {
                List<Song> songList = DataManager.getInstance().getDbHelper().getSongListInAlbum(album.getAlbumName(),
                        LocalDataHelper.getSongSort(context),
                        LocalDataHelper.getSongSortOrder(context));

                // A null result becomes an empty list so that performSongAction can call isEmpty
                // without a null check.
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                e.onNext(songList);
            } catch (Exception ex) {
                e.onError(ex);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songList -> {
                    if (songList != null) {
                        performSongAction(songList, action, "");
                    }
                }, throwable -> {
                    DebugLog.loge(throwable.getMessage());
                });
    }

    /**
     * Same flow as the album handler, but the songs are looked up by artist name and ARTIST_NAME
     * is sent to the picker activity.
     */
    private void performArtistAction(Artist artist, MenuAction action) {
        if (action == MenuAction.ADD_TO_PLAY_LIST) {
            Intent addToPlaylistIntent = new Intent(context, SongToPlaylistActivity.class);
            addToPlaylistIntent.putExtra("ARTIST_NAME", artist.getArtistName());
            context.startActivity(addToPlaylistIntent);
            return;
        }

        Observable.create((ObservableOnSubscribe<List<Song>>) e -> {
            try {
                List<Song> songList = DataManager.getInstance().getDbHelper().getSongListOfArtist(artist.getArtistName(),
                        LocalDataHelper.getSongSort(context),
                        LocalDataHelper.getSongSortOrder(context));

                if (songList == null) {
                    songList = new ArrayList<>();
                }
                e.onNext(songList);
            } catch (Exception ex) {
                e.onError(ex);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songList -> {
                    if (songList != null) {
                        performSongAction(songList, action, "");
                    }
                }, throwable -> {
                    DebugLog.loge(throwable.getMessage());
                });
    }

    /**
     * Unlike the album and artist handlers, the song query here runs synchronously on the calling
     * thread. The playlist's id chooses the source: -1 reads the history list from the database,
     * -2 uses RecentSongLoader and -3 uses TopSongLoader.
     */
    private void performPlaylistAction(Playlist playlist, MenuAction action) {
        if (action == MenuAction.ADD_TO_PLAY_LIST) {
            Intent addToPlaylistIntent = new Intent(context, SongToPlaylistActivity.class);
            addToPlaylistIntent.putExtra("PLAYLIST_ID", playlist.getId());
            context.startActivity(addToPlaylistIntent);
            return;
        }

        playlist.resetSongList();

        List<Song> songList = null;

        if (playlist.getId() == -1) {
            songList = DataManager.getInstance().getDbHelper().getSongListInHistory(LocalDataHelper.getSongSort(context),
                    LocalDataHelper.getSongSortOrder(context));
        } else if (playlist.getId() == -2) {
            songList = RecentSongLoader.getSongs(context);
        } else if (playlist.getId() == -3) {
            songList = TopSongLoader.getSongs(context);
        } else if (playlist.getSongList() != null) {
            songList = DataManager.getInstance().getDbHelper().getSongListOfPlaylist(playlist.getId(),
                    LocalDataHelper.getSongSort(context),
                    LocalDataHelper.getSongSortOrder(context));
        }

        performSongAction(songList, action, playlist.getShowedPlaylistName());
    }

    /**
     * The folder id is the key for both the picker Intent and the database query. Nothing happens
     * when folder.getSongList() is null.
     */
    private void performFolderAction(Folder folder, MenuAction action) {
        if (action == MenuAction.ADD_TO_PLAY_LIST) {
            Intent addToPlaylistIntent = new Intent(context, SongToPlaylistActivity.class);
            addToPlaylistIntent.putExtra("FOLDER_ID", folder.getId());
            context.startActivity(addToPlaylistIntent);
            return;
        }

        if (folder.getSongList() != null) {
            List<Song> songs = DataManager.getInstance().getDbHelper().getSongListInFolder(folder.getId(),
                    LocalDataHelper.getSongSort(context),
                    LocalDataHelper.getSongSortOrder(context));
            performSongAction(songs, action, "");
        }
    }

    /**
     * Chooses the dialog title and the pre-filled text by item type. An unknown type gets an empty
     * title and an empty field.
     */
    private void showRenameDialog(final Object item) {
        String headerTitle = "";
        String name = "";
        if (item instanceof Album) {
            headerTitle = context.getString(R.string.rename_album);
            name = ((Album) item).getAlbumName();
        } else if (item instanceof Artist) {
            headerTitle = context.getString(R.string.rename_artist);
            name = ((Artist) item).getArtistName();
        } else if (item instanceof Playlist) {
            headerTitle = context.getString(R.string.rename_playlist);
            name = ((Playlist) item).getShowedPlaylistName();
        } else if (item instanceof Folder) {
            headerTitle = context.getString(R.string.rename_folder);
            name = ((Folder) item).getName();
        }

        // A final copy is needed because name is reassigned above and the anonymous callback can
        // only capture effectively final locals.
        final String originalName = name;

        new MaterialDialog.Builder(context)
                .title(headerTitle)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.name), name, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                })
                .negativeText(R.string.cancel_caps_lock)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .positiveText(R.string.action_rename)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // With autoDismiss(false), an empty name only shows a toast and leaves the
                    // dialog open so the user can correct it. The dialog closes only through the
                    // explicit dismiss calls.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Leading and trailing spaces are dropped, so "  Rock " becomes "Rock",
                        // and input made only of spaces counts as empty.
                        String newName = dialog.getInputEditText().getText().toString().trim();
                        if (newName.isEmpty()) {
                            ToastUtils.showToast(context, R.string.msg_name_empty);
                        } else if (newName.equals(originalName)) {
                            dialog.dismiss();
                        } else {
                            // When storage access is required, the rename is stored on the
                            // activity as a MediaActionRequest and access is requested; renameItem
                            // is not called from here. If the context is not a BaseActivity,
                            // nothing is stored, but the dialog is still closed.
                            if (FileOperationHelper.requiresStorageAccess(context, item)) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).setPendingAction(new MediaActionRequest(MediaActionRequest.ActionType.RENAME, item, newName));
                                    FileOperationHelper.requestStorageAccess(context);
                                }
                            } else {
                                renameItem(item, newName);
                            }

                            UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                            dialog.dismiss();
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Public so it can be called apart from the dialog, as long as it is called on the main
     * thread, since it shows dialogs and runs a playlist lookup synchronously. A duplicate
     * playlist name is rejected here, before any progress is shown.
     */
    public void renameItem(final Object item, final String newName) {
        if (item instanceof Playlist &&
                DataManager.getInstance().getDbHelper().getPlaylistByName(newName) != null) {
            ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
            return;
        }
        // The progress dialog is opened before the background work, and it is hidden in both the
        // success and the error callback.
        showProgressDialog();
        // Emits a single Boolean. An item of an unknown type emits true, but no success toast
        // matches it, so the user sees only the progress dialog close.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean canRename = true;

            if (item instanceof Album) {
                canRename = renameAlbum((Album) item, newName);
            } else if (item instanceof Artist) {
                canRename = renameArtist((Artist) item, newName);
            } else if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
                // The new name is written onto the passed Playlist object itself before the
                // database update, so callers that hold this object see it.
                playlist.setPlaylistName(newName);
                canRename = DataManager.getInstance().getDbHelper().updatePlayList(playlist);
            } else if (item instanceof Folder) {
                canRename = renameFolder((Folder) item, newName);
            }

            e.onNext(canRename);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgressDialog();

                    if (result) {
                        if (item instanceof Album) {
                            ToastUtils.showToast(context, R.string.msg_rename_album_success);
                        } else if (item instanceof Artist) {
                            ToastUtils.showToast(context, R.string.msg_rename_artist_success);
                        } else if (item instanceof Playlist) {
                            ToastUtils.showToast(context, R.string.msg_rename_playlist_success);
                        } else if (item instanceof Folder) {
                            ToastUtils.showToast(context, R.string.msg_rename_folder_success);
                        }
                    } else {
                        if (item instanceof Album) {
                            ToastUtils.showToast(context, R.string.msg_rename_album_failed);
                        } else if (item instanceof Artist) {
                            ToastUtils.showToast(context, R.string.msg_rename_artist_failed);
                        } else if (item instanceof Playlist) {
                            ToastUtils.showToast(context, R.string.msg_rename_playlist_failed);
                        } else if (item instanceof Folder) {
                            ToastUtils.showToast(context, R.string.msg_rename_folder_failed);
                        }
                    }
                }, throwable -> {
                    hideProgressDialog();
                    DebugLog.loge(throwable.getMessage());
                });
    }

    /**
     * Loads every song of the album under its old name, writes the new album name into each song's
     * file through SongFileUpdater, and saves only the songs whose file update succeeded. Because
     * result is never reassigned, the method returns true even when no file could be updated.
     */
    private boolean renameAlbum(Album album, String newName) {
        boolean result = true;

        if (album != null) {
            List<Song> songs = DataManager.getInstance().getDbHelper().getSongListInAlbum(album.getAlbumName(),
                    SongSort.NAME, true);
            if (songs != null && !songs.isEmpty()) {
                List<Song> songUpdated = new ArrayList<>();

                for (Song song : songs) {
                    song.setAlbumName(newName);
                    if (SongFileUpdater.updateSong(context, song)) {
                        songUpdated.add(song);
                    }
                }

                // songUpdated can be empty when every file write failed; it is still passed to
                // updateSongs.
                DataManager.getInstance().getDbHelper().updateSongs(songUpdated);
            }
        }

        return result;
    }

    /**
     * Same pattern as renameAlbum, applied to the artist tag. It also returns true no matter how
     * many songs were updated.
     */
    private boolean renameArtist(Artist artist, String newName) {
        boolean result = true;

        if (artist != null) {
            List<Song> songs = DataManager.getInstance().getDbHelper().getSongListOfArtist(artist.getArtistName(),
                    SongSort.NAME, true);
            if (songs != null && !songs.isEmpty()) {
                List<Song> songUpdated = new ArrayList<>();

                for (Song song : songs) {
                    song.setArtistName(newName);
                    if (SongFileUpdater.updateSong(context, song)) {
                        songUpdated.add(song);
                    }
                }

                DataManager.getInstance().getDbHelper().updateSongs(songUpdated);
            }
        }

        return result;
    }

    /**
     * Builds the new path by keeping everything up to and including the last "/":
     * "/sdcard/Music/Old" has its last "/" at index 13, so substring(0, 14) gives
     * "/sdcard/Music/", and a new name of "New" yields "/sdcard/Music/New". A path with no "/"
     * gives an index of -1, and the new path becomes just the new name.
     */
    private boolean renameFolder(Folder folder, String newName) {
        boolean result = false;

        if (folder != null) {
            String newPath =
                    folder.getPath().substring(0,
                            folder.getPath().lastIndexOf("/") + 1) + newName;

            FileOperationResult fileOperationResult =
                    FileOperationHelper.renameFolder(context, newName, folder.getPath());

            // The in-memory folder and its songs change only after the rename on disk succeeds, so
            // a failed rename leaves them pointing at the old path.
            if (fileOperationResult.isSuccess()) {
                folder.setName(newName);
                folder.setPath(newPath);

                List<Song> songs = folder.getSongList();

                if (songs != null && !songs.isEmpty()) {
                    for (Song song : songs) {
                        // Each song path is rebuilt from the new folder path and the song's own
                        // file name, for example "/sdcard/Music/New" plus "track.mp3" gives
                        // "/sdcard/Music/New/track.mp3".
                        song.setData(newPath + File.separator + song.getNameFile());
                        SongFileUpdater.updateSong(context, song);
                    }

                    // The folder row and song rows are saved, and the queue is given the new
                    // paths, only when the folder holds songs. A folder with no song list is
                    // renamed on disk and in memory only.
                    DataManager.getInstance().getDbHelper().updateFolder(folder);
                    DataManager.getInstance().getDbHelper().updateSongs(songs);

                    PlaybackController.updateSongsInQueue(songs);
                }
            }

            // The return value reflects only the rename on disk; the database and queue updates
            // above do not affect it.
            result = fileOperationResult.isSuccess();
        }
        return result;
    }

    /**
     * Uses the dialog's default auto-dismiss, so any button closes it. Only the positive button
     * either parks a pending DELETE request while storage access is requested, or deletes right
     * away.
     */
    private void showDeleteDialog(final Object item) {
        String title = "";
        if (item instanceof Album) {
            title = context.getString(R.string.delete_album_msg);
        } else if (item instanceof Artist) {
            title = context.getString(R.string.delete_artist_msg);
        } else if (item instanceof Playlist) {
            title = context.getString(R.string.delete_playlist_msg);
        } else if (item instanceof Folder) {
            title = context.getString(R.string.delete_folder_msg);
        }

        new MaterialDialog.Builder(context)
                .content(title)
                .negativeText(R.string.cancel_caps_lock)
                .positiveText(R.string.action_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (FileOperationHelper.requiresStorageAccess(context, item)) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).setPendingAction(new MediaActionRequest(MediaActionRequest.ActionType.DELETE, item));
                                FileOperationHelper.requestStorageAccess(context);
                            }
                        } else {
                            deleteItem(item);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Progress is shown through the BaseActivity's own message instead of the progressDialog
     * field. Albums, artists and playlists are removed only from the database, while folders are
     * deleted from disk first.
     */
    public void deleteItem(final Object item) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressMessage(context.getString(R.string.processing_msg));
        }

        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean result = true;

            if (item instanceof Album) {
                Album album = (Album) item;
                result = DataManager.getInstance().getDbHelper().deleteAlbum(album.getAlbumName());
            } else if (item instanceof Artist) {
                Artist artist = (Artist) item;
                result = DataManager.getInstance().getDbHelper().deleteArtist(artist.getArtistName());
            } else if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
                result = DataManager.getInstance().getDbHelper().deletePlayList(playlist);
            } else if (item instanceof Folder) {
                Folder folder = (Folder) item;

                FileOperationResult fileOperationResult;

                FileOperationHelper fileDeleteHelper = new FileOperationHelper();
                // Folder deletion uses an instance of FileOperationHelper, while the
                // storage-access and rename helpers are called statically.
                fileOperationResult = fileDeleteHelper.deleteFile(context, new File(folder.getPath()));

                // The folder row is removed only after the delete on disk succeeds, so a failed
                // delete leaves both the files and the database untouched.
                if (fileOperationResult.isSuccess()) {
                    DataManager.getInstance().getDbHelper().deleteFolder(folder);
                }

                result = fileOperationResult.isSuccess();
            }

            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).hideProgress();
                    }

                    if (result) {
                        if (item instanceof Album) {
                            ToastUtils.showToast(context, R.string.msg_delete_album_success);
                        } else if (item instanceof Artist) {
                            ToastUtils.showToast(context, R.string.msg_delete_artist_success);
                        } else if (item instanceof Playlist) {
                            ToastUtils.showToast(context, R.string.msg_delete_playlist_success);
                        } else if (item instanceof Folder) {
                            ToastUtils.showToast(context, R.string.msg_delete_folder_success);
                        }
                    } else {
                        if (item instanceof Album) {
                            ToastUtils.showToast(context, R.string.msg_delete_album_failed);
                        } else if (item instanceof Artist) {
                            ToastUtils.showToast(context, R.string.msg_delete_artist_failed);
                        } else if (item instanceof Playlist) {
                            ToastUtils.showToast(context, R.string.msg_delete_playlist_failed);
                        } else if (item instanceof Folder) {
                            ToastUtils.showToast(context, R.string.msg_delete_folder_failed);
                        }
                    }
                }, throwable -> {
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).hideProgress();
                    }
                    DebugLog.loge(throwable.getMessage());
                });
    }

    /**
     * Requires a non-null list, because isEmpty is called on it. Only PLAY warns about an empty
     * list; every other action passes the list on as is, even when it is empty.
     */
    private void performSongAction(List<Song> songs, MenuAction action, String playListName) {
        Song nextSong = null;

        if (!songs.isEmpty()) {
            nextSong = songs.get(0);
        }

        if (action == MenuAction.PLAY) {
            if (songs.isEmpty()) {
                ToastUtils.showToast(context, R.string.playlist_empty);
            } else {
                // Opens a new queue made of exactly these songs, starting at index 0.
                PlaybackController.openQueue(songs, 0, true);
            }
        } else if (action == MenuAction.PLAY_NEXT) {
            PlaybackController.playNext(songs);
        } else if (action == MenuAction.ADD_TO_QUEUE) {
            PlaybackController.enqueue(songs);
        } else if (action == MenuAction.SHUFFLE_ALL) {
            PlaybackController.openAndShuffleQueue(songs, true);
        } else if (action == MenuAction.ADD_TO_FAVORITES) {
            addToFavorites(songs);
        } else if (action == MenuAction.EXCLUDE) {
            DataManager.getInstance().getDbHelper().excludeSongs(songs, false);
        } else if (action == MenuAction.SHARE) {
            ToastUtils.shareSongs(context, songs);
        }
    }

    /**
     * Finds the favorites playlist, creating and re-reading it if it does not exist yet. It then
     * adds a join row for each song not already in it and posts a PLAYLIST_CHANGED event with the
     * playlist id. The success toast is shown even for an empty list, because true is emitted
     * whether or not any songs were given.
     */
    private void addToFavorites(List<Song> songs) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                Playlist favoritePlaylist =
                        DataManager.getInstance().getDbHelper().getFavoritesPlaylist();

                if (favoritePlaylist == null) {
                    DataManager.getInstance().getDbHelper().saveFavoritesPlaylist();
                    favoritePlaylist = DataManager.getInstance().getDbHelper().getFavoritesPlaylist();
                }

                if (songs != null && !songs.isEmpty()) {
                    for (Song song : songs) {
                        // The existence check keeps each song at most once in favorites, so
                        // favoriting an album twice adds no duplicate rows.
                        if (!DataManager.getInstance().getDbHelper().isExistSongInPlayList(song.getId(),
                                favoritePlaylist.getId())) {
                            JoinSongWithPlayList join = new JoinSongWithPlayList();

                            join.setPlaylistId(favoritePlaylist.getId());
                            join.setSongId(song.getId());

                            DataManager.getInstance().getDbHelper().saveJoin(join);
                        }
                    }

                    // Posted from the io thread, and only when at least one song was passed in.
                    AppEvent event = new AppEvent(AppEventType.PLAYLIST_CHANGED);
                    event.setId(favoritePlaylist.getId());
                    EventBus.getDefault().post(event);
                }

                emitter.onNext(true);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils.showToast(context, R.string.add_to_favorites_msg_success);
                }, throwable -> {
                    DebugLog.loge(throwable.getMessage());
                });
    }

    /**
     * Returns early when a dialog is already showing, so nested calls never stack two dialogs.
     * progress(true, 100) makes it an indeterminate spinner.
     */
    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new MaterialDialog.Builder(context)
                .content(R.string.processing_msg)
                .widgetColor(ContextCompat.getColor(context, R.color.primary_color))
                .progress(true, 100)
                .build();
        progressDialog.show();
    }

    /**
     * Clearing the field makes the next showProgressDialog build a fresh dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
