package oracle.jbo.dt.dependency;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import oracle.ide.index.QueryResult;
import oracle.ide.model.Project;

/**
 * ProjectQueryResult
 */
public final class ProjectQueryResult {
    /* static sort method */
    public static ProjectQueryResult[] sort(Collection<ProjectQueryResult> references) {
        // Sorting works on a new array, so the passed collection is left unchanged.
        ProjectQueryResult[] sortedReferences = references.toArray( new ProjectQueryResult[references.size()]);
        Arrays.sort(sortedReferences, new Comparator<ProjectQueryResult>() {
                      
            @Override
            public int compare(ProjectQueryResult o1,
                               ProjectQueryResult o2) {
                // Results are grouped by URL, and within the same URL higher offsets sort first.
                // For example, results at offsets 10 and 40 come out as 40 then 10.
                QueryResult r1 = o1.getQueryResult();
                QueryResult r2 = o2.getQueryResult();
                int byURL = r1.getURL().toString().compareTo(r2.getURL().toString());
                return byURL != 0 ? byURL : Integer.compare(r2.getOffset(), r1.getOffset());
            }
        });
        return sortedReferences;
    }
    // instance fields
    private QueryResult queryResult;
    private Project project;

    /**
     * ProjectQueryResult
     */
    public ProjectQueryResult(QueryResult queryResult, Project project) {
        // Both fields are set only here. There are no setters.
        this.queryResult = queryResult;
        this.project = project;
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }

    public Project getProject() {
        return project;
    }

}
