/*
 * Drives the plug-in end to end by typing lines into a Server built over a temporary data folder
 * and comparing the lines each run gives back, where a line sent to a player or the console starts
 * with that name in brackets. Each test gets a new folder and a new server, so chests, permissions
 * and files start empty. The start method grants alex use of both chests, while bob, carl and
 * admin begin with no permissions. Commands are typed by their aliases /ic, /chest and /ic2 as
 * well as their full names, and put always fills the first empty slot of the inventory the player
 * last opened.
 */
package zendaza.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Server;

/** Each job typed as players and the console type it, through the plug-in as the stand-in server loads it. */
class IronicChestTest {

  /**
   * The exact refusal each command must send to a player who lacks its permission.
   */
  static final String NO_PERMISSION = "§cYou do not have permission to do that.";
  /**
   * The single line expected for any argument list a command does not accept, whichever of the two
   * commands was typed.
   */
  static final String USAGE = "§eUsage: /ironicchest [clear|help|info|reload|savechest], /ironicchesttwo [clear|savechest],"
      + " or either with chests|clearchest <player>";

  /**
   * JUnit supplies a new empty folder for each test, and it becomes the plug-in's data folder, so
   * lang.yml, config.yml and saved chests never carry over between tests.
   */
  @TempDir
  File dir;
  Server server;

  @BeforeEach
  void start() throws Exception {
    // Building the server enables the plug-in, which copies config.yml and lang.yml into dir when
    // they are absent and loads any chest files found there.
    server = new Server(dir);
    // Grants live on the server's player objects, so they must be given again whenever start
    // builds a new server.
    server.run("alex grant ironicchest.chest");
    server.run("alex grant ironicchest.chesttwo");
  }

  /**
   * Opens a chest with the given command, then puts each stack in order into the first empty slot;
   * for example DIAMOND 3 then STONE 64 land in slot 0 and slot 1.
   */
  void fill(String player, String command, String... stacks) {
    server.run(player + " " + command);
    for (String stack : stacks) {
      server.run(player + " put " + stack);
    }
  }

  @Test
  void opensOwnChestOneMadeOnFirstUseAndKept() {
    // The first open makes an empty 54-slot chest, so no slot lines follow the header.
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots"), server.run("alex /ironicchest"));
    // The stack goes into the inventory just opened, and the reopen through the chest alias shows
    // that this inventory is the chest the plug-in keeps for alex.
    server.run("alex put DIAMOND 3");
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots", "  slot 0: DIAMOND x3"), server.run("alex /chest"));
  }

  @Test
  void clearsOwnChestOne() {
    fill("alex", "/ic", "DIAMOND 3");
    assertEquals(List.of("[alex] §aYour chest has been cleared."), server.run("alex /ic clear"));
    // Reopening shows only the header line, so slot 0 is empty again.
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots"), server.run("alex /ic"));
  }

  @Test
  void helpListsOnlyTheCommandsTheSenderMayUse() {
    // Bob may use only the first chest, so help lists that one command with its aliases and leaves
    // out ironicchesttwo.
    server.run("bob grant ironicchest.chest");
    assertEquals(List.of("[bob] §a-- IronicChest Commands  --", "[bob] §bironicchest§7 - Opens your chest one; clear, help, info,"
        + " reload, savechest; chests or clearchest <player>.", "[bob] [ic, chest]"), server.run("bob /ic help"));
  }

  @Test
  void infoGivesAuthorAndVersionAndNoUsage() {
    // The four lines end with a hint to type help, and no usage line follows them.
    assertEquals(List.of("[alex] §9-----------------------------------------------------", "[alex] §6Developed by: §7[zendaza]",
        "[alex] §6Version: §71.0.0", "[alex] §7Type §b/ironicchest help §7for the commands."), server.run("alex /ic info"));
  }

  @Test
  void reloadReadsConfigAndLangAgainAndSilentAutosaveSendsNothing() throws Exception {
    fill("alex", "/ic", "STONE 1");
    server.run("alex grant ironicchest.reload");
    server.run("alex grant ironicchest.save");
    // Both files are rewritten after the plug-in has read them, so the new message and setting can
    // only show if reload reads both again; the ampersand code in the file comes back as a
    // section-sign colour code.
    Files.writeString(new File(dir, "lang.yml").toPath(), "reloadmessage: '&aRead again.'\n");
    Files.writeString(new File(dir, "config.yml").toPath(), "silentAutosave: true\n");
    assertEquals(List.of("[alex] §aRead again."), server.run("alex /ic reload"));
    // With silentAutosave true, savechest sends nothing at all, not even to the sender who asked.
    assertEquals(List.of(), server.run("alex /ic savechest"));
  }

  @Test
  void savechestWritesBothChestsThatComeBackAfterRestart() throws Exception {
    fill("alex", "/ic", "DIAMOND 3", "STONE 64");
    fill("alex", "/ic2", "GOLD_INGOT 2");
    server.run("alex grant ironicchest.save");
    // The savechest of either command writes both chests, here one of each kind for alex, and
    // reports the count.
    assertEquals(List.of("[alex] §aSaved 2 chests."), server.run("alex /ic2 savechest"));
    // A new server over the same dir starts with empty maps, so the chests below can only come
    // back from the files savechest wrote.
    start();
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots", "  slot 0: DIAMOND x3", "  slot 1: STONE x64"),
        server.run("alex /ic"));
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots", "  slot 0: GOLD_INGOT x2"), server.run("alex /ic2"));
  }

  @Test
  void adminOpensAndClearsAnotherPlayersChestOne() {
    fill("alex", "/ic", "DIAMOND 3");
    server.run("admin grant ironicchest.admin");
    // Admin reaches alex's chest by name; the server gives each name one fixed id, the same
    // whether it is taken from the player or from getOfflinePlayer.
    assertEquals(List.of("[admin] opened §aChest§eONE, 54 slots", "  slot 0: DIAMOND x3", "[admin] §aOpened chest one of alex."),
        server.run("admin /ic chests alex"));
    assertEquals(List.of("[admin] §aCleared chest one of alex."), server.run("admin /ic clearchest alex"));
    // Clearing leaves alex's own chest empty when alex opens it next.
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots"), server.run("alex /ic"));
    // A name with no chest one gets this error, not an empty chest.
    assertEquals(List.of("[admin] §cnobody has no chest one."), server.run("admin /ic chests nobody"));
  }

  @Test
  void chestTwoOpensClearsAndAdminOpensAndClears() {
    fill("alex", "/ironicchesttwo", "STONE 5");
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots", "  slot 0: STONE x5"), server.run("alex /ic2"));
    assertEquals(List.of("[alex] §aYour chest has been cleared."), server.run("alex /ic2 clear"));
    // The put goes into the inventory alex last opened, from before the clear; the empty reopen
    // below holds only if that inventory is no longer alex's chest two.
    server.run("alex put STONE 7");
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots"), server.run("alex /ic2"));
    server.run("admin grant ironicchest.admin");
    fill("alex", "/ic2", "DIRT 1");
    assertEquals(List.of("[admin] opened §aChest§eTWO, 54 slots", "  slot 0: DIRT x1", "[admin] §aOpened chest two of alex."),
        server.run("admin /ic2 chests alex"));
    assertEquals(List.of("[admin] §aCleared chest two of alex."), server.run("admin /ic2 clearchest alex"));
    assertEquals(List.of("[admin] §cnobody has no chest two."), server.run("admin /ic2 chests nobody"));
  }

  @Test
  void deathDropsOrClearsChestsByConfigAndPermission() throws Exception {
    Files.writeString(new File(dir, "config.yml").toPath(), "dropOnDeathone: true\nclearOnDeathtwo: true\n");
    // Until reloadConfig runs, the plug-in keeps the config it read at start, so /ic reload comes
    // before the deaths to bring in the rewritten settings.
    server.run("alex grant ironicchest.reload");
    server.run("alex /ic reload");
    // Carl has never opened a chest, so dying drops nothing and shows nothing.
    assertEquals(List.of(), server.run("carl die"));
    fill("alex", "/ic", "DIAMOND 3");
    fill("alex", "/ic2", "STONE 1");
    // Only chest one's stack is dropped, since dropOnDeathone is set, while clearOnDeathtwo
    // empties chest two without dropping it; both reopens below are therefore empty.
    assertEquals(List.of("[alex] dropped DIAMOND x3"), server.run("alex die"));
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots"), server.run("alex /ic"));
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots"), server.run("alex /ic2"));
    fill("alex", "/ic", "DIAMOND 3");
    fill("alex", "/ic2", "STONE 1");
    server.run("alex grant ironicchest.keepOnDeathone");
    server.run("alex grant ironicchest.keepOnDeathtwo");
    // With both keep permissions the death drops nothing and both chests keep their stacks.
    assertEquals(List.of(), server.run("alex die"));
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots", "  slot 0: DIAMOND x3"), server.run("alex /ic"));
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots", "  slot 0: STONE x1"), server.run("alex /ic2"));
  }

  @Test
  void consoleIsRefused() {
    // The console is a plain command sender, not a Player, so even a subcommand such as clear is
    // refused.
    assertEquals(List.of("[console] §cOnly players can use this command."), server.run("console /ic"));
    assertEquals(List.of("[console] §cOnly players can use this command."), server.run("console /ic2 clear"));
  }

  @Test
  void withoutPermissionNothingIsDone() {
    for (String command : List.of("/ic", "/ic clear", "/ic reload", "/ic savechest", "/ic chests alex", "/ic2", "/ic2 clear",
        "/ic2 savechest", "/ic2 clearchest alex")) {
      // The command is passed as the assertion message, so a failure names which one sent the
      // wrong reply.
      assertEquals(List.of("[bob] " + NO_PERMISSION), server.run("bob " + command), command);
    }
  }

  @Test
  void creativeModeIsRefusedWithoutEachChestsBypass() {
    String refused = "[alex] §cYou cannot open your chest in creative mode.";
    server.run("alex gamemode creative");
    // In creative mode both chests refuse alex, who has no bypass yet.
    assertEquals(List.of(refused), server.run("alex /ic"));
    assertEquals(List.of(refused), server.run("alex /ic2"));
    // This permission lifts the refusal for chest one only; chest two still refuses until
    // ironicchest.creativemode is granted.
    server.run("alex grant ironicchest.chest.creativemode");
    assertEquals(List.of("[alex] opened §aChest§eONE, 54 slots"), server.run("alex /ic"));
    assertEquals(List.of(refused), server.run("alex /ic2"));
    server.run("alex grant ironicchest.creativemode");
    assertEquals(List.of("[alex] opened §aChest§eTWO, 54 slots"), server.run("alex /ic2"));
  }

  @Test
  void wrongArgumentsGetTheUsage() {
    // Too many arguments, an unknown word, chests without a name, and help, which chest two does
    // not offer, all give the same usage line.
    for (String command : List.of("/ic a b c", "/ic2 a b c", "/ic open", "/ic2 chests", "/ic2 help")) {
      assertEquals(List.of("[alex] " + USAGE), server.run("alex " + command), command);
    }
  }
}
