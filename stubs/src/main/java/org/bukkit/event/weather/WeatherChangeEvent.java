// Stand-in of the Bukkit server API for TWC: the weather of a world is about to change.
package org.bukkit.event.weather;

import org.bukkit.World;

public class WeatherChangeEvent {
	private final World world;
	private boolean cancelled;

	public WeatherChangeEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
