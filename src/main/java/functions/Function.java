package functions;

/**
 * Represents a function that accepts one argument and produces a result.
 */
public interface Function<P1, R> {
    
    /**
     * Applies this function to the given argument.
     *
     * @param param1 the function argument
     * @return the function result
     */
    R apply(P1 param1);
}
