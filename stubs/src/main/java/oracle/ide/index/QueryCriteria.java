// Stand-in for the host IDE (not the real host): key/value pairs an index query must match.
package oracle.ide.index;

import java.util.LinkedHashMap;

public class QueryCriteria extends LinkedHashMap<Object, Object> {
}
