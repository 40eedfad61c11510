/*
 * Each test starts a StandInServer on a fresh folder with the named worlds, which creates and
 * enables the plugin class named in plugin.yml, and a shared buffer captures everything the
 * console prints. Tests then feed console lines and ticks, and check the printed lines, the
 * config.yml saved under plugins/TWC, and each world's time and doDaylightCycle rule.
 */
package me.DRATATRA.TWC;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import standin.StandInServer;

/** Runs TWC as the stand-in server loads it from plugin.yml, in a fresh server folder per test. */
class TWCTest {
	/**
	 * JUnit makes a new empty folder for each test, so config files never carry over between
	 * tests.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private StandInServer start(String... worlds) throws Exception {
		StandInServer server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8), worlds);
		// Drops the enable line printed during construction, so tests see only their own output.
		said();
		return server;
	}

	/** The lines printed since the last call. */
	private List<String> said() {
		List<String> lines = out.toString(StandardCharsets.UTF_8).lines().toList();
		// Emptying the buffer is what limits the next call to newer lines.
		out.reset();
		return lines;
	}

	private static void ticks(StandInServer server, int count) {
		for (int i = 0; i < count; i++) {
			server.tick();
		}
	}

	private Path configFile() {
		return folder.toPath().resolve("plugins/TWC/config.yml");
	}

	private void writeConfig(String yaml) throws Exception {
		// Written before start, so the plugin finds this file when it is enabled.
		Files.createDirectories(configFile().getParent());
		Files.writeString(configFile(), yaml);
	}

	/** The slots of Worlds.Night, Worlds.Day or Worlds.Rain as saved in the file. */
	@SuppressWarnings("unchecked")
	private Map<String, String> slots(String mode) throws Exception {
		// Slot keys are quoted in the file, so they load as text and get("10") finds them.
		Map<String, Map<String, Map<String, String>>> config = new Yaml().load(Files.readString(configFile()));
		return config.get("Worlds").get(mode);
	}

	private static void assertWorld(StandInServer server, String name, long time, String cycle) {
		World world = server.getWorld(name);
		// Comparing both values as one list makes a failure show time and rule together, labelled
		// with the world name.
		assertEquals(List.of(time, cycle), List.of(world.getTime(), world.getGameRuleValue("doDaylightCycle")), name);
	}

	@Test
	void enableWritesAllSlotsKeepsSavedOnesAndListens() throws Exception {
		writeConfig("Worlds:\n  Rain:\n    '3': world\n");
		StandInServer server = start("world");
		for (String mode : List.of("Night", "Day", "Rain")) {
			assertEquals(10, slots(mode).size(), mode);
		}
		assertEquals("none", slots("Night").get("10"));
		assertEquals("world", slots("Rain").get("3"));
		server.line("weather world");
		// world is in Rain slot 3, and its first weather change turns clear to rain, so it is
		// cancelled.
		assertEquals(List.of("Weather change in world to rain cancelled"), said());
	}

	@Test
	void timeTaskFreezesNightAndDayWorldsAfterASecond() throws Exception {
		writeConfig("Worlds:\n  Night:\n    '1': both\n    '10': dark\n  Day:\n    '1': bright\n    '10': both\n");
		StandInServer server = start("dark", "bright", "both", "free");
		// Twenty ticks leave every world at time 20 with its cycle on, so nothing is frozen within
		// the first second.
		ticks(server, 20);
		for (String name : List.of("dark", "bright", "both", "free")) {
			assertWorld(server, name, 20, "true");
		}
		ticks(server, 41);
		assertWorld(server, "dark", 18000, "false");
		assertWorld(server, "bright", 1, "false");
		// both sits in Night slot 1 and Day slot 10 and ends at time 1, as the Day world does.
		assertWorld(server, "both", 1, "false");
		// free is in no slot and keeps moving one per tick: 20 + 41 = 61.
		assertWorld(server, "free", 61, "true");
	}

	@Test
	void rainIsKeptFromStartingOnlyInRainoffWorldsAndMayStopThere() throws Exception {
		StandInServer server = start("world", "nether");
		server.line("weather nether");
		server.line("/twc set rainoff 7 nether");
		server.line("weather world");
		// nether already rains here, so this change is to clear, which rainoff lets through; the
		// next one is to rain and is cancelled.
		server.line("weather nether");
		server.line("weather nether");
		assertEquals(List.of("Weather change in nether to rain went through", "\u00a7aRain has been turned off in nether",
				"Weather change in world to rain went through", "Weather change in nether to clear went through",
				"Weather change in nether to rain cancelled"), said());
	}

	@Test
	void twcAndHelpGiveTheirLines() throws Exception {
		StandInServer server = start("world");
		server.line("/twc");
		assertEquals(List.of("\u00a7eTimeWorldControl Made by SampleDev", "\u00a7eFor help type /twc help"), said());
		server.line("/twc help");
		assertEquals(List.of("",
				"\u00a76/twc set night 1-10 worldname \u00a77Set Worlds to stay Night",
				"\u00a76/twc set day 1-10 worldname \u00a77Set Worlds to stay day",
				"\u00a76/twc set rainoff 1-10 worldname \u00a77Set Worlds to keep rain off",
				"\u00a76/twc reload \u00a77Reload TimeWorldControl"), said());
	}

	@Test
	void setSavesLoadedWorldsAndRefusesUnloadedOnesButForRainoff() throws Exception {
		StandInServer server = start("world");
		server.line("/twc set night 2 world");
		server.line("/twc set day 3 world");
		server.line("/twc set rainoff 4 nosuch");
		assertEquals(List.of("\u00a7aNight has been set in world", "\u00a7aDay has been set in world",
				"\u00a7aRain has been turned off in nosuch"), said());
		assertEquals("world", slots("Night").get("2"));
		assertEquals("world", slots("Day").get("3"));
		assertEquals("nosuch", slots("Rain").get("4"));
		server.line("/twc set night 5 nosuch");
		server.line("/twc set day 6 nosuch");
		assertEquals(List.of("\u00a7cnosuch is an invalid world", "\u00a7cnosuch is an invalid world"), said());
		// Refused worlds leave their slots at none.
		assertEquals("none", slots("Night").get("5"));
		assertEquals("none", slots("Day").get("6"));
	}

	/** The stand-in's console lines come from the server console, which is no player. */
	@Test
	void reloadRereadsTheFileAndAppliesItASecondLater() throws Exception {
		StandInServer server = start("world");
		ticks(server, 21);
		// replaceFirst changes only the first '1': none in the file, which the frozen night state
		// below shows to be the Night slot.
		Files.writeString(configFile(), Files.readString(configFile()).replaceFirst("'1': none", "'1': world"));
		server.line("/twc reload");
		assertEquals(List.of("\u00a7aTimeWorldControl has been reloaded!"), said());
		ticks(server, 20);
		// At time 41 after 41 ticks the change is not yet applied; the next tick applies it.
		assertWorld(server, "world", 41, "true");
		ticks(server, 1);
		assertWorld(server, "world", 18000, "false");
	}
}
