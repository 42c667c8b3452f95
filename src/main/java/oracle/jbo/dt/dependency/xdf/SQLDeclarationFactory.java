/*
 * Declares one alias for each entry of a comma-separated list: the last word of each entry becomes
 * an AliasDeclaration. Offsets are carried across tokens so that every declaration span indexes
 * into the original value. For example, "EMP E, DEPT D" declares E at 4–5 and D at 12–13.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DeclarationFactory;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Node;

public class SQLDeclarationFactory extends DeclarationFactory implements Constants {
    private static final char SPACE = ' ';
    /**
     * Added to each token length so the running offset skips the comma that StringTokenizer drops.
     */
    private static final int COMMA_LENGTH = ",".length();

    @Override
    public Collection <Declaration> getDeclarations(XmlContext context, 
                                                    Node node, String value) {
        // Null or empty input declares nothing.
        if(value == null || "".equals(value)) {
            return Collections.emptyList();
        }

        ArrayList<Declaration> declarations = new ArrayList<Declaration>();
        StringTokenizer tokenList = new StringTokenizer(value,",");
        String token = null;
        // \z anchors at the very end of the token, so an entry that ends in whitespace, such as
        // "EMP E ", yields no alias.
        Pattern aliasPattern = Pattern.compile("\\b\\w+\\z");
        int offset = 0;
        while (tokenList.hasMoreTokens())
        {
            token = tokenList.nextToken();
            // Replacing '.' with a space keeps the length unchanged, so m.start() and m.end()
            // still map onto the original token.
            Matcher m =  aliasPattern.matcher(token.replace('.', SPACE));
            if (m.find()) {
                int start = offset + m.start();
                int end = offset + m.end();
                declarations.add(
                    new AliasDeclaration(context, node, start, end));
            }

            // Example: after "EMP E" (length 5) the offset becomes 6, which is where " DEPT D"
            // begins in the full value.
            offset = offset + token.length() + COMMA_LENGTH;
        }
        
        return declarations;
    }
}
