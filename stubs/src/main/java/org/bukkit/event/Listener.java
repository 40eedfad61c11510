// Stand-in of the Bukkit server API for TWC: an object whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
