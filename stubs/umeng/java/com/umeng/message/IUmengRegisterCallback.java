/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README): called back
 * by PushAgent.enable with the device token of this install.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
