/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README): called back
 * by PushAgent.disable with the device token that stops getting pushes.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
