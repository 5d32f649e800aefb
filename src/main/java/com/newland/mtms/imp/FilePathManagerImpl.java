package com.newland.mtms.imp;

import android.content.Context;

import com.newland.mtms.inf.IFilePathManager;

import java.io.File;

/**
 * The app's data directories, one folder each under its files directory, made on first request.
 */
public class FilePathManagerImpl implements IFilePathManager {
    private final Context context;

    public FilePathManagerImpl(Context context) {
        this.context = context;
    }

    private String dir(String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    @Override
    public String getAppdatasPath() {
        return dir("appdatas");
    }

    @Override
    public String getSignaturesPath() {
        return dir("signatures");
    }

    @Override
    public String getLogPath() {
        return dir("log");
    }

    @Override
    public String getScriptPath() {
        return dir("script");
    }

    @Override
    public String getAdvPath() {
        return dir("adv");
    }

    @Override
    public String getTranslinePath() {
        return dir("transline");
    }
}
