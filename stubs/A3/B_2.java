// Stand-in for the Kotlin runtime's exception for a when-expression with no matching branch.
package A3;

public class B_2 extends RuntimeException {
}
