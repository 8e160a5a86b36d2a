/*
 * Checks the listeners that turn the hub world into a protected lobby. Before each test, Alex sets
 * the hub at 0 64 0 in world, which is where players join, so Alex and Bea both start inside the
 * hub world. Events are either typed through the host as player actions, which fire them and then
 * act on the result, or fired directly with fire(T). fire(T) returns the same event, so a test can
 * read whether a listener cancelled or changed it. Moving to world_nether is how a test shows that
 * a rule holds only in the hub world.
 */
package me.Lanbevik.simplehub;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleHost;

/** The hub's events, fired through the stand-in's plugin manager as the host fires them. */
class EventTest {
	/**
	 * The inventory as printed, labelled by slot from 1: the compass that opens the menu is in
	 * slot 3 and the watch that hides players is in slot 4, which is why tests hold 3 or 4.
	 */
	static final String HUB_ITEMS = "3: COMPASS x1, 4: WATCH x1";

	@TempDir
	File plugins;
	ConsoleHost host;
	Player alex;
	Player bea;

	/** Alex sets the hub in world at 0 64 0, where Bea, who is no op, joins. */
	@BeforeEach
	void start() throws Exception {
		host = new ConsoleHost(plugins);
		host.line("join Alex op");
		host.line("Alex /sethub");
		host.line("join Bea");
		alex = host.getServer().getPlayer("Alex");
		bea = host.getServer().getPlayer("Bea");
	}

	private <T extends Event> T fire(T event) {
		host.getServer().getPluginManager().callEvent(event);
		return event;
	}

	private String lastMessage(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	@Test
	void joiningTheHubWorldResetsThePlayerAndGivesTheHubItems() {
		// Cy is built by hand rather than joined through the host, so food, health, inventory and
		// equipment can be spoiled before the join event fires.
		Player cy = new Player("Cy", new Location(host.getServer().getWorld("world"), 9, 64, 9), false);
		cy.setFoodLevel(3);
		cy.setHealth(5);
		cy.getInventory().setItem(0, new ItemStack(Material.STONE, 64));
		cy.getEquipment().setItem(0, new ItemStack(Material.STONE, 1));
		fire(new PlayerJoinEvent(cy));
		assertEquals(HUB_ITEMS, cy.getInventory().toString());
		assertEquals("empty", cy.getEquipment().toString());
		assertEquals(20, cy.getFoodLevel());
		assertEquals(20, cy.getHealth());
	}

	@Test
	void theHiderHidesAndShowsTheOthersAndTheMenuItemOpensTheMenu() {
		// The watch toggles: the first right click hides Alex from Bea, and the second shows him
		// again.
		host.line("Bea hold 4");
		host.line("Bea right");
		assertFalse(bea.canSee(alex));
		assertEquals("§aHiding players!", lastMessage(bea));
		host.line("Bea right");
		assertTrue(bea.canSee(alex));
		assertEquals("§aShowing Players!", lastMessage(bea));

		host.line("Bea hold 3");
		// A left click with the compass is expected not to open the menu; only the right click
		// below does.
		host.line("Bea left");
		assertNull(bea.getOpenInventory());
		host.line("Bea right");
		assertEquals("Simple Hub Menu!", bea.getOpenInventory().getName());

		// Slot 9 is empty, so the interact event carries no item. The test checks only that this
		// does not fail and that the menu is still what is open.
		host.line("Bea hold 9");
		host.line("Bea right");
		assertEquals("Simple Hub Menu!", bea.getOpenInventory().getName());
	}

	@Test
	void clickingAMenuItemTeleportsWithItsMessage() {
		alex.setLocation(new Location(host.getServer().getWorld("world_nether"), 1, 2, 3));
		host.line("Alex /sh menu setteleport test");
		host.line("Alex /sh menu setmessage test &aOff you go");
		host.line("Bea hold 3");
		host.line("Bea right");
		// Index 0 holds the default test item. The click is expected to be cancelled, close the
		// menu, move Bea to where Alex stood, and send the item's message.
		InventoryClickEvent click = fire(new InventoryClickEvent(bea, bea.getOpenInventory(),
				bea.getOpenInventory().getItem(0)));
		assertTrue(click.isCancelled());
		assertNull(bea.getOpenInventory());
		assertEquals("world_nether 1.0 2.0 3.0 yaw 0.0", bea.getLocation().toString());
		assertEquals("§aOff you go", lastMessage(bea));
	}

	@Test
	void inventoryClicksOutsideTheMenuNeedInvmodify() {
		ItemStack compass = bea.getInventory().getItem(2);
		assertTrue(fire(new InventoryClickEvent(bea, bea.getInventory(), compass)).isCancelled());
		assertEquals("§cYou`re not allowed to modify your inventory!", lastMessage(bea));
		assertFalse(fire(new InventoryClickEvent(bea, bea.getInventory(), new ItemStack(Material.AIR, 1))).isCancelled());
		// Outside the window there is no current item.
		assertDoesNotThrow(() -> Teleporter.getInstance().onInventoryClick(new InventoryClickEvent(bea, bea.getInventory(), null)));
		// The same click is allowed in world_nether, and simplehub.invmodify then allows it back
		// in the hub world.
		host.line("Bea world world_nether");
		assertFalse(fire(new InventoryClickEvent(bea, bea.getInventory(), compass)).isCancelled());
		host.line("Bea world world");
		host.line("Bea perm simplehub.invmodify");
		assertFalse(fire(new InventoryClickEvent(bea, bea.getInventory(), compass)).isCancelled());
		// A stone is the menu's test item, so it is taken for a menu click wherever it lies.
		assertTrue(fire(new InventoryClickEvent(bea, bea.getInventory(), new ItemStack(Material.STONE, 1))).isCancelled());
	}

	@Test
	void fallingBelowTheHubWorldSendsThePlayerBackToTheHub() {
		// Clearing first shows that the return to the hub also hands the hub items out again.
		bea.getInventory().clear();
		host.line("Bea move 5 -3 5");
		assertEquals("world 0.0 64.0 0.0 yaw 0.0", bea.getLocation().toString());
		assertEquals(HUB_ITEMS, bea.getInventory().toString());
		// At y 1 Bea is left where she moved, so the return happens somewhere below 1 and at or
		// above -3.
		host.line("Bea move 5 1 5");
		assertEquals("world 5.0 1.0 5.0 yaw 0.0", bea.getLocation().toString());
	}

	@Test
	void leavingTheHubWorldStripsTheInventoryAndEnteringGivesTheHubItems() {
		host.line("Bea world world_nether");
		assertEquals("empty", bea.getInventory().toString());
		// Picking up is allowed outside the hub world. The diamond is gone after returning,
		// because entering leaves exactly the hub items.
		host.line("Bea pickup 264");
		host.line("Bea world world");
		assertEquals(HUB_ITEMS, bea.getInventory().toString());
	}

	@Test
	void deathInTheHubLeavesNothingAndRespawnIsAtTheHub() {
		// In the hub world a death drops no items and no experience, even though 10 experience was
		// offered.
		PlayerDeathEvent death = fire(new PlayerDeathEvent(bea,
				new ArrayList<ItemStack>(Arrays.asList(new ItemStack(Material.STONE, 1))), 10));
		assertEquals("[]", death.getDrops().toString());
		assertEquals(0, death.getDroppedExp());

		host.line("Alex move 7 70 7");
		host.line("Alex /sethub");
		// The host offers 0 64 0 as the respawn point, so respawning at 7 70 7 shows that the
		// listener moved it to the newly set hub.
		host.line("Bea die");
		host.line("Bea respawn");
		assertEquals("world 7.0 70.0 7.0 yaw 0.0", bea.getLocation().toString());
		assertEquals(HUB_ITEMS, bea.getInventory().toString());

		host.line("Bea world world_nether");
		death = fire(new PlayerDeathEvent(bea, new ArrayList<ItemStack>(Arrays.asList(new ItemStack(Material.STONE, 1))), 10));
		// Outside the hub world the same death keeps its drop and its 10 experience.
		assertEquals("[STONE x1]", death.getDrops().toString());
		assertEquals(10, death.getDroppedExp());
	}

	@Test
	void theHubWorldProtectsPlayersAndNothingElse() {
		assertTrue(fire(new EntityDamageEvent(bea)).isCancelled());
		assertTrue(fire(new FoodLevelChangeEvent(bea)).isCancelled());
		// Dropping the compass in slot 3 is refused, so both hub items remain.
		host.line("Bea drop 3");
		assertEquals(HUB_ITEMS, bea.getInventory().toString());
		assertTrue(fire(new PlayerDropItemEvent(bea)).isCancelled());
		assertTrue(fire(new PlayerPickupItemEvent(bea)).isCancelled());
		host.line("Bea perm simplehub.dropitem");
		host.line("Bea perm simplehub.pickupitem");
		assertFalse(fire(new PlayerDropItemEvent(bea)).isCancelled());
		assertFalse(fire(new PlayerPickupItemEvent(bea)).isCancelled());

		host.line("Alex world world_nether");
		assertFalse(fire(new EntityDamageEvent(alex)).isCancelled());
		assertFalse(fire(new FoodLevelChangeEvent(alex)).isCancelled());
		assertFalse(fire(new PlayerDropItemEvent(alex)).isCancelled());
	}

	@Test
	void withNoHubSetTheEventsChangeNothing() throws Exception {
		// A second host with a folder of its own has no hub. The field is reassigned so that
		// fire() goes through the new server.
		host = new ConsoleHost(new File(plugins, "fresh"));
		host.line("join Dan");
		Player dan = host.getServer().getPlayer("Dan");
		assertEquals("empty", dan.getInventory().toString());
		assertFalse(fire(new EntityDamageEvent(dan)).isCancelled());
		assertFalse(fire(new PlayerDropItemEvent(dan)).isCancelled());
		host.line("Dan move 0 -5 0");
		assertEquals("world 0.0 -5.0 0.0 yaw 0.0", dan.getLocation().toString());
	}
}
