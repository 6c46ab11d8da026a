package com.sysabex.d.setY;

/** Told once per finger whose template is ready. */
public interface startPreview {
    void setX();
}
