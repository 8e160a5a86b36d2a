/*
 * Keeps one shared config.yml for the plugin. setup(Plugin) has to run before getConfig or
 * saveConfig, because it sets the file and the loaded configuration that both of them use. It
 * copies the jar's default into the data folder only when no file exists yet.
 */
package me.Lanbevik.simplehub;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {
	FileConfiguration config;
	File file;

	private Config() {
	}

	static Config instance = new Config();

	public static Config getInstance() {
		return instance;
	}

	/**
	 * Reads config.yml from the plugin's data folder, written first from the jar's default when
	 * absent.
	 */
	public void setup(Plugin p) {
		file = new File(p.getDataFolder(), "config.yml");
		if (!file.exists()) {
			p.saveResource("config.yml", false);
		}
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			// A failed save is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}
}
