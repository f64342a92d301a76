/*
 * Public fields carry lists of bitmap paths and original file paths, plus an exception.
 */
package com.cyvirex.neatbeans.utils.imagehandling;

import java.util.List;

public class CreateTempImagesFinishedEvent {
    public List<String> bitmapPaths;
    public List<String> originalFilePaths;
    public Exception exception;
}
