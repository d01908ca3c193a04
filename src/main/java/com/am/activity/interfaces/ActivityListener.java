package com.am.activity.interfaces;

/**
 * Receives the events that views raise, such as ActivityCanvas.EVENT_SHOWMENU.
 */
public interface ActivityListener {

    void handleEvent(int event);
}
