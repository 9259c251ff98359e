package app.work;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerialTaskTest {

    // A task queued while another runs on the same thread runs after it, not inside it.
    @Test
    public void nestedTasksRunInOrderOnTheThreadQueue() throws Exception {
        StringBuilder log = new StringBuilder();
        Runnable second = new SerialTask(() -> log.append("B"), 0);
        Runnable first = new SerialTask(() -> {
            log.append("A(");
            second.run();
            log.append(")");
        }, 0);
        Thread thread = new Thread(new SerialTask(first, 1));
        thread.start();
        thread.join();
        assertEquals("A()B", log.toString());
    }

    // A task that throws leaves the thread's queue free for the tasks after it.
    @Test
    public void aFailedTaskDoesNotHoldBackLaterOnes() throws Exception {
        StringBuilder log = new StringBuilder();
        Thread thread = new Thread(new SerialTask(() -> {
            try {
                new SerialTask(() -> {
                    throw new IllegalStateException();
                }, 0).run();
            } catch (IllegalStateException expected) {
                log.append("failed ");
            }
            new SerialTask(() -> log.append("ran"), 0).run();
        }, 1));
        thread.start();
        thread.join();
        assertEquals("failed ran", log.toString());
    }

    // Only a thread given a queue takes queued tasks.
    @Test(expected = NullPointerException.class)
    public void aThreadWithoutAQueueRefusesQueuedTasks() {
        new SerialTask(() -> { }, 0).run();
    }
}
