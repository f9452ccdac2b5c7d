/*
 * Empty generic interface: five parameter types plus a result type.
 */
package functions;

public interface Function5<P1, P2, P3, P4, P5, R> {

}
