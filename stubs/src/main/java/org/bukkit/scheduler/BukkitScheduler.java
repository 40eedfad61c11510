// Stand-in of the Bukkit server API for TWC: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static final class Task {
		private final Runnable runnable;
		private final long period;
		private long due;

		private Task(Runnable runnable, long period, long due) {
			this.runnable = runnable;
			this.period = period;
			this.due = due;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long currentTick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(nextId, new Task(task, period, currentTick + delay));
		return nextId++;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Runs the tasks that are due on this tick, then moves on to the next tick. */
	public void tick() {
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.due <= currentTick && tasks.containsKey(entry.getKey())) {
				task.due += task.period;
				task.runnable.run();
			}
		}
		currentTick++;
	}
}
