/*
 * Mutable box holding one PreviewType, which starts out null.
 */
package com.sysabex.model;

import com.sysabex.enums.PreviewType;

public final class PreviewHolder {
    public PreviewType preview;
}
