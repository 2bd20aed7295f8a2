/*
 * Carries one picture address, exposed only through a getter.
 */
package com.garveren.mylauncher3.model.customservice;

/**
 * One custom-service picture.
 */
public class Items {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
