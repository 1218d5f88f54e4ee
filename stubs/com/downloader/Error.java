/* Stand-in for the PRDownloader library (com.downloader, not served here): a real HTTP download into dirPath/fileName on a background thread, callbacks on the main thread. */
package com.downloader;

public final class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
