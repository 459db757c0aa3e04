/*
 * Platform hook for sharing a link, or an image file with a score.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.files.FileHandle;

public interface GameSharing {
    void shareLink();
    void shareImage(FileHandle imageUrl, int redScore);
}
