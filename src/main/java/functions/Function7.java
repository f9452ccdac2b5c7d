/*
 * Empty generic interface: seven parameter types plus a result type.
 */
package functions;

public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> {

}
