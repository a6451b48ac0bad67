// Stand-in of the Bukkit API for building and running here.
package org.bukkit;

public enum Material { STONE, DIRT, DIAMOND, IRON_INGOT, GOLD_INGOT }
