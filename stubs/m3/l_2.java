// Stand-in for the Kotlin runtime's one-argument function type.
package m3;

public interface l_2 {
    Object g(Object argument);
}
