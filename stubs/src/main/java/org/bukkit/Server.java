// Stand-in of the Bukkit server API for TWC: the server, with its loaded worlds, plugin manager and scheduler.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(String... worldNames) {
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return name == null ? null : worlds.get(name);
	}

	public Collection<World> getWorlds() {
		return worlds.values();
	}
}
