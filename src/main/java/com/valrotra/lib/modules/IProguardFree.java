/*
 * Empty marker interface, implemented by DevicePrivacy and extended by IExceptionManager.
 */
package com.valrotra.lib.modules;

public interface IProguardFree {

}
