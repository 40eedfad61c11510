// Stand-in of the Bukkit server API for TWC: a YAML config file read and written by dotted paths, over bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Yaml yaml;
	private final Map<String, Object> defaults;
	private Map<String, Object> values = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	/** Reads the defaults from the plug-in's bundled config.yml, or none when it has none. */
	public FileConfiguration(InputStream defaults) {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		yaml = new Yaml(dumper);
		this.defaults = defaults == null ? new LinkedHashMap<>() : section(yaml.load(defaults));
	}

	public Options options() {
		return options;
	}

	public String getString(String path) {
		Object value = get(values, path);
		if (value == null) {
			value = get(defaults, path);
		}
		return value == null || value instanceof Map ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/** Reads the file, when it exists, in place of the values held. */
	public void load(File file) {
		values = new LinkedHashMap<>();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				values = section(yaml.load(reader));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Writes the values, with the missing defaults when copyDefaults is on, to the file. */
	public void save(File file) {
		if (options.copyDefaults) {
			copyMissing(defaults, values);
		}
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			yaml.dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object get(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	/** YAML reads the key 1 as a number; paths name every key as text. */
	private static Map<String, Object> section(Object loaded) {
		Map<String, Object> section = new LinkedHashMap<>();
		if (loaded instanceof Map<?, ?> map) {
			map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section(value) : value));
		}
		return section;
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		from.forEach((key, value) -> {
			if (value instanceof Map && to.get(key) instanceof Map) {
				copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
			} else if (!to.containsKey(key)) {
				to.put(key, value instanceof Map ? section(value) : value);
			}
		});
	}
}
