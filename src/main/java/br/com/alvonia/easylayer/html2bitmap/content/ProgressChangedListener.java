package br.com.alvonia.easylayer.html2bitmap.content;

/**
 * Basic listener fired when progress is changed
 */
public interface ProgressChangedListener {
    /**
     * Called with no arguments, so listeners must read the current progress from elsewhere.
     */
    public void progressChanged();
}
