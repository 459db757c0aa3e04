/*
 * Platform hook that writes a Pixmap as a JPEG to a file.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

public interface ImageTool {
    void writeJpeg(FileHandle fileHandle, Pixmap pixmap);
}
