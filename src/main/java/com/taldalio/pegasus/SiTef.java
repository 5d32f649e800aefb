package com.taldalio.pegasus;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Registered by MainActivity; its web-layer methods are not in this tree.
 */
@CapacitorPlugin(name = "SiTef")
public class SiTef extends Plugin {
}
