package com.valrotra.lib.modules;

/**
 * Type of MyController.debugManager.
 */
public class DebugManager {
}
