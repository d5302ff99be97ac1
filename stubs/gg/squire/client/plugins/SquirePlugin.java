// Stand-in for the Squire client's plugin base: not the real client, only what this plugin and its host call.
package gg.squire.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public abstract class SquirePlugin implements Module {
    @Inject
    private Injector injector;
    @Getter
    private final TaskManager manager = new TaskManager();
    // the host's switch for painting overlays
    @Getter
    @Setter
    private boolean paintDisabled;

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void configure(Binder binder) {
    }

    public void start() {
        List<Task> tasks = new ArrayList<>();
        for (Class<?> type : tasks()) {
            tasks.add((Task) injector.getInstance(type));
        }
        manager.setTasks(tasks);
        onStart();
    }

    public void stop() {
        manager.setTasks(List.of());
        onStop();
    }

    public void forceStop() {
        stop();
    }
}
