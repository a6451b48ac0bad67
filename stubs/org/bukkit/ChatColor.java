// Stand-in of the Bukkit API for building and running here.
package org.bukkit;

public enum ChatColor {
  GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "§" + code;
  }

  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
    // Unlike Bukkit, the code letter keeps its case.
    return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orxA-FK-ORX])", "§");
  }
}
