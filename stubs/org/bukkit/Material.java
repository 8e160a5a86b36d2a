// Stand-in for the Bukkit API (stubs/, see README): a short list of materials by their numeric ids of that era.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), DIAMOND(264), IRON_INGOT(265),
	GOLD_INGOT(266), COMPASS(345), WATCH(347), BED(355), ENDER_PEARL(368), EMERALD(388),
	NETHER_STAR(399);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}

	/** Of the materials listed here, only air lets light through. */
	public boolean isTransparent() {
		return this == AIR;
	}
}
