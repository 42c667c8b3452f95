package oracle.jbo.dt.dependency.operation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.ide.Context;
import oracle.ide.dependency.Scope;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.DependencyCache;

/**
 * A scope made of the context's project plus the projects DependencyCache reports as downstream of
 * it.
 */
public class DownStreamScope extends Scope {
    
    private Collection<Project> projects;
    private Context context;
    
    public DownStreamScope(Context context) {
        super(context.getProject());
        this.context = context;
    }
    
    @Override
    public Collection<Project> getProjects() {
        // Built once and cached, so later calls return the same collection even if project
        // dependencies change. If the lookup is interrupted, the interrupt is kept and only the
        // context's project is returned, uncached.
        if (projects == null) {
            projects = new ArrayList<Project>();
            Project project = context.getProject();
            projects.add(project);
            try {
                Collection<Project> depprojects = DependencyCache.getInstance(context).getDownstreamProjects(project);
                if (depprojects != null) {
                    projects.addAll(depprojects);
                }
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
                projects = null;
                return Collections.singletonList(project);
            }
                      
        }
        return projects;
    }
}
