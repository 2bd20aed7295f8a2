/*
 * Keeps the IRestrict it was given in a private field.
 */
package com.garveren.mylauncher3.business;

public class RestrictManeger {

    private IRestrict mIRestrict;

    public RestrictManeger(IRestrict iRestrict){
        mIRestrict = iRestrict;
    }
}
