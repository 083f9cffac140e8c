/*
 * No-op lifecycle hooks for subclasses to override; the SDK singleton calls them from its own
 * onCreate and onDestroy.
 */
package com.sollarix.psdk.adapter;

public class ActivityAdapter {

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
