package com.valrotra.lib.model;

import com.valrotra.lib.modules.IProguardFree;

/**
 * description: 不混淆
 */

public abstract class Entity implements IProguardFree {

}
