/*
 * Declares two callbacks, each given a Task, for its start and its finish.
 */
package app.tasks;

public interface TaskListener {
    void onTaskStarted(Task task);
    void onTaskFinished(Task task);
}
