/*
 * Rewrites switch statements that switch on an int field so they switch on a nested AttributesEnum
 * instead. The selector becomes AttributesEnum.values()[selector], and each upper-case case label
 * becomes the matching enum constant name. updateEnumUsageInSwitchStatements searches usages of
 * the field in a background thread. From each usage it climbs to the enclosing SwitchStmt and
 * rewrites it between JtJot2 begin and commit file-change calls. Threads wait in a shared list
 * where only the head runs, and each finished thread removes itself and starts the next, so
 * updates run one after another.
 */
package oracle.jbo.dt.dependency.java;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.internal.symbol.SwitchLabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BlockStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jotx.JtJot2;
import oracle.jdeveloper.java.util.SourceUtils;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * This class support updating all usage of an enum field in swith statements to use the
 * the enum constants as case labels. Update threads are queued and run one after another.
 */
public class EnumSwitchMigrator {

   private static EnumSwitchMigrator instance;
   
   /**
    * Returns the shared instance, creating it on the first call.
    */
   public static EnumSwitchMigrator getInstance() {
      if (instance == null) {
         instance = new EnumSwitchMigrator();
      }
      return instance;
   }
   
   /**
    * Queue of update threads; index 0 is the one running. Every access synchronizes on the list
    * itself.
    */
   private ArrayList<Thread> updateThreads = new ArrayList<Thread>();

   private EnumSwitchMigrator() {
      super();
   }
   /**
    * Return true when there is a background thread working. False, otherwise.
    * @return true when there is a background thread working. False, otherwise.
    */
   public boolean isWorking() {
      // Stays true while any thread is running or waiting, since a thread is removed only when its
      // run ends.
      synchronized (updateThreads) {
         return updateThreads.size() > 0;
      }
   }

   /**
    * Update all usages of a field used in switch statements to represent the associated enum values instead of integers
    * @param workspace The workspace
    * @param project The project
    * @param javaClass The class the field is declared in
    * @param field The field itself
    */
   public void updateEnumUsageInSwitchStatements(Workspace workspace, Project project, JavaClass javaClass, JavaField field) throws Exception {
      // A null argument logs a warning and returns without starting a thread.
      if (workspace == null || project == null || javaClass == null || field == null) {
         Util.logWarning("insufficient data to migrate enum usages");
         return;
      }
      FieldDescription fieldDescription = new FieldDescription(field);
      final SearchFieldCriteria searchCriteria = new SearchFieldCriteria(fieldDescription);
      URL url = javaClass.getURL();
      Node node = NodeFactory.findOrCreate(url);
      Context context = Context.newIdeContext(node);
      context.setWorkspace(workspace);
      context.setProject(project);
      final SearchOperationImpl searchOperation = new SearchOperationImpl(context, searchCriteria);
      final JavaClass finalJavaClass = javaClass;
      final Project finalProject = project;
      // stopThread runs in finally, so the next queued thread starts even if this update throws.
      Runnable r =  new Runnable() {
         public void run() {
            try {
               updateSwitchStatements();
            } finally {
               stopThread(Thread.currentThread());
            }
         }
         private void updateSwitchStatements() {
            if (search()) {
               UsageModel um = searchOperation.getUsageModel();
               ArrayList entries = um.getUsageEntries();
               for (Object entry : entries) {
                  if (entry instanceof SourceElementEntry) {
                     updateSwitchStatements((SourceElementEntry)entry);
                  }
               }                           
            }
         }
         private void updateSwitchStatements(SourceElementEntry sourceEntry) {
            SourceElement element = sourceEntry.getSourceElement();
            // Climbs parents from the usage to the nearest enclosing switch; usages outside any
            // switch reach null and are skipped.
            while (element != null && !(element instanceof SwitchStmt)) {
               element = element.getParent();
            }
            if (element != null) {        
               updateSwitchStatement(finalProject, finalJavaClass, (SwitchStmt)element);
            }
         }
         private boolean search() {
            searchOperation.doSearch(new NullSearchProgress());
            SearchResults results = searchOperation.getSearchResults();
            // An empty result skips reading the usage model.
            return !results.isEmtpy();
         }
      };
      // The thread name is the qualified class name followed directly by the field name.
      startThread(new Thread(r, javaClass.getQualifiedName() + field.getName()));
   }
   
   private void updateSwitchStatement(Project project, JavaClass javaClass, SwitchStmt switchStmt) {
      // Only classes with a member class named AttributesEnum are migrated.
      JavaClass enumClass = javaClass.getClass("AttributesEnum");
      if (enumClass == null) {
         return;
      }
      List children = switchStmt.getChildren();
      SimpleNameExpr index = null;
      HashMap<String,Expr> cases = new HashMap<String,Expr>();
      for (Object child : children) {
         // The selector is only accepted as a bare name wrapped in a WrapperExpr; if several
         // children match, the last one wins.
         if (child instanceof WrapperExpr) {
            Object o = ((WrapperExpr)child).getExpression();
            if (o instanceof SimpleNameExpr) {
               index = (SimpleNameExpr)o;
               continue;
            }
         }
         if (child instanceof BlockStmt) {
            List blockChildren = ((BlockStmt)child).getBlockSym().getChildren();
            for (Object blockChild : blockChildren) {
               // Each case label must be a simple name; a literal or any other expression abandons
               // the whole switch unchanged. Labels without an expression are skipped.
               if (blockChild instanceof SwitchLabelSym) {
                  Object expr = ((SwitchLabelSym)blockChild).getExpression();
                  if (expr == null) {
                     continue;
                  }
                  if (expr instanceof SimpleNameExpr) {
                     SimpleNameExpr caseExpr = (SimpleNameExpr)expr;
                     // The map is keyed by label text, so duplicate labels keep only the last
                     // expression.
                     cases.put(caseExpr.getText(), caseExpr);
                  } else {
                     return;
                  }
               }
            }
         }
      }
      // check index
      if (index == null) {
         return;
      }
      // validate cases
      Collection<String> caseExprs = cases.keySet();
      for (String caseExpr : caseExprs) {
         // Every label must be all upper case, e.g. DEPTNO, and must map to an existing enum
         // constant; one failure leaves the switch untouched.
         if (!caseExpr.equals(caseExpr.toUpperCase())) {
            return;
         }
         if (getEnumConstant(enumClass, caseExpr) == null) {
            return;
         }
      }
      // A switch whose labels all lack expressions is left alone.
      if (cases.size() > 0) {
         updateSwitchStatement(project, switchStmt, enumClass, index, cases);
      }
   }

   private void updateSwitchStatement(Project project, SwitchStmt switchStmt, JavaClass enumClass, SimpleNameExpr index,
                                      HashMap<String, Expr> cases) {
      SourceFile file = switchStmt.getOwningSourceFile();
      // Both edits are made between beginFileChanges and commitFileChanges on the switch's owning
      // file.
      JtJot2.beginFileChanges(project, file);
      updateSwitchIndex(index);
      updateSwitchLabels(enumClass, cases);
      JtJot2.commitFileChanges(project, file);
   }

   private void updateSwitchLabels(JavaClass enumClass, HashMap<String, Expr> cases) {
      Collection<String> caseExprs = cases.keySet();
      for (String caseExpr : caseExprs) {
         JavaField enumConstant = getEnumConstant(enumClass, caseExpr);
         String name = enumConstant.getName();
         // Validation already found a constant for each label, so enumConstant is not null here;
         // the label is renamed in place.
         cases.get(caseExpr).setName(name);
      }
   }
   
   private JavaField getEnumConstant(JavaClass enumClass, String caseExpr) {
      String enumConstantName = getEnumConstantName(caseExpr);
      return JtJot2.getEnumConstant(enumClass, enumConstantName);
   }
   
   private String getEnumConstantName(String caseExpr) {
      // keep the first letter as is and lowercase the rest
      return caseExpr.substring(0,1) + caseExpr.substring(1).toLowerCase();
   }
   
   private void updateSwitchIndex(SimpleNameExpr index) {
      // Example: a selector named idx becomes AttributesEnum.values()[idx], turning the int into
      // an enum value.
      String indexExpr = "AttributesEnum.values()[" + index.getText() + "]";
      final SourceFactory factory = SourceUtils.getFactory(index);
      SourceExpression expr = factory.createExpression(indexExpr);
      SourceElement parent = index.getParent();
      // The old selector is removed first, then the new expression is attached to the same parent.
      index.removeSelf();
      expr.addSelf(parent);
   }
   
   private void startThread(Thread t) {
      synchronized (updateThreads) {
         Util.logFine("adding update thread: " + t.getName());
         updateThreads.add(t);
         // Starts the thread only when it is the sole entry; otherwise it waits until stopThread
         // reaches it.
         if (updateThreads.size() == 1) {
            Util.logFine("direct start update thread: " + t.getName());
            updateThreads.get(0).start();
         }
      }
   }
   
   private void stopThread(Thread t) {
      synchronized (updateThreads) {
         Util.logFine("stopping update thread: " + t.getName());
         // Removes the finished thread, then starts the new head, if any, which has not yet been
         // started.
         updateThreads.remove(t);
         if (updateThreads.size() > 0) {
            Thread thread = updateThreads.get(0);
            Util.logFine("delayed start update thread: " + thread.getName());
            thread.start();
         }
      }
   }
   
   /**
    * Progress sink for the search that ignores every update and never reports cancellation.
    */
   private class NullSearchProgress implements ProgressIndicator {
      public void setProgressStepText(String text) {
      }
      
      public void setProgressText(String text) {
      }
      
      public void addActionListener(ActionListener listener) {
      }
      
      public void removeActionListener(ActionListener listener) {
      }
      
      public boolean isUserCancelled() {
         return false;
      }
   }
}
