/*
 * Callback that receives a favorite index and a sequence number on each data update.
 */
package com.garveren.mylauncher3.fragments;

public interface onDataUpdateInterface {
    void onDataUpdate(int favoriteIndex, int sequence);
}
