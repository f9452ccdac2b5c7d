/*
 * Declares a unit of work run through one parameterless method that returns nothing.
 */
package app.tasks;

public interface Task {
    void run();
}
