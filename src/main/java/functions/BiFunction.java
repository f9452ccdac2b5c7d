package functions;

/**
 * Represents a function that accepts two arguments and produces a result.
 */
public interface BiFunction<P1, P2, R> {
    
    /**
     * Applies this function to the given arguments.
     *
     * @param param1 the first function argument
     * @param param2 the second function argument
     * @return the function result
     */
    R apply(P1 param1, P2 param2);
}
