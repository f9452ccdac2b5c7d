/*
 * Empty generic interface: three parameter types plus a result type.
 */
package functions;

public interface Function3<P1, P2, P3, R> {

}
