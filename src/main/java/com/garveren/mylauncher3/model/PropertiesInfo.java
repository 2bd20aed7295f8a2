package com.garveren.mylauncher3.model;

/**
 * Element of the list PasswordApi.getPassword reads. Nothing calls that request, so no field of
 * the reply is read yet.
 */
public class PropertiesInfo {
}
