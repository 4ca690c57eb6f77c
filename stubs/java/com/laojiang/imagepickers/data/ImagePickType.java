// Stand-in for com.laojiang.imagepickers (image picker library), not served here: the pick modes.
package com.laojiang.imagepickers.data;

/**
 * SINGLE picks one file (and crops it when asked), MUTIL picks up to maxNum files.
 */
public enum ImagePickType {
    SINGLE, MUTIL
}
