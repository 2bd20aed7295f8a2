/*
 * Annotated AppGlideModule that lets Glide generate its app-wide API with default settings.
 */
package com.garveren.mylauncher3.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
