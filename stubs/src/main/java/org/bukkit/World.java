// Stand-in of the Bukkit server API for TWC: a loaded world, with its time of day, rain and game rules.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
	private final String name;
	private long time;
	private boolean storm;
	private final Map<String, String> gameRules = new HashMap<>(Map.of("doDaylightCycle", "true"));

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public String getGameRuleValue(String rule) {
		return gameRules.get(rule);
	}

	public boolean setGameRuleValue(String rule, String value) {
		gameRules.put(rule, value);
		return true;
	}
}
