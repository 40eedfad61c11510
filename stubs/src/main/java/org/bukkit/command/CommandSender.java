// Stand-in of the Bukkit server API for TWC: whoever sends a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
