// Stand-in of the Bukkit server API for TWC: the weather of a world is about to turn to rain or clear.
package org.bukkit.event.weather;

import org.bukkit.World;

public class WeatherChangeEvent {
	private final World world;
	private final boolean to;
	private boolean cancelled;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	/** True when the change starts rain, false when it clears it. */
	public boolean toWeatherState() {
		return to;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
