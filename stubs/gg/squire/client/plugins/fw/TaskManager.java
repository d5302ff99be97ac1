// Stand-in for the Squire client's task loop: not the real client.
package gg.squire.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskManager {
    private static final Logger log = LoggerFactory.getLogger(TaskManager.class);
    private List<Task> tasks = List.of();
    @Getter
    private String currentTask;

    public void setTasks(List<Task> tasks) {
        List<Task> sorted = new ArrayList<>(tasks);
        sorted.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
        this.tasks = sorted;
    }

    /**
     * Runs the tasks, highest priority first, until one returns true; a task's exception ends the tick.
     */
    public void runTasks() {
        try {
            for (Task task : tasks) {
                if (task.run()) {
                    currentTask = describe(task).name();
                    return;
                }
            }
        } catch (RuntimeException e) {
            log.warn("Task failed", e);
        }
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
