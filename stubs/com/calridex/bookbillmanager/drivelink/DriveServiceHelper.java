package com.calridex.bookbillmanager.drivelink;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Sign-In and the Google Drive service (neither is rebuilt here): signIn gives a
 * helper at once, with no account, and "the Drive" is the folder Drive/ in the app's files on this
 * device. Upload, list, download and delete do the real file work in that folder; a file's Drive id
 * is its name there.
 */
public class DriveServiceHelper {

    private final File drive;

    private DriveServiceHelper(File drive) {
        this.drive = drive;
    }

    public static Task<DriveServiceHelper> signIn(Context context) {
        File drive = new File(context.getFilesDir(), "Drive");
        drive.mkdirs();
        return Tasks.forResult(new DriveServiceHelper(drive));
    }

    public Task<GoogleDriveFileHolder> uploadFile(File localFile, String name) {
        try {
            Files.copy(localFile.toPath(), new File(drive, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new GoogleDriveFileHolder(name, name));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<List<GoogleDriveFileHolder>> queryFiles() {
        List<GoogleDriveFileHolder> files = new ArrayList<>();
        File[] list = drive.listFiles();
        if (list != null) {
            for (File file : list) {
                files.add(new GoogleDriveFileHolder(file.getName(), file.getName()));
            }
        }
        return Tasks.forResult(files);
    }

    public Task<Boolean> downloadFile(File target, String fileId) {
        File source = new File(drive, fileId);
        if (!source.isFile()) {
            return Tasks.forResult(false);
        }
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(true);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> deleteFolderFile(String fileId) {
        return Tasks.forResult(new File(drive, fileId).delete());
    }
}
