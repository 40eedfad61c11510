// Stand-in of the Bukkit server API for TWC: a player, who sends commands and gets messages.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
