package com.sysabex.listener;

/** Told once per finger whose template is ready. */
public interface TemplateReadyListener {
    void onTemplateReady();
}
