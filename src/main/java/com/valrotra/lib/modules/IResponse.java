/*
 * Event subscriber base whose subclasses receive a typed response and a next-page value.
 */
package com.valrotra.lib.modules;

import unnamed.EventSubscriber;

public abstract class IResponse<T> extends EventSubscriber {
    public abstract void onResponse(int pageNext, T response);
}
