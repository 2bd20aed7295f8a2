package com.garveren.mylauncher3.model.apps;

/**
 * Root of the older app list asset (default_apps_items.json). Nothing reads its members.
 */
public class AppsData {
}
