/*
 * Enumerates the three thread-type constants ANOTHER, MAIN and PROTO, and implements
 * IProguardFree.
 */
package com.valrotra.lib.event;

import com.valrotra.lib.modules.IProguardFree;

public enum  HandleThreadType  implements IProguardFree{

    ANOTHER,MAIN, PROTO

}
