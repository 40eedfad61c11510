// Stand-in of the Minecraft server for TWC: loads the plug-in named in plugin.yml, ticks its worlds and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
	private final CommandSender console;
	private final JavaPlugin plugin;
	private final Map<?, ?> commands;

	/** Loads the worlds, then creates and enables the plug-in, whose folder is plugins/<name>/ under the server's folder. */
	public StandInServer(File folder, PrintStream out, String... worldNames) throws ReflectiveOperationException {
		super(worldNames);
		Bukkit.setServer(this);
		console = out::println;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		console.sendMessage("Enabled " + description.get("name") + " in worlds " + String.join(", ", worldNames));
	}

	/** Runs the due tasks, then moves the time of each world whose daylight cycle is on. */
	public void tick() {
		getScheduler().tick();
		for (World world : getWorlds()) {
			if (!"false".equals(world.getGameRuleValue("doDaylightCycle"))) {
				world.setTime((world.getTime() + 1) % 24000);
			}
		}
	}

	/** Handles one console line; returns false when the server is to stop. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			command(words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("weather") && words.length == 2 && getWorld(words[1]) != null) {
			World world = getWorld(words[1]);
			WeatherChangeEvent event = new WeatherChangeEvent(world, !world.hasStorm());
			getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				world.setStorm(event.toWeatherState());
			}
			console.sendMessage("Weather change in " + words[1] + (event.toWeatherState() ? " to rain" : " to clear")
					+ (event.isCancelled() ? " cancelled" : " went through"));
		} else if (line.trim().equals("time")) {
			for (World world : getWorlds()) {
				console.sendMessage(world.getName() + " time " + world.getTime() + " doDaylightCycle " + world.getGameRuleValue("doDaylightCycle"));
			}
		} else if (line.trim().equals("stop")) {
			return false;
		} else if (!line.isBlank()) {
			console.sendMessage("Unknown command or world: " + line.trim());
		}
		return true;
	}

	private void command(String label, String[] args) {
		Map<?, ?> command = (Map<?, ?>) commands.get(label);
		if (command == null) {
			console.sendMessage("Unknown command: /" + label);
			return;
		}
		try {
			if (!plugin.onCommand(console, new Command((String) command.get("usage")), label, args)) {
				console.sendMessage((String) command.get("usage"));
			}
		} catch (RuntimeException e) {
			console.sendMessage("An internal error occurred while performing /" + label + ": " + e);
		}
	}

	/** Starts with the worlds named on the command line, in the current folder, and reads the console until stop or end of input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out, args.length == 0 ? new String[] {"world"} : args);
		BlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			server.tick();
			for (String line = input.poll(); line != null; line = input.poll()) {
				if (!server.line(line)) {
					return;
				}
			}
			Thread.sleep(50);
		}
	}
}
