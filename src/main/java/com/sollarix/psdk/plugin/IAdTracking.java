/*
 * Empty type for an ad tracking plugin, which the SDK singleton only stores.
 */
package com.sollarix.psdk.plugin;

public interface IAdTracking {
}
