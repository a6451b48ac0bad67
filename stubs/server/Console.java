// Stand-in server's console for running here: loads IronicChest with plugins/IronicChest as its data folder and runs typed lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class Console {
  public static void main(String[] args) throws Exception {
    PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    Server server = new Server(new File("plugins/IronicChest"));
    out.println(Server.USAGE);
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
      try {
        server.run(line).forEach(out::println);
      } catch (RuntimeException e) {
        out.println("error: " + e);
      }
    }
    server.stop();
  }
}
