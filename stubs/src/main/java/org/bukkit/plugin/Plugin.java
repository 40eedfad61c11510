// Stand-in of the Bukkit server API for TWC: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
