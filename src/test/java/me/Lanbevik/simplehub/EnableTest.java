/*
 * Checks what enabling the plugin does with config.yml. With an empty plugins folder, the default
 * file is written and the menu is built from it. With a file already there, that file is used as
 * it stands.
 */
package me.Lanbevik.simplehub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleHost;

class EnableTest {
	@TempDir
	File plugins;

	@Test
	void enablingWritesTheDefaultConfigAndBuildsTheMenuFromIt() throws Exception {
		ConsoleHost host = new ConsoleHost(plugins);
		// This is read from disk right after the host is built, so the default must have been
		// written during enabling.
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugins, "SimpleHub/config.yml"));
		assertEquals("345", saved.getString("hub.Inventory.Menu.ID"));
		assertEquals(1, saved.getInt("hub.Menu.Items.test.ID"));

		host.line("join Alex op");
		Player alex = host.getServer().getPlayer("Alex");
		host.getServer().getPluginManager().callEvent(
				new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, new ItemStack(Material.COMPASS, 1)));
		assertEquals("Simple Hub Menu!", alex.getOpenInventory().getName());
		// The default test item has id 1, STONE, and sits at index 0.
		assertEquals("STONE x1 'Test'", alex.getOpenInventory().getItem(0).toString());
	}

	@Test
	void aMenuItemWithoutANameGetsTheDefaultName() throws Exception {
		// Files.write creates no folders, so SimpleHub is made first. The file written here is
		// expected to be used instead of the default.
		new File(plugins, "SimpleHub").mkdirs();
		Files.write(new File(plugins, "SimpleHub/config.yml").toPath(), Arrays.asList("hub:", "  Inventory:",
				"    Menu: {ID: 345, Slot: 3}", "  Menu:", "    size: 1", "    Items:",
				"      shop: {ID: 264, Amount: 1, Slot: 2}"));
		ConsoleHost host = new ConsoleHost(plugins);
		host.line("join Alex op");
		Player alex = host.getServer().getPlayer("Alex");
		host.getServer().getPluginManager().callEvent(
				new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, new ItemStack(Material.COMPASS, 1)));
		// The shop item has no Name, so it is expected to get §4Hello! and to sit at index 1 for
		// slot 2.
		assertEquals("DIAMOND x1 '§4Hello!'", alex.getOpenInventory().getItem(1).toString());
	}
}
