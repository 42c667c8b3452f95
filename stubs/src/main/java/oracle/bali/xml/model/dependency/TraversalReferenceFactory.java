// Stand-in for the host IDE (not the real host): a reference factory whose references take part in document traversal.
package oracle.bali.xml.model.dependency;

public abstract class TraversalReferenceFactory extends ReferenceFactory {
}
