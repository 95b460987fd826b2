// Stand-in for a camera device, supplied by the caller: d() starts it, b() stops it.
package L;

public interface d0_2 {
    void d() throws b0_2;

    void b();
}
