/*
 * Empty generic interface: four parameter types plus a result type.
 */
package functions;

public interface Function4<P1, P2, P3, P4, R> {

}
