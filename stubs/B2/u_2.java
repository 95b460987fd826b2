// Stand-in for the Pigeon codec of channels that are set up without an api.
package B2;

public class u_2 extends N2.l_2 {
    public final int kind;

    public u_2(int kind) {
        this.kind = kind;
    }
}
