// Stand-in of the Bukkit server API for TWC: chat colours, whose text is the section-sign colour code.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a'), RED('c'), GOLD('6'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
