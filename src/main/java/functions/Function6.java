/*
 * Empty generic interface: six parameter types plus a result type.
 */
package functions;

public interface Function6<P1, P2, P3, P4, P5, P6, R> {

}
