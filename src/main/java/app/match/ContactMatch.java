package app.match;

/**
 * One side of a ContactRule. ContactRule only compares, hashes and prints it.
 */
public class ContactMatch {
}
