// Stand-in of the Bukkit server API for TWC: a task body for the scheduler.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
