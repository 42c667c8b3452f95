package oracle.jbo.dt.dependency.java;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jbo.dt.dependency.Constants;

/* 
 * JDeveloper Java Object Tree (JOT) helper methods. 
 * This class provides common functionality when working with the Java model. It finds methods and symbols 
 * in a JavaClass instance and it also provides methods for retrieving methods signature etc. The JavaClass instance 
 * can be retrieved from a JavaSource instance (IDE javabase.jar library).
 */
public final class JdfJot implements Constants {
    /* 
     * Returns the SourceMethod corresponding to the method signature. Searches the Java class looking for 
     * the corresponding method. If found it returns the SourceMethod else null
     * @param javaClass the JavaClass instance to search
     * @param signature string representing the method signature
     * @return SourceMethod
     */    
    public static SourceMethod getMethod(final JavaClass javaClass, final String signature) {
        // The signature must contain "("; the name is the text before it, e.g.
        // "setName(java.lang.String) : void" gives "setName".
        final String methodName = signature.substring(0, signature.indexOf("("));
        return getMethod(javaClass, methodName, signature);
    }
    /* 
     * Returns the SourceMethod corresponding to the method signature. Searches the Java class looking for 
     * the corresponding method. If found it returns the SourceMethod else null
     * @param javaClass the JavaClass instance to search
     * @param signature string representing the method signature
     * @param methodName the method name
     * @return SourceMethod
     */        
    public static SourceMethod getMethod(final JavaClass javaClass, final String methodName, final String signature) {
        final Collection c = javaClass.getMethods(methodName);
        JavaMethod javaMethod = null;
        final Iterator iter = c.iterator();
        // The first overload that passes all checks is returned. The parameter count is checked
        // before the parameter types because checkParameterType indexes the parsed names once per
        // method parameter.
        for (int i = 0; i < c.size(); i++) {
            final JavaMethod m = (JavaMethod)iter.next();
            if (checkReturnType(m, signature)) {
                if (checkParameterCount(m, signature)) {
                    if (checkParameterType(m, signature)) {
                        javaMethod = m;
                        break;
                    }
                }
            }
        }
        return javaMethod != null ? (SourceMethod)javaMethod.getSourceElement() : null; // XXX - null perhaps exception?
    }
    /* 
     * Returns the SourceMethod corresponding to the method signature. Searches the Java class looking for 
     * the corresponding method. If found it returns the SourceMethod else null
     * @param javaClass the JavaClass instance to search
     * @param methodName the method name
     * @param returnType the method return type
     * @param parameterTypes a string array of parameter types
     * @return SourceMethod
     */            
    public static SourceMethod getMethod(final JavaClass javaClass, final String methodName, final String returnType, final String[] parameterTypes) {
        final Collection c = javaClass.getMethods(methodName);
        JavaMethod javaMethod = null;
        final Iterator iter = c.iterator();
        for (int i = 0; i < c.size(); i++) {
            final JavaMethod m = (JavaMethod)iter.next();
            // A null parameterTypes array matches a method with no parameters, the same as an
            // empty array.
            if (checkType(m.getReturnType(), returnType)) {
                if (checkTypes(m.getParameterTypes(), parameterTypes)) {
                    javaMethod = m;
                    break;
                }
            }
        }
        return javaMethod != null ? (SourceMethod)javaMethod.getSourceElement() : null; // XXX - null perhaps exception?
    }
    
    /**
     * Depth-first search in child order for the first string literal (text starting with a double
     * quote) that c compares equal to. Returns null if nothing matches or the list is empty.
     */
    public static LiteralExpr getLiteralExpr(final List children, final Comparable c) {
        LiteralExpr literalExpr = null;
        final Iterator iter = children.iterator();
        while (literalExpr == null && iter.hasNext()) {
            final Object child = iter.next();
            if (child instanceof LiteralExpr) {
                if (((LiteralExpr)child).getText().startsWith("\"")) { // XXX - only string literals for now...
                    if (c.compareTo(child) == 0) {
                        return (LiteralExpr)child;
                    }
                }
            }
            // A LiteralExpr that did not match is still searched through its own children.
            if (child instanceof Sym) {
                literalExpr = getLiteralExpr(((Sym)child).getChildren(), c);
            }
        }
        return literalExpr;
    }
    
    public static LiteralExpr getLiteralExpr(final Stmt statement, final String[] names, final Comparable c) {
        return getLiteralExpr(statement.getChildren(), names, c);
    }    
    
    /**
     * Searches depth-first for a method call with exactly names.length + 1 children. Each of the
     * first names.length children must contain a NameSym with the name in the same position. The
     * literal is then looked for only inside the last child.
     */
    public static LiteralExpr getLiteralExpr(final List children, final String[] names, final Comparable c) {
        LiteralExpr literalExpr = null;
        final Iterator iter = children.iterator();
        while (literalExpr == null && iter.hasNext()) {
            final Object child = iter.next();
            if (child instanceof MethodCallExpr) {
                final MethodCallExpr methodCall = (MethodCallExpr)child;
                final List l = methodCall.getChildren();
                // Calls with any other child count are not checked here, but their children are
                // still searched further down.
                if (l.size() == names.length + 1) {
                    boolean namesMatch = true;

                    final Iterator il = l.iterator();
                    for (int i = 0; i < names.length; i++) {
                        final String currentName = names[i];
                        // Each leading child is cast to Sym, and its whole subtree, including
                        // itself, is searched for the name.
                        final Object test = getSym((Sym)il.next(), 
                                                   new Comparable() {
                                                       @Override
                                                       public int compareTo(Object o) {                    
                                                           // Only equality is used, so any non-matching symbol
                                                           // simply yields -1.
                                                           return o instanceof NameSym && ((NameSym)o).getName().equals(currentName) ? 0 : -1;
                                                       }});
                        if (test == null) {
                            namesMatch = false;
                            break;
                        }
                    }
                    if (namesMatch) {
                        // The first call whose names match decides the result: if its last child
                        // holds no matching literal, null is returned without searching any
                        // further.
                        return getLiteralExpr(((Sym)il.next()).getChildren(), c);
                    }
                }
            }

            if (child instanceof Sym) {
                literalExpr = getLiteralExpr(((Sym)child).getChildren(), names, c);
            }
        }
        return literalExpr;
    }    
    
    /**
     * The parent itself is tested before its descendants.
     */
    public static Sym getSym(final Sym parent, final Comparable c) {
        if (c.compareTo(parent) == 0) {
            return parent;
        }
        return getSym(parent.getChildren(), c);
    }    
    /**
     * Pre-order depth-first search. Children that are not Sym are still offered to c but not
     * descended into.
     */
    private static Sym getSym(final List children, final Comparable c) {
        Sym expr = null;
        final Iterator iter = children.iterator();
        while (expr == null && iter.hasNext()) {
            final Object child = iter.next();
            if (c.compareTo(child) == 0) {
                return (Sym)child;
            }
            if (child instanceof Sym) {
                expr = getSym(((Sym)child).getChildren(), c);
            }
        }
        return expr;
    }
    
    /**
     * Returns the first NameSym, depth-first, with the given name whose parent symbol is a
     * MethodSym. Same-named symbols under other parents are skipped.
     */
    public static NameSym getMethodNameSym(final List children, final String methodCallName) {        
        NameSym methodNameSym = null;
        final Iterator iterator = children.iterator();
        while (methodNameSym == null && iterator.hasNext()) {
            final Object o = iterator.next();
            if (o instanceof NameSym) {
                final NameSym nameSym = (NameSym)o;
                if  (methodCallName.equals(nameSym.getName())) {
                    final Sym parent = nameSym.getParentSym();
                    if (parent instanceof MethodSym) {
                        return nameSym;
                    }
                }
            }
            if (o instanceof Sym) {
                methodNameSym = getMethodNameSym(((Sym)o).getChildren(), methodCallName);
            }
        }
        return methodNameSym;
    }
    
    /**
     * Looks only at direct children and returns the first NameSym's name, or null if there is
     * none.
     */
    public static String getName(final Sym namedSourceElement) {
        final Iterator iterator = namedSourceElement.getChildren().iterator();
        while (iterator.hasNext()) {            
            final Object o = iterator.next();
            if (o instanceof NameSym) {
                final NameSym nameSym = (NameSym)o;
                return nameSym.getName();
            }
        }
        return null; // XXX - maybe better with exception? 
    }
      
    
    // helper methods for JavaMethod semantic methods checks
    
    public static String getSignature(final JavaMethod method) {
        // Builds "name(p1, p2) : ret", e.g. "setName(java.lang.String) : void". That is the format
        // getMethod(JavaClass, String) parses: parameters split on "," and trimmed, return type
        // after ":".
        String signature = method.getName() + "(";
        final JavaType[] params = method.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                signature += ", ";
            }
            signature += params[i].getQualifiedName();
        }
        signature += ") : " + method.getResolvedType().getQualifiedName();
        return signature;
    }
    
    private static boolean checkReturnType(final JavaMethod method, final String signature) {
        // Without a ":" the return type is not constrained and any overload passes this check.
        if (signature.indexOf(":") > 0) {
            final String returnSignature = signature.substring(signature.indexOf(":") + 1).trim();
            final JavaType returnType = method.getReturnType();
            return checkType(returnType, returnSignature);
        }
        return true;
    }
    
    private static boolean checkParameterCount(final JavaMethod method, final String signature) {
        final String[] parameters = getParameters(signature);
        return method.getParameterTypes().length == parameters.length;
    }
    
    private static boolean checkParameterType(final JavaMethod method, final String signature) {
        final JavaType[] parameters = method.getParameterTypes();
        final String[] parameterNames = getParameters(signature);
        int i = 0;
        for (final JavaType parameter:parameters) {
            // This relies on checkParameterCount having passed, so parameterNames has one entry
            // per parameter.
            if (!checkType(parameter, parameterNames[i++])) {
                return false;
            }
        }
        return true;
    }
    
    private static String[] getParameters(final String signature) {
        // The assert only runs with assertions enabled.
        assert signature.indexOf(")") > signature.indexOf("(");
        final String parameters = signature.substring(signature.indexOf("(") + 1, signature.indexOf(")"));
        // "()" must give an empty array: "".split(",") returns one empty element, which would
        // count as one parameter.
        return parameters.length() == 0 ? new String[0] : parameters.split(",");
    }
        
    private static boolean checkTypes(final JavaType[] types, final String[] typeNames) {
        // Null and empty are treated alike on both sides, so a method with no parameters matches a
        // null or empty name array.
        if (types != null && types.length != 0 ) { 
            if (typeNames == null) {
                return false;
            }
            if (types.length != typeNames.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                if (!checkType(types[i], typeNames[i])) {
                    return false;
                }
            }
            return true;
        }
        return typeNames == null || typeNames.length == 0;
    }
    
    private static boolean checkType(final JavaType type, String typeName) {
        // A null on exactly one side is a mismatch.
        if ((typeName == null && type != null) || (typeName != null && type == null)) {
            return false;
        }
        typeName = getQualifiedName(typeName);
        if (type.isPrimitive()) {
            // Primitives are matched through the PrimitiveType looked up by name, e.g. "int".
            // Their qualified names are not compared.
            final PrimitiveType p = PrimitiveType.lookupPrimitive(typeName);
            return type.equals(p);
        }
        return type.getQualifiedName().equals(typeName);
    }

    private static String getQualifiedName(String typeName) {
        // Surrounding spaces left by the signature split are removed, and "/" separators become
        // ".", e.g. "java/lang/String" becomes "java.lang.String".
        typeName = typeName.trim().replace('/', '.');
        // descriptor form such as "Ljava.lang.String;" loses its leading tag and trailing ';'
        if (typeName.endsWith(";")) {
            return typeName.substring(1, typeName.length()-1);
        }
        return typeName;
    }
}
