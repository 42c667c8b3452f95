/*
 * getReferences chooses a scanner by the attribute's node name: SelectList and OrderBy, FromList,
 * or Where, which also gets bind-variable references after ':'. Other names get none. Each scanner
 * splits the SQL text into tokens, tracks the offset of the current token in the full text, and
 * uses getStartIndex to find a regex match at or after that offset, so every span indexes the
 * whole value. A column reference needs a table, which resolveTableName looks up in the owner
 * element's from list through the overridable getFromList. getIndexEntries adds name entries for
 * where-clause bind variables.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.id.IdReference;
import oracle.jbo.dt.dependency.xdf.db.DBColumnReferenceFactory;
import oracle.jbo.dt.dependency.xdf.db.DBObjectReferenceFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extracts entities,columns and bind variable references.
 */
public class SQLReferenceFactory extends EntityUsageReferenceFactory {

        /**
         * Produces database table references for from-list entries; the column factory below does
         * the same for alias-qualified columns.
         */
        private final DBObjectReferenceFactory dbTableRefFactory = new DBObjectReferenceFactory();
        private final DBColumnReferenceFactory dbColumnRefFactory = new DBColumnReferenceFactory();

        public SQLReferenceFactory() {
        }


        @Override
        public Collection <Reference> getReferences(XmlContext context, 
                                                    Node node, String value) {
            String nodeName = node.getNodeName();
            Collection <Reference> r;
            // SelectList and OrderBy share one scanner; the node name is checked again inside it
            // to enable the OrderBy default-entity rule.
            if (nodeName.equals("SelectList") || nodeName.equals("OrderBy")) {
                return getReferencesInSelectList(context, node, value);
            }  else if (nodeName.equals("FromList")) {
                return getReferencesInFromList(context, node, value);
            } else if (nodeName.equals("Where")) {
                r = getReferencesInWhereClause(context, node, value);
                // Works because getReferencesInWhereClause returns a fresh ArrayList that can be
                // added to.
                r.addAll(getBindVarReferences(context, node, value));
                return r;
            } else {
                return Collections.emptyList();
            }
        }


        /**
         * Tries to scan through the value as a select list of the form
         * <alias>.COLUMN,<alias>.COLUMN....
         */
        protected final Collection <Reference> getReferencesInSelectList(
                                                                   XmlContext xmlContext, 
                                                                   Node node, 
                                                                   String text) {
            ArrayList<Reference> references = new ArrayList<Reference>();
           
            String entityName = null;
            
            StringTokenizer tokenList = new StringTokenizer(text,",");
            String token = null;
            Pattern columnPattern = Pattern.compile("\\.\\w+\\b");
            Pattern entityPattern = Pattern.compile("\\b\\w+\\z");
            int offset = 0;
            boolean defaultEntity;
            while (tokenList.hasMoreTokens())
            {
              defaultEntity = false;
              token = tokenList.nextToken();
              entityName = null;
              // An OrderBy term with no dot, other than a bare asc/desc or a leading digit, may
              // still name a column of the only entity in the from list. A term such as "ENAME
              // DESC" passes this test, because the comparison is with the whole term.
              if (node.getNodeName().equals("OrderBy") && token.indexOf('.') < 0 && 
                      !"asc".equalsIgnoreCase(token) && !"desc".equalsIgnoreCase(token) && !Character.isDigit(token.charAt(0))) {
                  String fromList = _getFromList(((Attr)node).getOwnerElement());
                  // Only a from list with no comma and a space after its first character counts,
                  // e.g. "EMP E" gives the default entity "E"; "EMP" alone gives none.
                  if (fromList.indexOf(",") < 0 && fromList.indexOf(" ") > 0) {//allow only single entity   
                      Matcher m =  entityPattern.matcher(fromList.trim());
                                  if (m.find()) {                                     
                                      entityName = m.group();
                                      defaultEntity = true;
                                  }
                  }     
              }
              // A dotless token with no default entity adds nothing but still advances the offset
              // past itself and its comma.
              if (entityName == null && token.indexOf('.') < 0)
                  offset = offset + token.length() + 1;// Ignore column names with no table name or alias name.
              else{
                  // The alias is the last word before the first dot, so "NVL(e.SAL" gives "e".
                  if(entityName == null){
                  //token ---- <entity-name>.<column-name>
                    entityName = token.substring(0, token.indexOf('.')).trim();
                    //If use writes aliasname [SCH].[EMP]
                    Matcher m =  entityPattern.matcher(entityName);
                    if (m.find()) {                      
                          entityName = m.group();
                    }
                }

                // Skips tokens whose alias is not a plain word, for example when the text before
                // the dot ends in a non-word character.
                if(!Pattern.matches("\\w+", entityName)){
                  offset = offset + token.length() + 1;
                  continue;
                }
                String columnName = null;
                // For the default entity the column is the first word of the trimmed token, before
                // any sort direction. Otherwise the column is the first word after a dot.
                if (defaultEntity)
                    columnName = token.trim().split("\\s+")[0];
                else {    
                  // The column is the first ".word" in the token, so "NVL(e.SAL" gives "SAL".
                  Matcher columnMatcher =  columnPattern.matcher(token);
                  if (columnMatcher.find()) {
                      columnName = columnMatcher.group().substring(1);
                  }
                }
                // A column reference is added only when the alias resolves to a table in the from
                // list; see addColumnReferences.
                if (columnName != null)
                      addColumnReferences(xmlContext, node, text, references, entityName, offset, columnName);              
                // A default entity gets column references only; a dotted alias also gets an
                // entity-usage reference, located as the alias followed by a literal period.
                if (!"".equals(entityName) && !defaultEntity) {
                      //If the entity name was found, scan through value and find the occurrence of this entity.
                      int startIndex = getStartIndex(offset, "\\b" + entityName + "\\" + '.', text);
                      int endIndex = startIndex + entityName.length();
                      //This is entity reference.
                      addEntityReferences(getXmlContext(xmlContext, (Attr)node), node, 
                                                                 references, entityName, startIndex, endIndex); 
                }
                //+1 for comma
                offset = offset + token.length() +1;
              }
            }    
            // Spans in the returned list follow the order of the tokens.
            return references;
        }

        protected XmlContext getXmlContext(XmlContext xmlContext, Attr attr) {
            // Context used for entity usage references; subclasses may supply another one.
            return xmlContext;
        }

        /**
         * Hook that subclasses can override to build a different reference for the entity usage.
         */
        protected void addEntityReferences(XmlContext xmlContext, Node node, ArrayList<Reference> references,
                                                                                String entityName, int startIndex, int endIndex) {
            references.add(new EntityUsageReference(xmlContext, node, entityName, 
                                                    startIndex, endIndex));
        }
       
        /**
         * Extracts referenced entities and database tables from from list.
         */
        private Collection<Reference> getReferencesInFromList(XmlContext xmlContext, Node node, String text){
            // Each entry yields a database table reference for its first word and an IdReference
            // for its last word. For "EMP E" these are EMP and E; for a lone "EMP" both fall on
            // the same span.
            ArrayList<Reference> references = new ArrayList<Reference>();
            
            IdReference idRef = null;
            String entityName = null;
            
            StringTokenizer tokenList = new StringTokenizer(text,",");
            String token = null;
            Pattern tablePattern = Pattern.compile("\\A\\w+\\b");
            int offset =0;
            while (tokenList.hasMoreTokens())
              {
                int tokenlength;
                token = tokenList.nextToken();
                // The length is taken before trim so that the offset still counts the leading and
                // trailing spaces of the entry.
                tokenlength = token.length();

                token = token.trim();
     
                /* The entity usage name is the last word of the from list entry */
                Pattern p = Pattern.compile("\\b\\w+\\z");
                // An empty entity name means the trimmed entry did not end in a word character, so
                // no IdReference is made.
                Matcher m = p.matcher(token);
                Matcher tableMatcher = tablePattern.matcher(token);
                entityName = "";
                if (m.find())
                {
                  entityName = m.group();
                }
                
                //find the db table name in from list
                if (tableMatcher.find()){
                    // The table name is searched as a whole word from the entry's offset, so an
                    // identical name in an earlier entry is not matched.
                    String tableName = tableMatcher.group();
                    
                    int startIndex = getStartIndex(offset, "\\b" + tableName + "\\b", text);
                    int endIndex = startIndex + tableName.length();
                    
                    references.addAll(dbTableRefFactory.getIndexedReferences(xmlContext, node, startIndex, endIndex));
                }

                if (!entityName.equals("")) {
                  //If the entity name was found, scan through value and find the occurrence of this entity.
                  int startIndex = getStartIndex(offset, "\\b" + entityName + "\\b", text);
                  int endIndex = startIndex + entityName.length();
               
                  idRef = new IdReference(xmlContext, node, startIndex, endIndex);
                  references.add(idRef);
                }
                //+1 for comma
                offset = offset + tokenlength +1;
              }
    
            return references;
        }

        /**
         * Tries to scan through the value as a where clause of the form
         * <entity>.<attribute> <op> ...
         */
        private Collection<Reference> getReferencesInWhereClause(XmlContext xmlContext, Node node, 
                                                  String text){

            // Splits on '.', so each token's trailing word (except in the last token) is an alias
            // and the next token's leading word is its column. For "e.DEPTNO = d.DEPTNO", the
            // tokens "e", "DEPTNO = d" and "DEPTNO" give alias e at 0, column DEPTNO of e, alias d
            // at 11 and column DEPTNO of d.
            ArrayList<Reference> references = new ArrayList<Reference>();
            EntityUsageReference entityRef = null;

            String entityName = null;
            
            Pattern wordAtStart = Pattern.compile("\\A\\w+\\b");                     
            Pattern wordAtEnd = Pattern.compile("\\b\\w+\\z");
            StringTokenizer tokenList = new StringTokenizer(text, ".");
            String token = null;
            String currentAlias = null; 
            // Counting first lets i > 0 mean "not the last token"; the last token's trailing word
            // has no period after it, so it is never an alias.
            int i = tokenList.countTokens(); 
            int offset = 0;
            int tokenLength;
            while (i-- > 0)
              {
                token = tokenList.nextToken();
                tokenLength = token.length();

                token = token.trim();
     
                /* An entity usage name is the word followed by a period */
                Matcher m =  wordAtEnd.matcher(token);
                entityName = "";
                if (i>0 && m.find())
                {
                  entityName = m.group();
                } 

                // The leading word is the column of the alias before it, also in the last token.
                Matcher columnMatcher =  wordAtStart.matcher(token);

                // currentAlias is the alias found in the previous token, so the column is
                // attributed to the word just before the period.
                if (currentAlias != null && columnMatcher.find()) {
                    String columnName = columnMatcher.group();
                    addColumnReferences(xmlContext, node, text, references, currentAlias, offset, columnName);
                }  
                // Cleared before the skips below so that a skipped token never passes a stale
                // alias on to the next token.
                currentAlias = null;
                if(!Pattern.matches("\\w+", entityName)) {
                  offset = offset + tokenLength + 1;
                  continue;
                }
                // Numeric words are rejected as aliases, so in "1.5" the 1 is not an alias and the
                // 5 is not a column.
                if(Pattern.matches("\\d+", entityName)) {
                  offset = offset + tokenLength + 1;
                  continue;
                }
 
                // This test always passes here, since the \w+ check above has already rejected the
                // empty name.
                if(!"".equals(entityName)){
                  //If the entity name was found, scan through value and find the occurrence of this entity.
                  int startIndex = getStartIndex(offset, "\\b" + entityName + "\\" + '.', text);
                  int endIndex = startIndex + entityName.length();

                  entityRef = new EntityUsageReference(xmlContext, node, entityName, 
                                                             startIndex, endIndex);
                  references.add(entityRef);
                }
                // Remembered for the next token, whose leading word is this alias's column.
                currentAlias = entityName;
                offset = offset + tokenLength +1;//+1 for period character
              }
            return references;
        }
        
        /**
         * Extracts Bind Variable references.
         */
        private Collection<Reference> getBindVarReferences(XmlContext xmlContext, Node node, 
                                                   String text){

            // Text before the first ':' is skipped unless the text starts with ':', and each later
            // token's leading word is a variable. For "DEPTNO = :p_dept" the first token ends at
            // offset 10, where p_dept is found.
            ArrayList<Reference> references = new ArrayList<Reference>();
            
            Pattern wordAtStart = Pattern.compile("\\A\\w+\\b");          
            
            StringTokenizer tokenList = new StringTokenizer(text, ":");
            int offset = 0;

            if (tokenList.hasMoreTokens() && !text.startsWith(":")) {
                offset += tokenList.nextToken().length() + 1;
            }

            while (tokenList.hasMoreTokens())
              {
                String token = tokenList.nextToken();
                Matcher m =  wordAtStart.matcher(token);
                if(m.find()){
                  String varName = m.group();
                  // varName only holds word characters, so it matches literally even though it is
                  // used as a regex here.
                  int startIndex = getStartIndex(offset, varName, text);
                  int endIndex = startIndex + varName.length();

                  references.add(new VariableReference(xmlContext, node, 
                                                           startIndex, endIndex));
                }  

                // Advances past the token and the colon that StringTokenizer dropped.
                offset = offset + token.length() +1;//+1 for :
              }
            return references;
        }

        /**
         * When there is no match, startIndex stays 0 and the offset itself is returned, so the
         * span falls back to the start of the current token.
         */
        private int getStartIndex(int offset, String expr , String text){
            // Finds the first match of expr at or after offset.
            int startIndex = 0;
            Matcher m1 = Pattern.compile(expr).matcher(text.substring(offset));        
            if(m1.find())
              startIndex = m1.start();
            return offset + startIndex;
        }

        /**
         * Finds the first whole-word occurrence of the alias in the from list and returns the
         * first word after the last comma before it. For "EMP E, DEPT D", alias D gives DEPT and
         * alias EMP gives EMP; an absent alias gives null.
         */
        private String resolveTableName(Attr node, String alias) {
            Element element = node.getOwnerElement();
            String fromList = _getFromList(element);
            Matcher m = Pattern.compile("\\b" + alias + "\\b").matcher(fromList);
            if (m.find()) {
                //We found the occurence 
                String subList = fromList.substring(0, m.end());
                //table declaration should follow last comma in the from list
                String tableDecl = subList.substring(subList.lastIndexOf(",")+1);
                //First word in table declaration is table name
                Matcher tableMatcher = Pattern.compile("\\b\\w+\\b").matcher(tableDecl);
                return tableMatcher.find() ? tableMatcher.group() : null;           
            } else {
                return null;
            }
        }

        /**
         * Converts a null from list to "" so that callers can search it without checks.
         */
        private String _getFromList(Element element) {
            String fromList = getFromList(element);
            return fromList != null ? fromList : "";
        }

        protected String getFromList(Element element) {
            // Reads the FromList attribute of the element; subclasses may read it elsewhere.
            return element.getAttribute("FromList");
        }

        /**
         * Method calls dbColumnRefFactory to create references for earlier identified column/alias combination.
         */
        private void addColumnReferences(XmlContext xmlContext, Node node, String text,
                                          ArrayList<Reference> references, 
                                          String entityName, int offset, String columnName) {
            // Non-word column names are ignored, and the column is searched as a whole word from
            // the token offset within the full text.
            if (!Pattern.matches("\\w+", columnName)) 
                return;
            String tableName = resolveTableName((Attr)node, entityName);
            if (tableName != null) {
                int startIndex = getStartIndex(offset, "\\b" + columnName + "\\b", text);
                int endIndex = startIndex + columnName.length();
                
                references.addAll(dbColumnRefFactory.getIndexedReferences(xmlContext, node, 
                                                   startIndex, endIndex, tableName));
            }
        }
        /**
         * Adds name index entries for the bind variables of a where clause.
         */
        @Override
        public List<IndexingFactory.IndexEntry> getIndexEntries(QualifiedName elementQN,
                                                                QualifiedName attrQN, 
                                                                String value) {
            // Bind-variable entries are added only when the attribute's local name is Where,
            // skipping the text before the first ':' in the same way as getBindVarReferences.
            List<IndexingFactory.IndexEntry> list = super.getIndexEntries(elementQN, attrQN, value);
            if("Where".equals(attrQN.getName())){
                StringTokenizer tokenList = new StringTokenizer(value, ":");
                Pattern wordAtStart = Pattern.compile("\\A\\w+\\b");
                if (tokenList.hasMoreTokens() && !value.startsWith(":")) {
                    tokenList.nextToken();
                }

                while (tokenList.hasMoreTokens())
                {
                    String token = tokenList.nextToken();
                    Matcher m = wordAtStart.matcher(token);
                    if (m.find())
                    {
                        String varName = m.group();
                        
                        // Each entry spans 0 to the name length, not the variable's position in
                        // the value.
                        list.add(new IndexingFactory.IndexEntry("ADF_BC_NAME_REF", 
                                                                      varName, 
                                                                      0,
                                                                      varName.length()));                    
                        
                    }
                }
        } 
        
        return list;   
    }
}
