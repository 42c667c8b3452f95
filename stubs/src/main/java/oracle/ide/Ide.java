// Stand-in for the host IDE (not the real host): IDE core, command registry and active project.
package oracle.ide;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public final class Ide {
  /** The IDE's own Delete command; the plug-in names it by this literal id. */
  public static final int DELETE_CMD_ID = 47;
  // Ids created here start at 1000, clear of the plug-in's literal ids and the refactoring ids.
  private static final int FIRST_CMD_ID = 1000;
  private static final Map<String, Integer> cmdIds = new HashMap<>();
  private static final Map<Integer, String> cmdNames = new HashMap<>();
  private static Project activeProject;
  /** What the user answers dialogs with when there is no screen (the example's answer argument); null when none was given. */
  private static String answer;

  private Ide() {
  }

  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = cmdIds.get(name);
    if (id == null) {
      id = FIRST_CMD_ID + cmdIds.size();
      cmdIds.put(name, id);
      cmdNames.put(id, name);
    }
    return id;
  }

  public static synchronized String findCmdName(int id) {
    return cmdNames.get(id);
  }

  public static Workspace getActiveWorkspace() {
    return null;
  }

  public static Project getActiveProject() {
    return activeProject;
  }

  public static void setActiveProject(Project project) {
    activeProject = project;
  }

  public static void setAnswer(String text) {
    answer = text;
  }

  public static String getAnswer() {
    return answer;
  }

  public static Frame getMainWindow() {
    return null;
  }
}
