/*
 * Kinds of capture preview, with CAMERA as its one value.
 */
package com.sysabex.enums;

public enum PreviewType {
    CAMERA
}
